package com.midadex.ommoran_extraction.extraction;

import com.midadex.ommoran_extraction.ModConfig;

import java.util.function.Consumer;

import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_2487;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5819;

/**
 * Tracks the live state of one in-progress extraction dive.
 *
 * Wave timing:
 *   Timed waves – due every waveIntervalTicks.
 *   Depth waves – land each time depth passes another waveDepthInterval.
 *
 * When a timed wave is due, waveChargeStart is set. After WAVE_CHARGE_DURATION ticks
 * the wave lands. While waveChargeStart > 0, the session is charging.
 */
public class ExtractionSession {

    private int  progress        = 0;
    /**
     * Zero means not charging, so a charge starting at game time 0 would be read as not charging.
     */
    private long waveChargeStart = 0;   // 0 = not charging; >0 = gameTime of charge start
    private long nextWaveTick    = 0;
    private long nextAntiCheeseTick = 0;
    private int  nextDepthWave   = 0;

    // ── Lifecycle ─────────────────────────────────────────────────────────────

    public void start(class_1937 level) {
        progress         = 0;
        waveChargeStart  = 0;
        nextWaveTick     = level.method_8510() + ModConfig.get().waveIntervalTicks;
        nextAntiCheeseTick = level.method_8510() + ModConfig.get().antiCheeseIntervalTicks;
        nextDepthWave    = ModConfig.get().waveDepthInterval;
    }

    /**
     * Wave and anti-cheese schedules are kept; only progress and any pending charge are cleared.
     */
    public void reset() { progress = 0; waveChargeStart = 0; }

    // ── Server tick ───────────────────────────────────────────────────────────

    public boolean tick(class_1937 level, class_2338 pos, ExtractionNode node,
                        int depthGain, int rollCount,
                        Consumer<class_1799> lootSink,
                        Runnable onBlockUpdate) {
        // Progress counts calls to tick, not game time, so the depth and loot steps happen every
        // 100 calls.
        progress++;
        if (level instanceof class_3218 sl) {
            long now = level.method_8510();

            // A timed wave starts charging first and lands WAVE_CHARGE_DURATION ticks later. The
            // next interval is counted from landing, so charge time is added to every gap.
            if (now >= nextWaveTick && waveChargeStart == 0) {
                waveChargeStart = now;
                onBlockUpdate.run();
            }
            // With the times above, a wave due at tick 1000 lands at 1060, and the next charge
            // starts no sooner than 1060 + waveIntervalTicks.
            if (waveChargeStart > 0 && now >= waveChargeStart + ExtractionNode.WAVE_CHARGE_DURATION) {
                ThreatSystem.spawnWave(sl, pos, node.getSchool(), node.getExtractionDepth());
                ThreatSystem.igniteNearbyCreepers(sl, pos, 24);
                waveChargeStart = 0;
                nextWaveTick    = now + ModConfig.get().waveIntervalTicks;
                onBlockUpdate.run();
            }
            if (now >= nextAntiCheeseTick) {
                ThreatSystem.spawnAntiCheese(sl, pos, node.getSchool(), node.getExtractionDepth());
                nextAntiCheeseTick = now + ModConfig.get().antiCheeseIntervalTicks;
            }
        }

        if (progress % 50 == 0 && level instanceof class_3218 sl)
            ThreatSystem.retargetNearbyHostiles(sl, pos, 48.0);

        // Between 100-tick steps the method only reports whether the run has finished. It finishes
        // after 10,000 calls.
        if (progress % ExtractionNode.TICKS_PER_DEPTH != 0) return progress >= ExtractionNode.TOTAL_EXTRACTION_TICKS;

        // The check happens before the gain is added, so depth can go past 100. For example, 99 +
        // 5 gives 104.
        if (node.getExtractionDepth() < 100) node.incrementDepth(depthGain);
        for (int i = 0; i < rollCount; i++) {
            // Loot is rolled at the depth after this step's increment.
            class_1799 loot = rollLoot(node.getSchool(), node.getExtractionDepth(), level.field_9229);
            if (!loot.method_7960()) lootSink.accept(loot);
        }

        // Only one depth wave fires per step, even if depth jumps past several thresholds. The
        // rest follow on later steps.
        if (level instanceof class_3218 sl
                && node.getExtractionDepth() >= nextDepthWave) {
            ThreatSystem.spawnWave(sl, pos, node.getSchool(), node.getExtractionDepth());
            nextDepthWave += ModConfig.get().waveDepthInterval;
            ThreatSystem.igniteNearbyCreepers(sl, pos, 24);
        }

        return progress >= ExtractionNode.TOTAL_EXTRACTION_TICKS;
    }

