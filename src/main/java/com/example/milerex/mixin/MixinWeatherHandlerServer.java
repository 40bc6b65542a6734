/*
 * Injects at the start of a weather handler's storm-sync method and announces each synced storm in
 * chat with an EF rating taken from its wind speed. Storm and player are typed as Object and read
 * by reflection, so the target classes are only needed at runtime. remap = false keeps the method
 * descriptor exactly as written instead of translating it through mappings.
 */
package com.example.milerex.mixin;

import java.lang.reflect.Field;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Hooks PMWeather server-side storm spawn method:
 * WeatherHandlerServer.syncStormNew(Storm, ServerPlayer)
 *
 * We don't reference PMWeather classes at compile time; the mixin will bind once PMWeather is present.
 */
@Mixin(targets = "de.pr.pm.PMWeather.weather.WeatherHandlerServer")
public class MixinWeatherHandlerServer {

    /**
     * Runs before the target method's own code each time it is called, so one storm synced several
     * times is announced several times.
     */
    @Inject(
            method = "syncStormNew(Lde/pr/pm/PMWeather/weather/Storm;Lnet/minecraft/server/level/ServerPlayer;)V",
            at = @At("HEAD"),
            remap = false
    )
    private void milerex$onStormSpawn(Object storm, Object player, CallbackInfo ci) {
        System.out.println("[MileRex] MIXIN HIT: syncStormNew");
        // Catching Throwable keeps any reflection or broadcast failure inside this hook, so it is
        // only logged and never reaches the target method.
        try {
            // Get wind speed (prefer maxWindspeed, then fall back to windspeed)
            Integer mph = getInt(storm, "maxWindspeed");
            // A maxWindspeed that is missing or not above 0 falls back to windspeed; if that is
            // also missing or not above 0, nothing is announced.
            if (mph == null || mph <= 0) mph = getInt(storm, "windspeed");
            if (mph == null || mph <= 0) return;

            String ef = efName(mph);
            ChatFormatting color = efColor(mph);

            MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
            if (server == null) return;

            Component msg = Component.literal("🌪 Tornado formed — ")
                    .withStyle(ChatFormatting.WHITE)
                    .append(Component.literal(ef).withStyle(color, ChatFormatting.BOLD))
                    .append(Component.literal(" (" + mph + " mph)").withStyle(ChatFormatting.GRAY));

            // false sends the line as a chat message to every player rather than as an action-bar
            // overlay.
            server.getPlayerList().broadcastSystemMessage(msg, false);

            System.out.println("[MileRex] Announced tornado: " + ef + " " + mph + " mph");
        } catch (Throwable t) {
            System.out.println("[MileRex] Storm mixin error: " + t);
        }
    }

    @Unique
    private static Integer getInt(Object obj, String field) {
        try {
            // getDeclaredField searches only the runtime class, not its superclasses; a missing or
            // non-int field gives null.
            Field f = obj.getClass().getDeclaredField(field);
            f.setAccessible(true);
            return f.getInt(obj);
        } catch (Throwable ignored) {
            return null;
        }
    }

    @Unique
    private static String efName(int mph) {
        // Bands: below 86 is EF0, 86–110 EF1, 111–135 EF2, 136–165 EF3, 166–199 EF4, 200 and up
        // EF5; for example, 120 mph gives EF2 in yellow. efColor uses the same cut-offs, so the
        // two must change together.
        if (mph < 86) return "EF0";
        if (mph < 111) return "EF1";
        if (mph < 136) return "EF2";
        if (mph < 166) return "EF3";
        if (mph < 200) return "EF4";
        return "EF5";
    }

    @Unique
    private static ChatFormatting efColor(int mph) {
        if (mph < 86) return ChatFormatting.GRAY;
        if (mph < 111) return ChatFormatting.GREEN;
        if (mph < 136) return ChatFormatting.YELLOW;
        if (mph < 166) return ChatFormatting.GOLD;
        if (mph < 200) return ChatFormatting.RED;
        return ChatFormatting.DARK_RED;
    }
}
