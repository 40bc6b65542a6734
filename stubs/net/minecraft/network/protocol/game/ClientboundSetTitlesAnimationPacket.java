// Stand-in for Minecraft 1.21.1's ClientboundSetTitlesAnimationPacket.
package net.minecraft.network.protocol.game;

public record ClientboundSetTitlesAnimationPacket(int fadeIn, int stay, int fadeOut) {
}
