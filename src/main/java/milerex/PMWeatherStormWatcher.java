/*
 * Polls each level's weather handler on every tenth server tick, finds its storm objects by
 * reflection and announces tornado touchdowns to all players. init binds another mod's static
 * manager map once, and that map gives the handler for each dimension. For each handler class an
 * accessor is built and cached; it scans fields and no-argument container methods for objects
 * whose class name contains "storm". Wind speeds are kept per storm object between polls, so
 * checkStormForTouchdown can compare the previous value with the current one before calling
 * broadcastTouchdown, which also stores the radio text in EFState.
 */
package milerex;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/**
 * Polling-based tornado detection (works when PMWeather code isn't on compile classpath).
 *
 * Detection goal:
 * - Trigger on ACTUAL touchdown (formation -> touchdown), not on initial funnel.
 *
 * Heuristic:
 * - Track last seen (stage, maxWindspeed) per storm object
 * - When a storm reaches TORNADO_STAGE AND previous maxWindspeed was 0 AND current maxWindspeed > 0 => "touchdown"
 */
public class PMWeatherStormWatcher {

    /**
     * Compared with >=, so stage 3 and every higher stage count.
     */
    private static final int TORNADO_STAGE = 3;

    /**
     * Set before any binding attempt, so init runs only once even when it fails; managersField
     * then stays null and every later tick returns early.
     */
    private boolean initialized = false;
    private Field managersField; // GameBusEvents.MANAGERS (static)

    /**
     * Identity maps key on the storm object itself, not on equals or hashCode. A storm not yet in
     * lastMph reads as previous speed 0.
     */
    private final Map<Object, Integer> lastStage = new IdentityHashMap<>();
    private final Map<Object, Integer> lastMph = new IdentityHashMap<>();

    /**
     * One accessor per handler class. dumpedClasses limits the diagnostic dump to once per class.
     */
    private final Map<Class<?>, StormAccessor> accessorCache = new HashMap<>();
    private final Set<Class<?>> dumpedClasses = new HashSet<>();

    private int tick = 0;

    @SubscribeEvent
    public void onServerTick(ServerTickEvent.Post event) {
        if (!initialized) init();
        if (managersField == null) return;

        // Check every 10 ticks (0.5s) to reduce spam and overhead
        tick++;
        // Only ticks 10, 20, 30 and so on go past this line; the others return here.
        if ((tick % 10) != 0) return;

        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;

        for (ServerLevel level : server.getAllLevels()) {
            Object wh = getWeatherHandler(level);
            if (wh == null) continue;

            // buildAccessor runs only on the first handler of each class; later polls reuse the
            // cached field and method lists.
            StormAccessor acc = accessorCache.computeIfAbsent(
                    wh.getClass(),
                    cls -> buildAccessor(cls)
            );

            if (acc == null) continue;

            Collection<Object> storms = acc.getStorms(wh);
            if (storms == null || storms.isEmpty()) continue;

            // When a map grows past 3000 entries it is cleared, which drops all history. On its
            // next check every storm then reads previous speed 0, so any storm at stage 3 or above
            // with wind above 0 is announced again.
            if (lastStage.size() > 3000) lastStage.clear();
            if (lastMph.size() > 3000) lastMph.clear();

            for (Object storm : storms) {
                if (storm == null) continue;

                // --- Touchdown detection using formation -> touchdown ---
                checkStormForTouchdown(server, storm);
            }
        }
    }

    private void init() {
        initialized = true;

        // Bind to GameBusEvents.MANAGERS
        String[] gbeCandidates = new String[] {
                "dev.protomanly.pmweather.event.GameBusEvents",
                "dev.protomanly.pmweatherplus.event.GameBusEvents",
                "de.pr.pm.pmweather.event.GameBusEvents",
                "de.pr.pm.PMWeather.event.GameBusEvents"
        };

        for (String name : gbeCandidates) {
            try {
                // Candidates are tried in order and the first class that loads and declares
                // MANAGERS wins. ClassNotFound, NoSuchField and access errors are swallowed so the
                // next name is tried.
                Class<?> gbe = Class.forName(name);
                Field f = gbe.getDeclaredField("MANAGERS");
                f.setAccessible(true);
                this.managersField = f;
                System.out.println("[MileRex] Bound manager map: " + gbe.getName() + "#MANAGERS");
                return;
            } catch (Throwable ignored) {}
        }

        this.managersField = null;
        System.out.println("[MileRex] ERROR: Could not bind GameBusEvents.MANAGERS");
    }

    private Object getWeatherHandler(ServerLevel level) {
        try {
            // The static map is read fresh on every poll and looked up by the level's dimension
            // key; a value that is not a Map gives null.
            Object mapObj = managersField.get(null); // static field
            if (!(mapObj instanceof Map<?, ?> map)) return null;
            return map.get(level.dimension());
        } catch (Throwable ignored) {
            return null;
        }
    }

