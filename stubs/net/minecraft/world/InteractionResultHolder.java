// Stand-in for Minecraft 1.21.1's InteractionResultHolder: the result of using an item.
package net.minecraft.world;

public record InteractionResultHolder<T>(boolean success, T object) {
    public static <T> InteractionResultHolder<T> success(T object) {
        return new InteractionResultHolder<>(true, object);
    }
}
