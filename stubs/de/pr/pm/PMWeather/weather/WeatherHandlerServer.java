// Stand-in for the PMWeather mod (not served anywhere): a level's storms and their sync to players.
package de.pr.pm.PMWeather.weather;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;

public class WeatherHandlerServer {
    public final List<Storm> storms = new ArrayList<>();

    public void syncStormNew(Storm storm, ServerPlayer player) {
        // the real one sends the new storm to the player's client
    }
}
