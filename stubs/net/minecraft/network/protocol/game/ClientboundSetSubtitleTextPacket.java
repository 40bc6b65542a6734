// Stand-in for Minecraft 1.21.1's ClientboundSetSubtitleTextPacket.
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.Component;

public record ClientboundSetSubtitleTextPacket(Component text) {
}
