/*
 * Checks that Worldgen.generate, run on a Host world, places each formation only where its biome
 * and step allow. A formation is judged by sphereMismatches: the radius-2 sphere must hold the
 * core block at its centre and the shell everywhere else. NODES must place one formation per
 * dimension, and GEODES a surface node only in untagged overworld biomes. Over seeds 0 to 4, the
 * carved hollow must reach into ground laid by fill yet leave the sphere whole. Runs are spaced
 * along x so none writes another's cells.
 */
package com.midadex.ommoran_extraction.worldgen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.midadex.ommoran_extraction.registry.ModBlocks;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_1959;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2893.class_2895;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_5819;
import net.minecraft.class_6862;
import net.minecraft.class_6908;

import org.junit.jupiter.api.Test;

import stubhost.host.Host;
import stubhost.host.Worldgen;

class WorldgenTest {

    /**
     * The step handed to Worldgen.generate: NODES yields the formations, GEODES the surface node.
     */
    private static final class_2895 NODES = class_2895.field_13176, GEODES = class_2895.field_13171;

    /**
     * Selectors read the dimension and hasTag reads the tags; the key is worldgen/biome with the
     * given name.
     */
    private static class_1959 biome(String name, class_1959.Dimension dimension, Set<class_6862<class_1959>> tags) {
        return new class_1959(new class_5321<>(class_2960.method_60654("worldgen/biome"), class_2960.method_60654(name)), dimension, 0.5f, tags);
    }

    private static final class_1959 NETHER = biome("nether_wastes", class_1959.Dimension.NETHER, Set.of());
    private static final class_1959 END = biome("the_end", class_1959.Dimension.END, Set.of());
    /** Biome, node core, shell and placed feature of each formation. */
    private static final Object[][] FORMATIONS = {
            {class_1959.PLAINS, ModBlocks.OVERWORLD_NODE, ModBlocks.OVERWORLD_NODE_SHELL, "overworld_node"},
            {NETHER, ModBlocks.NETHER_NODE, ModBlocks.NETHER_NODE_SHELL, "nether_node"},
            {END, ModBlocks.END_NODE, ModBlocks.END_NODE_SHELL, "end_node"}};

    /** Fills a box of plain stone-like blocks around origin, from dy = minY to maxY. */
    private static void fill(Host host, class_2338 origin, int minY, int maxY) {
        // 17 by 17 columns from minY to maxY; a range of -8 to 8 gives 4913 placements.
        for (int x = -8; x <= 8; x++) for (int y = minY; y <= maxY; y++) for (int z = -8; z <= 8; z++)
            host.place(origin.method_10069(x, y, z), class_2246.field_10566.method_9564());
    }

    /** Cells of the radius-2 sphere around center that do not hold the core (centre) or a shell. */
    private static int sphereMismatches(Host host, class_2338 center, class_2248 core, class_2248 shell) {
        int wrong = 0;
        for (int x = -2; x <= 2; x++) for (int y = -2; y <= 2; y++) for (int z = -2; z <= 2; z++) {
            // d ≤ 4 keeps the 33 cells within radius 2: the centre, then 6, 12, 8 and 6 cells at d
            // = 1 to 4; (2, 1, 0), with d = 5, is skipped.
            int d = x * x + y * y + z * z;
            if (d <= 4 && host.world.method_8320(center.method_10069(x, y, z)).method_26204() != (d == 0 ? core : shell)) wrong++;
        }
        return wrong;
    }

    @Test
    void generationPlacesEachFormationInTheBiomesItsSelectorPicks() {
        Host host = new Host();
        int x = 0;
        for (Object[] f : FORMATIONS) {
            // Origins at x = 100, 200 and 300.
            class_2338 origin = new class_2338(x += 100, 20, 0);
            // generate must report just this formation's placed feature.
            assertEquals(List.of(class_2960.method_60655("ommoran_extraction", (String) f[3])),
                    Worldgen.generate(host.world, (class_1959) f[0], NODES, origin, class_5819.create(1)));
            assertEquals(0, sphereMismatches(host, origin, (class_2248) f[1], (class_2248) f[2]), f[1] + " formation");
        }

        class_2338 surface = new class_2338(500, 64, 0);
        Worldgen.generate(host.world, class_1959.PLAINS, GEODES, surface, class_5819.create(1));
        // The geode's node core sits one block below the surface position.
        assertEquals(ModBlocks.OVERWORLD_NODE, host.world.method_8320(surface.method_10069(0, -1, 0)).method_26204());
        // No geode where the excluded tag is carried, nor outside the overworld.
        Map<class_2338, class_2680> before = new HashMap<>(host.world.states);
        Worldgen.generate(host.world, biome("tagged", class_1959.Dimension.OVERWORLD, Set.of(class_6908.field_36509)), GEODES, surface.method_10069(100, 0, 0), class_5819.create(1));
        Worldgen.generate(host.world, NETHER, GEODES, surface.method_10069(200, 0, 0), class_5819.create(1));
        assertEquals(before, host.world.states);
    }

    @Test
    void formationHollowNeverCarvesTheCoreSphere() {
        Host host = new Host();
        int x = 0;
        for (long seed = 0; seed < 5; seed++) {
            for (Object[] f : FORMATIONS) {
                // Fifteen origins at x = 40 to 600, 40 apart, so the ±8 boxes of fill never
                // overlap.
                class_2338 origin = new class_2338(x += 40, 20, 0);
                fill(host, origin, -8, 8);
                Worldgen.generate(host.world, (class_1959) f[0], NODES, origin, class_5819.create(seed));
                assertEquals(0, sphereMismatches(host, origin, (class_2248) f[1], (class_2248) f[2]), f[1] + " seed " + seed);
                // The hollow did carve the solid ground around the sphere (refilling its air adds states).
                int before = host.world.states.size();
                fill(host, origin, -8, 8);
                assertTrue(host.world.states.size() > before, "the hollow carved nothing, seed " + seed);
            }
        }
    }

    @Test
    void geodeSpiresLeaveTheNodeSphereWhole() {
        Host host = new Host();
        for (long seed = 0; seed < 5; seed++) {
            // Surfaces at x = 0 to 160, on ground from nine blocks below up to surface level.
            class_2338 surface = new class_2338((int) seed * 40, 64, 0);
            fill(host, surface, -9, 0);
            Worldgen.generate(host.world, class_1959.PLAINS, GEODES, surface, class_5819.create(seed));
            assertEquals(0, sphereMismatches(host, surface.method_10069(0, -1, 0), ModBlocks.OVERWORLD_NODE, ModBlocks.OVERWORLD_NODE_SHELL), "seed " + seed);
        }
    }
}
