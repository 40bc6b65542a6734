/*
 * Creates the item register for the milerex namespace with one weather radio entry. register must
 * be given the mod event bus, as MileRexMod does, before the holder resolves.
 */
package milerex;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class EFItems {
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(Registries.ITEM, "milerex");

    public static final DeferredHolder<Item, Item> WEATHER_RADIO =
            ITEMS.register("weather_radio", WeatherRadioItem::new);

    public static void register(IEventBus modBus) {
        ITEMS.register(modBus);
    }
}
