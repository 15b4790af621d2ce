/*
 * Checks mod start-up through a fresh Host. It confirms the config file exists, each registry
 * holds the expected number of mod-namespaced entries, the biome additions and event listeners are
 * in place, and the client proxy opens the network monitor screen. The other tests load a config
 * from a temp directory and reload data from a temp root, and each one restores the default state
 * in a finally block.
 */
package com.midadex.ommoran_extraction;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.midadex.ommoran_extraction.client.ClientProxy;
import com.midadex.ommoran_extraction.client.screen.NetworkMonitorScreen;
import com.midadex.ommoran_extraction.extraction.ExtractionDataLoader;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_310;
import net.minecraft.class_3300;
import net.minecraft.class_5819;
import net.minecraft.class_7923;

import stubhost.host.Host;

class StartTest {

    /**
     * Only ids in the mod's namespace are counted, so other entries in the same registry do not
     * affect the totals.
     */
    private static long modEntries(class_2378<?> registry) {
        return registry.entries.keySet().stream().filter(id -> id.namespace().equals(OmmoranExtraction.MOD_ID)).count();
    }

    @Test
    void startRegistersEverythingOnceAndSetsTheHooks() {
        // Constructing the Host is the only step before these checks, so that construction must
        // perform the start-up they observe.
        new Host();
        assertTrue(Files.exists(Path.of("run", "config", "ommoran_extraction_v1.json")));
        assertEquals(20, modEntries(class_7923.field_41175));
        assertEquals(30, modEntries(class_7923.field_41178));
        assertEquals(11, modEntries(class_7923.field_41181));
        assertEquals(4, modEntries(class_7923.field_41144));
        assertEquals(1, modEntries(class_7923.field_44687));
        assertEquals(4, BiomeModifications.ADDITIONS.size());
        assertFalse(ServerTickEvents.END_SERVER_TICK.listeners.isEmpty());
        assertFalse(ServerTickEvents.END_WORLD_TICK.listeners.isEmpty());
        assertFalse(ServerLivingEntityEvents.AFTER_DEATH.listeners.isEmpty());
        // The registry refuses a second entry under an id already taken, as a second
        // block-entity registration would need.
        assertThrows(IllegalStateException.class, ModBlockEntitiesFabric::register);

        ClientProxy.openNetworkMonitorScreen.accept(new class_2338(0, 64, 0));
        assertInstanceOf(NetworkMonitorScreen.class, class_310.method_1551().field_1755);
        // Passing null closes the screen opened above, so later tests do not inherit it.
        class_310.method_1551().method_1507(null);

        Host.dataGeneration();
    }

    @Test
    void configFileValuesAreReadBackAndMissingFieldsKeepDefaults(@TempDir Path dir) throws Exception {
        Path file = dir.resolve("ommoran_extraction_v1.json");
        // transferNodeMaxRange is left out to show that a missing field keeps its default of 12
        // and is written back into the file.
        Files.writeString(file, "{\"nodeRespawnMode\": \"FINITE\", \"waveMobsBase\": 3}");
        try {
            ModConfig.load(dir);
            assertEquals(ModConfig.NodeRespawnMode.FINITE, ModConfig.get().nodeRespawnMode);
            assertEquals(3, ModConfig.get().waveMobsBase);
            assertEquals(12, ModConfig.get().transferNodeMaxRange);
            assertTrue(Files.readString(file).contains("transferNodeMaxRange"));
        } finally {
            // An empty object loaded again puts every field back to its default for other tests.
            Files.writeString(file, "{}");
            ModConfig.load(dir);
        }
    }

    @Test
    void dataReloadSkipsAMalformedFileAndShipsPoolsAndLoot(@TempDir Path root) throws Exception {
        new Host();
        class_5819 random = class_5819.create(1L);
        // Each shipped biome pool must have entries at depth 0 before any custom data is loaded.
        for (String biome : List.of("overworld", "nether", "end", "swamp", "jungle", "desert", "cold", "coastal")) {
            assertFalse(ExtractionDataLoader.buildPool(biome, 0).isEmpty(), biome);
        }
        for (String school : List.of("mineral", "thermal", "cryo")) {
            assertFalse(ExtractionDataLoader.rollLoot(school, 0, random).method_7960(), school);
        }

        Path waves = Files.createDirectories(root.resolve("data/test/ommoran_extraction/wave_spawns"));
        // Truncated JSON: it must be skipped without stopping b_good.json from loading.
        Files.writeString(waves.resolve("a_bad.json"), "[{\"entity\": ");
        Files.writeString(waves.resolve("b_good.json"), "[{\"entity\": \"minecraft:vex\", \"biome\": \"end\"}]");
        try {
            Host.reload(new class_3300(List.of(root)));
            // After the reload only the custom data remains: end holds the one vex entry and
            // overworld is empty, so the reload replaces the shipped pools rather than adding to
            // them.
            assertEquals(1, ExtractionDataLoader.buildPool("end", 0).size());
            assertTrue(ExtractionDataLoader.buildPool("overworld", 0).isEmpty());
        } finally {
            // Reloading from the classpath restores the shipped pools for later tests.
            Host.reload(class_3300.fromClasspath(Thread.currentThread().getContextClassLoader()));
        }
    }
}
