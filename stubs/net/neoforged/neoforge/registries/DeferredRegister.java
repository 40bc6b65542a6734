// Stand-in for NeoForge 21.1's DeferredRegister: its entries are made when it is registered to a bus.
package net.neoforged.neoforge.registries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;

public class DeferredRegister<T> {
    private final String namespace;
    private final List<DeferredHolder<T, ?>> entries = new ArrayList<>();

    private DeferredRegister(String namespace) {
        this.namespace = namespace;
    }

    public static <T> DeferredRegister<T> create(ResourceLocation registry, String namespace) {
        return new DeferredRegister<>(namespace);
    }

    public <I extends T> DeferredHolder<T, I> register(String name, Supplier<? extends I> factory) {
        DeferredHolder<T, I> holder = new DeferredHolder<>(ResourceLocation.fromNamespaceAndPath(namespace, name), factory);
        entries.add(holder);
        return holder;
    }

    /**
     * Binds every entry at once, ignoring the bus; NeoForge fills entries only when RegisterEvent
     * fires.
     */
    public void register(IEventBus bus) {
        for (DeferredHolder<T, ?> holder : entries) holder.bind();
    }
}