    // ── Loot ──────────────────────────────────────────────────────────────────

    public static class_1799 rollLoot(DimensionSchool school, int depth, class_5819 random) {
        return ExtractionDataLoader.rollLoot(school.getId(), depth, random);
    }

    // ── Wave charge accessors ─────────────────────────────────────────────────

    public boolean isCharging(class_1937 level) {
        return waveChargeStart > 0
                && level.method_8510() < waveChargeStart + ExtractionNode.WAVE_CHARGE_DURATION;
    }

    // ── Client-side charge effects ────────────────────────────────────────────

    /**
     * Called client-side; does nothing unless isCharging() is true.
     * Radius grows 4.5→18 blocks over the 3 s charge window.
     * Four layered effects all scale with charge progress:
     *   1. Expanding ground ring — layered horizontal plates sweeping outward
     *   2. Haze — random particles drifting up across the ring footprint
     *   3. Sparks — particles bursting out from the node centre
     *   4. Rising column — upward beam at the node centre
     */
    public void clientTick(class_1937 level, class_2338 pos) {
        if (!isCharging(level)) return;
        float progress = (float) (level.method_8510() - waveChargeStart)
                / ExtractionNode.WAVE_CHARGE_DURATION;
        // Bursts rise from 1 at the start of the charge to 3 near the end. Progress stays below 1
        // while charging.
        int bursts = 1 + (int)(progress * 3);
        for (int i = 0; i < bursts; i++)
            spawnChargeParticles(level, pos, level.field_9229, progress);
        // The sound plays only on the exact tick the charge began, so a client that misses that
        // tick never plays it.
        if (level.method_8510() == waveChargeStart)
            level.method_8486(
                pos.method_10263() + 0.5,
                pos.method_10264() + 0.5,
                pos.method_10260() + 0.5,
                class_3417.field_23116,
                class_3419.field_15245,
                1.0f,
                0.8f + level.field_9229.method_43057() * 0.2f,
                false
        );
    }

