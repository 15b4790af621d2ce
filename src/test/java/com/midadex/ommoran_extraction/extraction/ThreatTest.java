/*
 * Tests the extraction threat system: timed and depth waves, anti-cheese vexes, retargeting of
 * idle hostiles, creeper frustration, biome-based mob pools, wave sizing and the deferred task
 * queue. Most tests write settings through UserConfig.set, power a Sites layout until its session
 * starts, then tick to times counted from that start. Several change ModConfig.get() fields in
 * place partway through. WAVE_CREEPERS is static and shared across tests, so cleanUp closes the
 * config, discards every entity and ticks the world forward before the next test.
 */
package com.midadex.ommoran_extraction.extraction;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.midadex.ommoran_extraction.ModConfig;
import com.midadex.ommoran_extraction.Sites;
import com.midadex.ommoran_extraction.UserConfig;
import com.midadex.ommoran_extraction.block.entity.ExtractorBlockEntity;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1548;
import net.minecraft.class_1959;
import net.minecraft.class_1972;
import net.minecraft.class_238;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_3222;
import net.minecraft.class_3300;
import net.minecraft.class_3417;
import net.minecraft.class_5321;
import net.minecraft.class_6862;
import net.minecraft.class_6908;

import stubhost.host.Host;

class ThreatTest {
    private final Host host = new Host();
    /**
     * Set only by tests that write settings; cleanUp skips closing it when it is null.
     */
    private UserConfig config;

    @AfterEach
    void cleanUp() {
        if (config != null) config.close();
        new ArrayList<>(host.world.entities).forEach(e -> e.method_5650(class_1297.class_5529.DISCARDED));
        host.tick(100); // runs out this world's deferred tasks
    }

    /**
     * Returns every mob still present in a box reaching a million blocks each way.
     */
    private List<class_1308> mobs() {
        return host.world.method_8390(class_1308.class, new class_238(-1e6, -1e6, -1e6, 1e6, 1e6, 1e6), e -> !e.method_31481());
    }

    /**
     * Creates the mob at height 64 with zero yaw and pitch, and sets its target (null for none)
     * before adding it to the world.
     */
    private <T extends class_1308> T mob(class_1299<T> type, double x, double z, class_1309 target) {
        T mob = type.method_5883(host.world);
        mob.method_5808(x, 64, z, 0, 0);
        mob.method_5980(target);
        host.world.method_8649(mob);
        return mob;
    }

    /** Powers the site and ticks until its session starts; returns the start time. */
    private long runSite(Sites site) {
        site.power(true);
        ExtractorBlockEntity be = (ExtractorBlockEntity) host.world.method_8321(site.extractor());
        // Gives up after 40 ticks, and the assert below then fails if no session has started.
        for (int i = 0; i < 40 && !be.isExtracting(); i++) host.tick(1);
        assertTrue(be.isExtracting());
        return host.world.method_8510();
    }

    /**
     * Ticks to an absolute world time; the time asked for must not lie before the current time,
     * and the difference is cast to int.
     */
    private void tickTo(long time) {
        host.tick((int) (time - host.world.method_8510()));
    }

    @SafeVarargs
    private static class_1959 biome(class_5321<class_1959> key, float temperature, class_6862<class_1959>... tags) {
        return new class_1959(key, class_1959.Dimension.OVERWORLD, temperature, Set.of(tags));
    }

