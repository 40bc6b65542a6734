// The example start, standing in for the NeoForge loader and a server: loads MileRex, then runs storms
// from the command line. Each argument is one poll step of storms "stage:maxWindspeed:windspeed,...".
package host;

import java.util.List;

import de.pr.pm.PMWeather.event.GameBusEvents;
import de.pr.pm.PMWeather.weather.Storm;
import de.pr.pm.PMWeather.weather.WeatherHandlerServer;
import milerex.EFItems;
import milerex.MileRexMod;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.BusBuilder;

public class Start {
    public static void main(String[] args) {
        // NeoForge's loader finds the @Mod class and constructs it itself; here MileRexMod is
        // built directly with a fresh bus.
        new MileRexMod(BusBuilder.builder().build());

        ServerLevel overworld = new ServerLevel(ResourceLocation.fromNamespaceAndPath("minecraft", "overworld"));
        MinecraftServer server = new MinecraftServer(overworld);
        ServerPlayer alex = new ServerPlayer("Alex");
        server.getPlayerList().getPlayers().addAll(List.of(alex, new ServerPlayer("Sam")));
        WeatherHandlerServer weather = new WeatherHandlerServer();
        GameBusEvents.MANAGERS.put(overworld.dimension(), weather);
        Mixins.runServer(server);

        alex.held = new ItemStack(EFItems.WEATHER_RADIO.value());
        alex.held.item().use(overworld, alex, InteractionHand.MAIN_HAND);

        for (String step : args) {
            String[] storms = step.split(",");
            for (int i = 0; i < storms.length; i++) {
                String[] v = storms[i].split(":");
                int stage = Integer.parseInt(v[0]), maxWindspeed = Integer.parseInt(v[1]), windspeed = Integer.parseInt(v[2]);
                if (i < weather.storms.size()) {
                    Storm storm = weather.storms.get(i);
                    storm.stage = stage;
                    storm.maxWindspeed = maxWindspeed;
                    storm.windspeed = windspeed;
                } else {
                    Storm storm = new Storm(stage, maxWindspeed, windspeed);
                    weather.storms.add(storm);
                    for (ServerPlayer player : server.getPlayerList().getPlayers()) Mixins.syncStormNew(weather, storm, player);
                }
            }
            // A real server ticks continuously; each step here gets exactly ten ticks.
            for (int t = 0; t < 10; t++) server.tickServer();
        }

        alex.held.item().use(overworld, alex, InteractionHand.MAIN_HAND);
    }
}
