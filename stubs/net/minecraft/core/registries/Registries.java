// Stand-in for Minecraft 1.21.1's Registries: the ids of the registries MileRex adds to.
package net.minecraft.core.registries;

import net.minecraft.resources.ResourceLocation;

public class Registries {
    public static final ResourceLocation ITEM = ResourceLocation.fromNamespaceAndPath("minecraft", "item");
    public static final ResourceLocation SOUND_EVENT = ResourceLocation.fromNamespaceAndPath("minecraft", "sound_event");
}