    /**
     * The settings give a timed wave every 10 ticks, a depth wave at each depth step of 1, and a
     * base size of 30. The ring of blocks at y 63, between radii 36 and 72 around the player, is
     * the ground wave mobs must rise from.
     */
    @Test
    void timedAndDepthWavesSpawnThePoolNearThePlayerAndIgniteTargetingCreepers(@TempDir Path emptyData) {
        config = UserConfig.set("{'waveIntervalTicks': 10, 'waveDepthInterval': 1, 'waveMobsBase': 30}");
        Sites site = Sites.build(host);
        class_3222 player = host.player(1.5, 64, 10.5);
        for (int x = -71; x <= 71; x++)
            for (int z = -71; z <= 71; z++)
                if (x * x + z * z > 36 * 36 && x * x + z * z < 72 * 72) host.place(new class_2338(1 + x, 63, 10 + z), class_2246.field_10566.method_9564());
        // Both creepers target the player, from about 11 and 31 blocks away (hypot 3.5, 10.5 and
        // hypot 29.5, 10.5); only the near one must ignite once the wave lands.
        class_1548 near = mob(class_1299.field_6046, 5, 0, player), far = mob(class_1299.field_6046, 31, 0, player);
        long start = runSite(site);

        tickTo(start + 40); // the timed wave charges from start + 10 to start + 70
        assertTrue(host.client.particles.contains(class_2398.field_29644) && host.client.sounds.contains(class_3417.field_23116));
        assertTrue(mobs().size() == 2 && !near.method_7000());
        // A huge interval stops further timed waves, so any later rise in the count comes from
        // depth waves.
        ModConfig.get().waveIntervalTicks = 1_000_000;
        tickTo(start + 80); // landed, and the mobs have risen out of the ground
        List<class_1308> wave = mobs();
        wave.removeAll(List.of(near, far));
        // One player and a base of 30; the size must land within 5 of it.
        assertTrue(wave.size() >= 25 && wave.size() <= 35, "wave of " + wave.size());
        Set<class_1299<?>> pool = Set.copyOf(ExtractionDataLoader.buildPool("overworld", 0));
        for (class_1308 m : wave) {
            // The distance is measured from the player, not from the site.
            double d = Math.hypot(m.method_23317() - 1.5, m.method_23321() - 10.5);
            assertTrue(pool.contains(m.method_5864()) && d > 38 && d < 72 && m.method_23318() == 64 && m.method_5968() == player, m + " at " + d);
            assertEquals(m instanceof class_1548, ThreatSystem.WAVE_CREEPERS.contains(m.method_5667()));
        }
        assertTrue(wave.stream().anyMatch(m -> m instanceof class_1548));
        assertTrue(near.method_7000() && !far.method_7000());

        // A base of 6 keeps the depth wave small, but the count must still rise by start + 100.
        ModConfig.get().waveMobsBase = 6;
        int before = mobs().size();
        tickTo(start + 100); // depth 1 reached: a depth wave
        int after = mobs().size();
        assertTrue(after > before);
        // An ambient cap of 1, below the number of mobs already present, must block the next wave
        // entirely.
        ModConfig.get().maxAmbientMobs = 1;
        tickTo(start + 200); // full cap: no wave
        assertEquals(after, mobs().size());
        ModConfig.get().maxAmbientMobs = 1000;
        try {
            // Host.reload is static, so the finally block restores the classpath resources for
            // every later test.
            Host.reload(new class_3300(List.of(emptyData))); // no wave_spawns: the pool is empty
            tickTo(start + 300);
            assertEquals(after, mobs().size());
        } finally {
            Host.reload(class_3300.fromClasspath(Thread.currentThread().getContextClassLoader()));
        }
    }

    /**
     * A 10-tick interval with a 20-tick grace: by start + 29 the warning sound and particles have
     * come but no mob. The vexes then arrive two per nearby player, 2 ticks apart, and the player
     * 50 blocks from the camper gets none.
     */
    @Test
    void antiCheeseWarnsEachNearbyPlayerThenSendsVexesAtThem() {
        config = UserConfig.set("{'antiCheeseIntervalTicks': 10, 'antiCheeseGraceTicks': 20, 'antiCheeseMobsPerPlayer': 2}");
        Sites site = Sites.build(host);
        class_3222 camper = host.player(1.5, 64, 10.5);
        host.player(1.5, 64, 60.5); // outside antiCheesePlayerRadius
        long start = runSite(site);
        ModConfig.get().antiCheeseIntervalTicks = 1_000_000;

        tickTo(start + 29);
        assertTrue(host.world.sounds.contains(class_3417.field_28081) && mobs().isEmpty());
        assertTrue(host.world.particles.containsAll(List.of(class_2398.field_11251, class_2398.field_11237)));
        tickTo(start + 32); // grace over: one vex at +30, one at +32
        List<class_1308> vexes = mobs();
        assertEquals(2, vexes.size());
        for (class_1308 v : vexes) {
            double d = Math.hypot(v.method_23317() - 1.5, v.method_23321() - 10.5);
            assertTrue(v.method_5864() == class_1299.field_6059 && v.method_5968() == camper && d > 7 && d < 13, v + " at " + d);
        }
    }

