// Stand-in for NeoForge 21.1's ServerLifecycleHooks: the running server, set when it starts.
package net.neoforged.neoforge.server;

import net.minecraft.server.MinecraftServer;

public class ServerLifecycleHooks {
    public static MinecraftServer currentServer;

    public static MinecraftServer getCurrentServer() {
        return currentServer;
    }
}