    /**
     * Radius: 4.5 at 0 % → 18.0 at 100 % (3 s warning window).
     */
    public static void spawnChargeParticles(
            class_1937 level,
            class_2338 pos,
            class_5819 random,
            float progress) {

        double cx = pos.method_10263() + 0.5;
        double cy = pos.method_10264() + 1.0;   // ground ring sits one block above the node's base
        double cz = pos.method_10260() + 0.5;

        // Progress 0.5 gives 4.5 + 6.75 = 11.25 blocks.
        double outerRadius = 4.5 + progress * 13.5;   // 4.5 → 18.0

        // ── 1. Expanding ground ring — layered horizontal plates ──────────────
        // Layers spread from cy+0 to cy+(layers*0.35) so the ring reads like a disc.
        int ringLayers = 2 + (int)(progress * 4);       // 2–6 stacked layers
        for (int r = 0; r < ringLayers; r++) {
            double ringRadius = outerRadius - r * 0.6;
            // Inner layers are 0.6 blocks smaller each, and any layer under 0.4 blocks is skipped.
            if (ringRadius < 0.4) continue;
            double ringY    = cy + r * 0.35;             // lift each layer slightly
            // Segment count grows with radius so the spacing stays roughly even. A radius of 18
            // gives 28 + 180 = 208 segments.
            int    segments = 28 + (int)(ringRadius * 10);
            for (int i = 0; i < segments; i++) {
                double angle = (double) i / segments * Math.PI * 2;
                double x     = cx + Math.cos(angle) * ringRadius;
                double z     = cz + Math.sin(angle) * ringRadius;
                double outVel = 0.04 + progress * 0.08;
                level.method_8406(
                    class_2398.field_11214,
                    x, ringY + (random.method_43058() - 0.5) * 0.25, z,
                    Math.cos(angle) * outVel,
                    0.01 + random.method_43058() * 0.04,
                    Math.sin(angle) * outVel
                );
                // Extra particle on every third segment of the ring
                if (i % 3 == 0) {
                    level.method_8406(
                        class_2398.field_11249,
                        x + (random.method_43058() - 0.5) * 0.3,
                        ringY + random.method_43058() * 0.3,
                        z + (random.method_43058() - 0.5) * 0.3,
                        Math.cos(angle) * outVel * 1.5,
                        0.04 + random.method_43058() * 0.06,
                        Math.sin(angle) * outVel * 1.5
                    );
                }
            }
        }

        // ── 2. Haze — random points within the ring footprint ─────────────────
        // Spawned up to 2 blocks above ring level.
        int hazeCount = 10 + (int)(progress * 18);
        for (int i = 0; i < hazeCount; i++) {
            double angle = random.method_43058() * Math.PI * 2;
            // A uniform radius crowds points toward the centre of the disc.
            double r     = random.method_43058() * outerRadius;
            double rx    = cx + Math.cos(angle) * r;
            double ry    = cy + random.method_43058() * 2.0;
            double rz    = cz + Math.sin(angle) * r;
            // Drift gently upward
            level.method_8406(
                class_2398.field_11216,
                rx, ry, rz,
                (random.method_43058() - 0.5) * 0.06,
                0.02 + random.method_43058() * 0.05,
                (random.method_43058() - 0.5) * 0.06
            );
        }

        // ── 3. Sparks — burst outward from the node centre ────────────────────
        int sparkCount = 18 + (int)(progress * 40);
        for (int i = 0; i < sparkCount; i++) {
            double angle = random.method_43058() * Math.PI * 2;
            double elev  = random.method_43058() * Math.PI;
            // Speed is scaled by 0.5 at the start of the charge and by about 1.5 at the end.
            double speed = (0.2 + random.method_43058() * 0.35) * (0.5 + progress);
            double vx    = Math.cos(angle) * Math.sin(elev) * speed;
            double vy    = Math.cos(elev) * speed + 0.05;
            double vz    = Math.sin(angle) * Math.sin(elev) * speed;
            level.method_8406(
                class_2398.field_29644,
                cx + (random.method_43058() - 0.5) * 0.6,
                cy + (random.method_43058() - 0.5) * 0.6,
                cz + (random.method_43058() - 0.5) * 0.6,
                vx, vy, vz
            );
        }

        // ── 4. Rising column — single upward-blasting beam at node centre ─────
        int   colCount = 8 + (int)(progress * 12);
        for (int i = 0; i < colCount; i++) {
            level.method_8406(
                class_2398.field_11214,
                cx + (random.method_43058() - 0.5) * 0.5,
                cy + random.method_43058() * 4.0,
                cz + (random.method_43058() - 0.5) * 0.5,
                (random.method_43058() - 0.5) * 0.08,
                0.12 + random.method_43058() * 0.18,
                (random.method_43058() - 0.5) * 0.08
            );
        }
    }

    // ── Accessors ─────────────────────────────────────────────────────────────

    /** gameTime when charging started, 0 if not charging. */
    public long getWaveChargeStart() { return waveChargeStart; }

    public int  getProgress()        { return progress; }

    // ── Persistence ───────────────────────────────────────────────────────────

    public void save(class_2487 tag) {
        tag.method_10569("progress",          progress);
        tag.method_10544("waveChargeStart",  waveChargeStart);
        tag.method_10544("nextWaveTick",     nextWaveTick);
        tag.method_10544("nextAntiCheeseTick", nextAntiCheeseTick);
        tag.method_10569("nextDepthWave",     nextDepthWave);
    }

    public void load(class_2487 tag) {
        // Missing keys read as 0, which leaves the session not charging and makes the next timed
        // and anti-cheese checks due at once.
        progress         = tag.method_10550("progress");
        waveChargeStart  = tag.method_10537("waveChargeStart");
        nextWaveTick     = tag.method_10537("nextWaveTick");
        nextAntiCheeseTick = tag.method_10537("nextAntiCheeseTick");
        nextDepthWave    = tag.method_10550("nextDepthWave");
    }
}