    /**
     * Retargeting happens at start + 50 and not before. The target-less zombie about 11 blocks
     * away is aimed at the nearer player, the mob already chasing the farther player keeps that
     * target, and the zombie 60 blocks out along x is left alone.
     */
    @Test
    void idleHostilesNearARunningSiteArePointedAtTheNearestPlayer() {
        Sites site = Sites.build(host);
        class_3222 nearest = host.player(1.5, 64, 10.5), other = host.player(1.5, 64, 20.5);
        class_1308 idle = mob(class_1299.field_6051, 6, 0, null);
        class_1308 busy = mob(class_1299.field_6137, 6, 4, other);
        class_1308 outside = mob(class_1299.field_6051, 60, 0, null);
        long start = runSite(site);
        tickTo(start + 49);
        assertEquals(null, idle.method_5968());
        tickTo(start + 50);
        assertEquals(List.of(nearest, other), List.of(idle.method_5968(), busy.method_5968()));
        assertEquals(null, outside.method_5968());
    }

    /**
     * Only creepers whose UUID is in WAVE_CREEPERS build frustration: the untracked one stays
     * unlit after 37 ticks, and killing the tracked one takes its UUID out of the set.
     */
    @Test
    void trackedCreeperThatCannotReachItsTargetIgnitesAndLeavesTheSetWhenRemoved() {
        class_3222 player = host.player(0.5, 64, 0.5);
        class_1548 tracked = mob(class_1299.field_6046, 10.5, 0.5, player);
        class_1548 untracked = mob(class_1299.field_6046, 0.5, 10.5, player);
        ThreatSystem.WAVE_CREEPERS.add(tracked.method_5667());
        host.tick(16); // no path: +3 frustration a tick, 50 reached on the 17th
        assertFalse(tracked.method_7000());
        host.tick(1);
        assertTrue(tracked.method_7000());
        host.tick(20);
        assertFalse(untracked.method_7000());
        tracked.method_5643(host.world.method_48963().method_48831(), 100);
        assertFalse(ThreatSystem.WAVE_CREEPERS.contains(tracked.method_5667()));
    }

    @Test
    void frustrationBuildsOnlyWhileBlockedWithinReachOfTheTarget() {
        class_3222 player = host.player(0.5, 64, 0.5);
        // 30 blocks away, 2 blocks away, walking its path, stuck on its path, path ended 10 blocks short
        List<class_1548> c = new ArrayList<>();
        for (double[] p : new double[][] {{30.5, 0.5}, {2.5, 0.5}, {-9.5, 0.5}, {0.5, 10.5}, {0.5, -9.5}}) {
            c.add(mob(class_1299.field_6046, p[0], p[1], player));
            ThreatSystem.WAVE_CREEPERS.add(c.get(c.size() - 1).method_5667());
        }
        // Creepers 2 to 4 get a non-null path, and only creeper 4's navigation is marked idle.
        for (int i = 2; i < 5; i++) { c.get(i).method_5942().path = new Object(); c.get(i).method_5942().idle = i == 4; }
        // Moving creeper 2 by 0.1 along z each tick keeps it counted as walking, so it must stay
        // unlit through the 40 ticks.
        for (int i = 0; i < 40; i++) { c.get(2).method_5859(-9.5, 64, 0.5 + i * 0.1); host.tick(1); }
        assertEquals(List.of(false, false, false, true, true), c.stream().map(class_1548::method_7000).toList());
    }

