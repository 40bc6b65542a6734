// Stand-in for Minecraft 1.21.1's ServerLevel: a server-side level named by its dimension.
package net.minecraft.server.level;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final ResourceLocation dimension;

    public ServerLevel(ResourceLocation dimension) {
        super(false);
        this.dimension = dimension;
    }

    public ResourceLocation dimension() {
        return dimension;
    }
}
