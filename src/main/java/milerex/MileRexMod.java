/*
 * Mod entry point: the constructor attaches the sound and item registers to the mod event bus,
 * then subscribes one storm watcher to the game event bus for server ticks.
 */
package milerex;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;

@Mod("milerex")
public class MileRexMod {

    public MileRexMod(IEventBus modEventBus) {
        EFSounds.register(modEventBus);
        EFItems.register(modEventBus);

        // Polling-based storm watcher
        NeoForge.EVENT_BUS.register(new PMWeatherStormWatcher());

        System.out.println("[MileRex] Mod loaded + watcher registered.");
    }
}
