// Stand-in for the PMWeather mod (not served anywhere): its weather handler of each level dimension.
package de.pr.pm.PMWeather.event;

import java.util.HashMap;
import java.util.Map;

import de.pr.pm.PMWeather.weather.WeatherHandlerServer;
import net.minecraft.resources.ResourceLocation;

public class GameBusEvents {
    public static final Map<ResourceLocation, WeatherHandlerServer> MANAGERS = new HashMap<>();
}
