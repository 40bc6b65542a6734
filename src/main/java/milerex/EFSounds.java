/*
 * Declares the milerex sound register with one variable-range event, milerex:eas, which the storm
 * watcher plays on touchdown. EAS.value() resolves only after register has attached SOUND_EVENTS
 * to the mod bus and registration has run.
 */
package milerex;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class EFSounds {
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS =
            DeferredRegister.create(Registries.SOUND_EVENT, "milerex");

    public static final DeferredHolder<SoundEvent, SoundEvent> EAS =
            SOUND_EVENTS.register("eas", () ->
                    SoundEvent.createVariableRangeEvent(
                            ResourceLocation.fromNamespaceAndPath("milerex", "eas")
                    )
            );

    public static void register(IEventBus modBus) {
        SOUND_EVENTS.register(modBus);
    }
}
