/*
 * Tests MileRex against stub Minecraft, NeoForge and PMWeather classes. The mod is built once;
 * JUnit's per-method instances give each test a fresh server, two players and a
 * WeatherHandlerServer registered under the shared overworld key. Tests add storms and tick the
 * server, or call mixin handlers through host.Mixins, then check what the stub players recorded
 * and the static EFState.lastWarning.
 */
package milerex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import de.pr.pm.PMWeather.event.GameBusEvents;
import de.pr.pm.PMWeather.weather.Storm;
import de.pr.pm.PMWeather.weather.WeatherHandlerServer;
import host.Mixins;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.neoforge.server.ServerLifecycleHooks;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class MileRexTest {
    /**
     * Static, so every test shares this dimension key and startServer's put replaces the previous
     * test's handler.
     */
    static final ServerLevel LEVEL = new ServerLevel(ResourceLocation.fromNamespaceAndPath("minecraft", "overworld"));
    MinecraftServer server = new MinecraftServer(LEVEL);
    ServerPlayer alex = new ServerPlayer("Alex");
    WeatherHandlerServer weather = new WeatherHandlerServer();

    @BeforeAll
    static void loadMod() {
        new MileRexMod(BusBuilder.builder().build());
    }

    @BeforeEach
    void startServer() {
        // Two players, so touchdown alerts can be checked for every player.
        server.getPlayerList().getPlayers().addAll(List.of(alex, new ServerPlayer("Sam")));
        GameBusEvents.MANAGERS.put(LEVEL.dimension(), weather);
        // The stub only sets ServerLifecycleHooks.currentServer, which the formation test later
        // clears.
        server.runServer();
        // Static, so an earlier test's warning would otherwise leak into assertNull checks.
        EFState.lastWarning = null;
    }

    /**
     * Added straight to the list, without syncStormNew, so only the tick polling sees it.
     */
    Storm storm(int stage, int maxWindspeed, int windspeed) {
        Storm storm = new Storm(stage, maxWindspeed, windspeed);
        weather.storms.add(storm);
        return storm;
    }

    /**
     * Ten ticks, the poll interval pollsOnEveryTenthTickOnly pins down.
     */
    void poll() {
        for (int i = 0; i < 10; i++) server.tickServer();
    }

    static List<String> chat(Player player) {
        return player.chat.stream().map(Component::getString).toList();
    }

    @Test
    void modStartRegistersSoundItemAndWatcher() {
        assertEquals("milerex:eas", EFSounds.EAS.value().location().toString());
        assertInstanceOf(WeatherRadioItem.class, EFItems.WEATHER_RADIO.value());
        storm(3, 140, 0);
        poll();
        assertNotNull(EFState.lastWarning);
    }

    /**
     * The windless first poll adds nothing, as the single expected chat line shows; note the two
     * spaces before the parenthesis in the subtitle.
     */
    @Test
    void touchdownWarnsEveryPlayerAndStoresWarning() {
        Storm storm = storm(3, 0, 0);
        poll();
        storm.maxWindspeed = 140;
        poll();
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            assertEquals("⚠ TORNADO WARNING ⚠", player.title.getString());
            assertEquals("EF3  (140 mph)", player.subtitle.getString());
            assertEquals("milerex:eas", player.sound);
            assertEquals(List.of("🌪 Tornado touchdown — EF3 (140 mph)"), chat(player));
        }
        assertEquals("⚠ Tornado touchdown — EF3 (140 mph)", EFState.lastWarning);
    }

    /**
     * The expected three lines mean the client-side use adds nothing and the use after setWarning
     * sends a header, then the warning.
     */
    @Test
    void weatherRadioTellsLastWarningOnServerOnly() {
        Item radio = EFItems.WEATHER_RADIO.value();
        radio.use(LEVEL, alex, InteractionHand.MAIN_HAND);
        EFState.setWarning("⚠ Tornado touchdown — EF1 (95 mph)");
        radio.use(LEVEL, alex, InteractionHand.MAIN_HAND);
        radio.use(new Level(true), alex, InteractionHand.MAIN_HAND);
        assertEquals(List.of("📻 No active warnings.", "📻 Weather Radio", "⚠ Tornado touchdown — EF1 (95 mph)"), chat(alex));
    }

    /**
     * Stage 1 adds nothing, and nothing is announced once currentServer is null.
     */
    @Test
    void formationAnnouncedForStormWithWindWhileServerRuns() {
        Mixins.syncStormNew(weather, new Storm(1, 0, 0), alex);
        Mixins.syncStormNew(weather, new Storm(2, 0, 95), alex);
        ServerLifecycleHooks.currentServer = null;
        Mixins.syncStormNew(weather, new Storm(2, 0, 95), alex);
        assertEquals(List.of("🌪 Tornado formed — EF1 (95 mph)"), chat(alex));
    }

    @Test
    void smokeTestPrintsAtHeadOfRunServer() {
        // Swapped out and restored in finally so a failure can't leave System.out captured; UTF-8
        // both ways keeps the emoji intact.
        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        try {
            Mixins.runServer(server);
        } finally {
            System.setOut(console);
        }
        assertTrue(out.toString(StandardCharsets.UTF_8).contains("[MileRex] SMOKE TEST: mixins are loading ✅"));
    }

    /**
     * Stage 2 stays silent even at 140 mph.
     */
    @Test
    void noAlertBelowTornadoStage() {
        storm(2, 140, 0);
        poll();
        assertNull(EFState.lastWarning);
    }

    /**
     * Clearing lastWarning shows the still-active storm isn't re-announced; one poll with
     * maxWindspeed 0 re-arms it, so 150 mph warns again.
     */
    @Test
    void alertsAgainOnlyAfterWindFellToZero() {
        Storm storm = storm(3, 140, 0);
        poll();
        EFState.lastWarning = null;
        poll();
        assertNull(EFState.lastWarning);
        storm.maxWindspeed = 0;
        poll();
        storm.maxWindspeed = 150;
        poll();
        assertEquals("⚠ Tornado touchdown — EF3 (150 mph)", EFState.lastWarning);
    }

    /**
     * Max wind 0, so windspeed rates it: 95 mph gives EF1.
     */
    @Test
    void windspeedUsedWhereMaxWindspeedIsZero() {
        storm(3, 0, 95);
        poll();
        assertEquals("⚠ Tornado touchdown — EF1 (95 mph)", EFState.lastWarning);
    }

    @Test
    void pollsOnEveryTenthTickOnly() {
        storm(3, 140, 0);
        for (int i = 0; i < 9; i++) server.tickServer();
        assertNull(EFState.lastWarning);
        server.tickServer();
        assertNotNull(EFState.lastWarning);
    }

    /**
     * Pairs straddle each EF bound, so upper limits are inclusive: EF0 to 85, EF1 to 110, EF2 to
     * 135, EF3 to 165, EF4 to 199.
     */
    @ParameterizedTest
    @CsvSource({"85,EF0", "86,EF1", "110,EF1", "111,EF2", "135,EF2", "136,EF3", "165,EF3", "166,EF4", "199,EF4", "200,EF5"})
    void touchdownRatingBounds(int mph, String ef) {
        storm(3, mph, 0);
        poll();
        assertEquals(ef + "  (" + mph + " mph)", alex.subtitle.getString());
    }

    /**
     * Formation uses maxWindspeed when windspeed is 0; the rating is the first part appended to
     * the chat line, and its styles list must hold the colour.
     */
    @ParameterizedTest
    @CsvSource({"85,EF0,GRAY", "86,EF1,GREEN", "110,EF1,GREEN", "111,EF2,YELLOW", "135,EF2,YELLOW", "136,EF3,GOLD",
            "165,EF3,GOLD", "166,EF4,RED", "199,EF4,RED", "200,EF5,DARK_RED"})
    void formationRatingBoundsAndColours(int mph, String ef, ChatFormatting colour) {
        Mixins.syncStormNew(weather, new Storm(2, mph, 0), alex);
        Component rating = alex.chat.get(0).siblings.get(0);
        assertEquals(ef, rating.getString());
        assertTrue(rating.styles.contains(colour));
    }
}
