// Stand-in for Minecraft 1.21.1's Level: only its side.
package net.minecraft.world.level;

public class Level {
    public final boolean isClientSide;

    public Level(boolean isClientSide) {
        this.isClientSide = isClientSide;
    }
}