    // ---------------- Handler-type storm accessor ----------------

    private interface StormAccessor {
        Collection<Object> getStorms(Object handler);
    }

    /**
     * Fields and methods are collected once here and captured by the returned lambda, which scans
     * each handler instance it is given.
     */
    private StormAccessor buildAccessor(Class<?> whClass) {
        List<Field> fields = allFields(whClass);
        List<Method> methods = allNoArgContainerMethods(whClass);

        return (handler) -> {
            Collection<Object> storms = scanObjectForStorms(handler, fields, methods, 0);
            if (storms != null && !storms.isEmpty()) return storms;

            // If nothing storm-like is found, the class structure is dumped once and null makes
            // the caller skip this level for this poll.
            dumpOnce(whClass, handler);
            return null;
        };
    }

    private Collection<Object> scanObjectForStorms(Object obj, List<Field> fields, List<Method> methods, int depth) {
        if (obj == null) return null;

        // Fields are scanned first, from subclass up to superclasses, then methods; the first
        // non-empty result is returned and later members are not read. A member that throws is
        // skipped.
        for (Field f : fields) {
            try {
                Object v = f.get(obj);
                Collection<Object> storms = extractStormsDeep(v, depth);
                if (storms != null && !storms.isEmpty()) return storms;
            } catch (Throwable ignored) {}
        }

        for (Method m : methods) {
            try {
                Object v = m.invoke(obj);
                Collection<Object> storms = extractStormsDeep(v, depth);
                if (storms != null && !storms.isEmpty()) return storms;
            } catch (Throwable ignored) {}
        }

        return null;
    }

    private Collection<Object> extractStormsDeep(Object container, int depth) {
        if (container == null) return null;

        // The name test comes before the Collection and Map checks, so a container class whose
        // name contains "storm" is returned as a single storm and not expanded.
        if (isStormish(container)) return List.of(container);

        // Nested collections are flattened at any depth without raising depth, and null elements
        // are skipped. An empty result becomes null so the caller moves on to the next member.
        if (container instanceof Collection<?> c) {
            ArrayList<Object> out = new ArrayList<>();
            for (Object o : c) {
                if (o == null) continue;
                Collection<Object> nested = extractStormsDeep(o, depth);
                if (nested != null) out.addAll(nested);
            }
            return out.isEmpty() ? null : out;
        }

        // Only the map's values are examined; keys are ignored.
        if (container instanceof Map<?, ?> m) {
            ArrayList<Object> out = new ArrayList<>();
            for (Object o : m.values()) {
                if (o == null) continue;
                Collection<Object> nested = extractStormsDeep(o, depth);
                if (nested != null) out.addAll(nested);
            }
            return out.isEmpty() ? null : out;
        }

        // Shallow recursion: stormEngine/manager might contain a list/map
        if (depth < 1 && looksLikeManager(container.getClass())) {
            // Raising depth from 0 to 1 allows only the handler's direct members to be opened as
            // managers, one level down; manager-like members found inside them are not scanned
            // further.
            Class<?> cls = container.getClass();
            return scanObjectForStorms(container, allFields(cls), allNoArgContainerMethods(cls), depth + 1);
        }

        return null;
    }

    private boolean isStormish(Object o) {
        // The whole fully qualified name is tested, package included. Locale.ROOT keeps case
        // folding independent of the server's locale.
        String n = o.getClass().getName().toLowerCase(Locale.ROOT);
        return n.contains("storm");
    }

    private boolean looksLikeManager(Class<?> cls) {
        String n = cls.getName().toLowerCase(Locale.ROOT);
        return n.contains("storm") || n.contains("weather") || n.contains("engine")
                || n.contains("handler") || n.contains("manager") || n.contains("vortic");
    }

