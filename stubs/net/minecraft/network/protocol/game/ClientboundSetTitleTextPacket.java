// Stand-in for Minecraft 1.21.1's ClientboundSetTitleTextPacket.
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.Component;

public record ClientboundSetTitleTextPacket(Component text) {
}
