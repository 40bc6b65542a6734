// Stand-in for Minecraft 1.21.1's MinecraftServer: levels, a player list, start and tick. No game logic.
package net.minecraft.server;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public class MinecraftServer {
    private final List<ServerLevel> levels;
    private final PlayerList playerList = new PlayerList();

    public MinecraftServer(ServerLevel... levels) {
        this.levels = List.of(levels);
    }

    public Iterable<ServerLevel> getAllLevels() {
        return levels;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    /**
     * Only records the current server and returns; Minecraft's runServer runs the tick loop until
     * shutdown.
     */
    public void runServer() {
        ServerLifecycleHooks.currentServer = this;
    }

    public void tickServer() {
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post());
    }
}