    private List<Field> allFields(Class<?> cls) {
        ArrayList<Field> out = new ArrayList<>();
        // Walks the class chain up to, but not including, Object, and collects static and private
        // fields too.
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                f.setAccessible(true);
                out.add(f);
            }
        }
        return out;
    }

    private List<Method> allNoArgContainerMethods(Class<?> cls) {
        ArrayList<Method> out = new ArrayList<>();
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                // Only zero-argument methods whose declared return type is a Collection or Map
                // subtype are kept; the scans invoke them.
                if (m.getParameterCount() != 0) continue;
                Class<?> rt = m.getReturnType();
                if (Collection.class.isAssignableFrom(rt) || Map.class.isAssignableFrom(rt)) {
                    m.setAccessible(true);
                    out.add(m);
                }
            }
        }
        return out;
    }

    private void dumpOnce(Class<?> whClass, Object whInstance) {
        // Set.add returns false when the class is already present, so each class is dumped once.
        if (!dumpedClasses.add(whClass)) return;

        System.out.println("[MileRex] ==== DUMP WHS: " + whClass.getName() + " ====");

        Class<?> c = whClass;
        while (c != null && c != Object.class) {
            System.out.println("[MileRex] Class: " + c.getName());
            for (Field f : c.getDeclaredFields()) {
                System.out.println("[MileRex] Field: " + f.getName() + " -> " + f.getType().getName());
            }
            c = c.getSuperclass();
        }

        if (whInstance != null) {
            // A single try wraps the loop, so an exception on one field ends the value listing for
            // that dump.
            try {
                for (Field f : allFields(whClass)) {
                    Object v = f.get(whInstance);
                    if (v == null) continue;
                    String vn = v.getClass().getName().toLowerCase(Locale.ROOT);
                    if (v instanceof Collection || v instanceof Map || vn.contains("storm") || vn.contains("engine") || vn.contains("manager")) {
                        System.out.println("[MileRex] Value sample: " + f.getName() + " = " + v.getClass().getName());
                    }
                }
            } catch (Throwable ignored) {}
        }

        System.out.println("[MileRex] ================================");
    }

    // ---------------- touchdown detection ----------------

    private void checkStormForTouchdown(MinecraftServer server, Object storm) {
        // A storm without a readable int stage is skipped, and its history is not updated.
        Integer stageNow = getInt(storm, "stage");
        if (stageNow == null) return;

        // prefer maxWindspeed, fall back to windspeed
        Integer mphNow = getInt(storm, "maxWindspeed");
        if (mphNow == null || mphNow <= 0) {
            mphNow = getInt(storm, "windspeed");
        }
        // A missing speed counts as 0 and is stored, so the next poll sees a previous speed of 0.
        if (mphNow == null) mphNow = 0;

        Integer mphPrev = lastMph.getOrDefault(storm, 0);

        // update maps
        lastStage.put(storm, stageNow);
        // History is written before the test, so one rise fires only once. Trace: poll A has stage
        // 3 and speed 0, so 0 is stored; poll B reads 140 with previous 0 and announces EF3; poll
        // C has previous 140 and stays silent. A storm first seen already at stage 3 or above with
        // speed above 0 is announced at once.
        lastMph.put(storm, mphNow);

        // touchdown heuristic:
        // reached "tornado-ish" stage AND wind jumped from 0 -> >0
        if (stageNow >= TORNADO_STAGE && mphPrev <= 0 && mphNow > 0) {
            broadcastTouchdown(server, mphNow);
        }
    }

    private void broadcastTouchdown(MinecraftServer server, int mph) {
        String ef = efName(mph);

        // overlay warning text
        EFState.setWarning("⚠ Tornado touchdown — " + ef + " (" + mph + " mph)");

        // title + sound
        for (ServerPlayer p : server.getPlayerList().getPlayers()) {
            // Fade-in 10, stay 60 and fade-out 20 ticks, sent before the title and subtitle text
            // they apply to.
            p.connection.send(new ClientboundSetTitlesAnimationPacket(10, 60, 20));
            p.connection.send(new ClientboundSetTitleTextPacket(
                    Component.literal("⚠ TORNADO WARNING ⚠").withStyle(ChatFormatting.RED, ChatFormatting.BOLD)
            ));
            p.connection.send(new ClientboundSetSubtitleTextPacket(
                    Component.literal(ef + "  (" + mph + " mph)").withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD)
            ));
            // playNotifySound plays only to this player, on the master channel at volume 3.0 and
            // pitch 1.0.
            p.playNotifySound(EFSounds.EAS.value(), SoundSource.MASTER, 3.0f, 1.0f);
        }

        // chat
        server.getPlayerList().broadcastSystemMessage(
                Component.literal("🌪 Tornado touchdown — ")
                        .append(Component.literal(ef).withStyle(ChatFormatting.RED, ChatFormatting.BOLD))
                        .append(Component.literal(" (" + mph + " mph)").withStyle(ChatFormatting.GRAY)),
                false
        );

        System.out.println("[MileRex] Tornado touchdown: " + ef + " mph=" + mph);
    }

    /**
     * Looks only at fields declared on the object's runtime class, not inherited ones; a missing
     * or non-int field gives null.
     */
    private Integer getInt(Object obj, String field) {
        try {
            Field f = obj.getClass().getDeclaredField(field);
            f.setAccessible(true);
            return f.getInt(obj);
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Same cut-offs as the mixin's efName, checked from the top down: 166 gives EF4 and 165 gives
     * EF3.
     */
    private String efName(int mph) {
        // Fixed EF thresholds (legacy EF scale, mph)
        if (mph >= 200) return "EF5";
        if (mph >= 166) return "EF4";
        if (mph >= 136) return "EF3";
        if (mph >= 111) return "EF2";
        if (mph >= 86)  return "EF1";
        return "EF0";
    }
}