    /**
     * Each biome must map to the first rule that matches. A biome with both of the first row's
     * tags resolves to nether rather than end. Temperature 2 with the same tag gives swamp only
     * with that key and jungle without it. A temperature of 1.6 gives desert, while 1.5 falls
     * through to overworld.
     */
    @Test
    void biomeDetectionTakesTheFirstMatchInOrder() {
        Object[][] cases = {
                {biome(class_1972.field_9471, 0.8f, class_6908.field_36518, class_6908.field_37394), "nether"},
                {biome(class_1972.field_9471, 0.5f, class_6908.field_37394), "end"},
                {biome(class_1972.field_38748, 2f, class_6908.field_36516), "swamp"},
                {biome(null, 2f, class_6908.field_36516), "jungle"},
                {biome(null, 1.6f), "desert"},
                {biome(null, 1.5f), "overworld"},
                {biome(null, 0.5f, class_6908.field_36515, class_6908.field_36509), "cold"},
                {biome(null, 0.1f, class_6908.field_36508), "cold"},
                {biome(null, 0.15f), "overworld"},
                {biome(null, 0.5f, class_6908.field_36510), "coastal"},
        };
        config = UserConfig.set("{'waveMobsBase': 20}");
        host.player(1.5, 64, 10.5);
        for (Object[] c : cases) {
            host.world.biome = (class_1959) c[0];
            // A wave at depth 66 must draw every type from the pool built for the expected name,
            // and its mobs are discarded before the next case.
            ThreatSystem.spawnWave(host.world, new class_2338(1, 64, 0), DimensionSchool.MINERAL, 66);
            Set<class_1299<?>> types = new HashSet<>();
            mobs().forEach(m -> { types.add(m.method_5864()); m.method_5650(class_1297.class_5529.DISCARDED); });
            assertFalse(types.isEmpty(), (String) c[1]);
            assertTrue(Set.copyOf(ExtractionDataLoader.buildPool((String) c[1], 66)).containsAll(types), c[1] + " " + types);
        }
    }

    /**
     * Counted players are the target at 10.5 and the one at 79.5, so with base 0 and 50 per extra
     * player the wave is about 50 × (2 − 1) = 50. A total of −20 is then raised to a single mob.
     */
    @Test
    void waveSizeCountsNearbyNonSpectatorPlayersWithAFloorOfOne() {
        config = UserConfig.set("{'waveMobsBase': 0, 'waveMobsPerExtraPlayer': 50, 'maxAmbientMobs': 1000}");
        class_2338 site = new class_2338(1, 64, 0);
        class_3222 target = host.player(1.5, 64, 10.5);
        host.player(1.5, 64, 79.5);
        host.player(1.5, 64, 90.5); // beyond 80: not counted
        host.player(1.5, 64, 4.5).spectator = true; // nearest, but a spectator
        ThreatSystem.spawnWave(host.world, site, DimensionSchool.MINERAL, 0);
        List<class_1308> wave = mobs();
        assertTrue(wave.size() >= 45 && wave.size() <= 55, "wave of " + wave.size());
        assertTrue(wave.stream().allMatch(m -> m.method_5968() == target));
        wave.forEach(m -> m.method_5650(class_1297.class_5529.DISCARDED));

        ModConfig.get().waveMobsBase = -20;
        ModConfig.get().waveMobsPerExtraPlayer = 0;
        ThreatSystem.spawnWave(host.world, site, DimensionSchool.MINERAL, 0);
        assertEquals(1, mobs().size());
    }

    /**
     * Tasks run once their delay passes on their own world's clock, in schedule order among those
     * due: b (delay 1) and d (delay 0) both run on the first tick. Task e, added while d runs,
     * waits for a later tick and runs after a and c. The other world's task runs only when that
     * world ticks.
     */
    @Test
    void deferredTasksRunInScheduleOrderOnTheirOwnLevelsTime() {
        List<String> log = new ArrayList<>();
        Host other = new Host();
        DeferredParticleTask.schedule(other.world, 1, () -> log.add("other"));
        DeferredParticleTask.schedule(host.world, 2, () -> log.add("a"));
        DeferredParticleTask.schedule(host.world, 1, () -> log.add("b"));
        DeferredParticleTask.schedule(host.world, 2, () -> log.add("c"));
        DeferredParticleTask.schedule(host.world, 0, () -> {
            log.add("d");
            DeferredParticleTask.schedule(host.world, 0, () -> log.add("e"));
        });
        host.tick(1);
        assertEquals(List.of("b", "d"), log);
        host.tick(5);
        assertEquals(List.of("b", "d", "a", "c", "e"), log);
        other.tick(1);
        assertEquals("other", log.get(5));
    }
}
