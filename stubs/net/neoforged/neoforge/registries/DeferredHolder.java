// Stand-in for NeoForge 21.1's DeferredHolder: a registry entry, there once its register is registered.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

public class DeferredHolder<R, T extends R> {
    private final ResourceLocation id;
    private final Supplier<? extends T> factory;
    private T value;

    DeferredHolder(ResourceLocation id, Supplier<? extends T> factory) {
        this.id = id;
        this.factory = factory;
    }

    void bind() {
        if (value == null) value = factory.get();
    }

    public T value() {
        if (value == null) throw new IllegalStateException("Registry entry not present: " + id);
        return value;
    }
}
