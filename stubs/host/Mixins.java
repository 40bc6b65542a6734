// Stand-in for Mixin's weaving, the host's part: calls each MileRex mixin handler at the head of its target.
package host;

import java.lang.reflect.Method;
import java.util.Arrays;

import com.example.milerex.mixin.MixinSmokeTest;
import com.example.milerex.mixin.MixinWeatherHandlerServer;
import de.pr.pm.PMWeather.weather.Storm;
import de.pr.pm.PMWeather.weather.WeatherHandlerServer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

public class Mixins {
    public static void runServer(MinecraftServer server) {
        inject(MixinSmokeTest.class, "milerex$serverStart", "runServer");
        server.runServer();
    }

    public static void syncStormNew(WeatherHandlerServer handler, Storm storm, ServerPlayer player) {
        inject(MixinWeatherHandlerServer.class, "milerex$onStormSpawn", "syncStormNew", storm, player);
        handler.syncStormNew(storm, player);
    }

    /**
     * Unlike Mixin, which weaves handlers into the target's bytecode, this invokes each named
     * handler reflectively on a new mixin instance before the target.
     */
    private static void inject(Class<?> mixin, String handler, String target, Object... args) {
        Object[] withInfo = Arrays.copyOf(args, args.length + 1);
        withInfo[args.length] = new CallbackInfo(target, false);
        try {
            for (Method m : mixin.getDeclaredMethods()) {
                if (!m.getName().equals(handler)) continue;
                m.setAccessible(true);
                m.invoke(mixin.getDeclaredConstructor().newInstance(), withInfo);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
