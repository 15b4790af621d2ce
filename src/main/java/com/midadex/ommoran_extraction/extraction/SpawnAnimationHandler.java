package com.midadex.ommoran_extraction.extraction;

import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2388;
import net.minecraft.class_2398;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

/**
 * Central handler for all hostile mob spawn animations.
 *
 * ── Ground-rise system ────────────────────────────────────────────────────────
 *
 * While rising, a mob is held by a set of flags that are cleared once it
 * reaches the ground. The mob is raised from its spawn Y to the ground Y
 * using repeated position updates, one every RISE_STEP_INTERVAL ticks:
 *
 *   height = gap between spawn Y and ground Y
 *   steps  = ceil(height / RISE_STEP_SIZE)
 *
 * The particle burst and sound play as soon as the rise is scheduled.
 * After all steps complete the mob snaps exactly to ground level.
 *
 * ── Surface filter (update this one method if rises look wrong) ───────────────
 *
 * {@link #isGroundRise(class_1299)} controls which entity types rise from the
 * ground. Endermen, Vexes and Blazes use their own materialize effect and
 * Drowned use their own emerge effect.
 */
public class SpawnAnimationHandler {

    // Ground-rise tuning — tweak these to adjust feel globally
    private static final double RISE_STEP_SIZE      = 0.25;
    /**
     * With an interval of 1, a 2-block offset rises over ticks 1 to 8 (2 / 0.25 = 8 steps), and
     * the snap and flag release come on tick 9.
     */
    private static final int    RISE_STEP_INTERVAL  = 1;

    // ── Entry point ───────────────────────────────────────────────────────────

    /**
     * Play the appropriate spawn animation for {@code mob}.
     *
     * @param groundPos  Arena block position at ground level (spawn X/Z here).
     *                   For ground-rising mobs the mob is positioned below this
     *                   and rises up to it.  For materializers this is the
     *                   mob's final resting position.
     * @param mob        The entity to animate.
     */
    public static void playSpawnAnimation(class_3218 level, class_2338 groundPos, class_1308 mob) {
        // Only the entity type picks the animation, so two mobs of the same type always get the
        // same effect.
        class_1299<?> type = mob.method_5864();

        // The ground-rise check comes first, so a type that is also listed below it would rise and
        // never reach its own branch.
        if (isGroundRise(type)) {
            playGroundRise(level, groundPos, mob);
        } else if (type == class_1299.field_6091) {
            playEndermanMaterialize(level, mob);
        } else if (type == class_1299.field_6059) {
            playVexMaterialize(level, mob);
        } else if (type == class_1299.field_6099) {
            playBlazeMaterialize(level, mob);
        } else if (type == class_1299.field_6123) {
            // The listed mobs are placed at spawnPos directly, while the rise here moves them from
            // their current X/Z and sets Y from groundPos.
            playDrownedEmerge(level, groundPos, mob);
        }
        // Any entity type not listed above simply plays no extra animation.
    }

    // ── Ground-rise ───────────────────────────────────────────────────────────

    private static void playGroundRise(class_3218 level, class_2338 groundPos, class_1308 mob) {
        // This must be the same depth the caller used when it placed the mob, because the rise
        // starts at groundPos minus this offset.
        int spawnYOffset = getSpawnDepthOffset(mob.method_5864());

        // Scheduling happens before the burst, so the first step lands on a later tick and the
        // particles and sound still play on the spawn tick.
        riseFromGround(level, groundPos, mob, spawnYOffset);

        // ── Particles (dirt burst at ground level, NOT at spawn depth) ────────

        double gx = groundPos.method_10263() + 0.5;
        // Block Y is used without +0.5, so the dirt appears at the bottom face of the ground block
        // the mob is rising into.
        double gy = groundPos.method_10264();
        double gz = groundPos.method_10260() + 0.5;

        // The dirt state is fixed, so the burst looks the same whatever block the mob spawned
        // beneath.
        class_2388 dirtParticle = new class_2388(
                class_2398.field_11217, class_2246.field_10566.method_9564());
        // With 0.0 speed the particles stay inside the 0.4 x 0.1 x 0.4 spread box and barely
        // drift.
        level.method_14199(dirtParticle, gx, gy, gz, 20, 0.4, 0.1, 0.4, 0.0);

        level.method_8396(null, groundPos,
                class_3417.field_15211,
                class_3419.field_15251, 0.9f, 0.75f);
    }

    // ── Drowned ───────────────────────────────────────────────────────────────

    private static void playDrownedEmerge(class_3218 level, class_2338 groundPos, class_1308 mob) {
        // The rise is shared with the ground-rise path, so Drowned get the same depth (2 blocks by
        // default) and step timing.
        riseFromGround(level, groundPos, mob, getSpawnDepthOffset(mob.method_5864()));

        double gx = groundPos.method_10263() + 0.5;
        double gy = groundPos.method_10264();
        double gz = groundPos.method_10260() + 0.5;

        // Both bursts are centred on the ground block, not on the mob's starting depth.
        level.method_14199(class_2398.field_11202,
                gx, gy, gz, 25, 0.5, 0.2, 0.5, 0.0);
        level.method_14199(class_2398.field_11241,
                gx, gy, gz, 12, 0.3, 0.1, 0.3, 0.0);

        level.method_8396(null, groundPos,
                class_3417.field_14737,
                class_3419.field_15251, 0.8f, 0.9f);
    }

    // ── Shared rise module ────────────────────────────────────────────────────

    /**
     * Hold {@code mob} in place below {@code groundPos}, then step it up to
     * {@code groundPos} using deferred tasks. The caller is responsible for
     * positioning the mob at its starting depth.
     */
    private static void riseFromGround(class_3218 level, class_2338 groundPos,
                                       class_1308 mob, int spawnYOffset) {
        // Suspend the mob while it rises; cleared again in the final task.
        mob.method_5875(true);
        mob.method_5684(true);
        mob.method_5977(true);

        // Y is measured from the block's bottom face, which matches the block-Y spawn position
        // used by the caller.
        double targetY = groundPos.method_10264();
        double startY  = targetY - spawnYOffset;
        // This always equals spawnYOffset. A zero offset gives 0 steps, so only the final snap and
        // release run, on tick 1.
        double totalY  = targetY - startY;               // = spawnYOffset
        // A depth that is not a multiple of RISE_STEP_SIZE has its last step rounded up above
        // targetY, and the final snap then pulls the mob back down.
        int steps      = (int) Math.ceil(totalY / RISE_STEP_SIZE);
        // X/Z are captured once, so each step puts the mob back on this column even if it was
        // pushed sideways.
        double mx      = mob.method_23317();
        double mz      = mob.method_23321();

        // Step i lands startY + i*0.25 on tick i*interval. For depth 3 that is 12 steps, reaching
        // targetY on tick 12.
        for (int i = 1; i <= steps; i++) {
            final double newY = startY + i * RISE_STEP_SIZE;
            final int tick    = i * RISE_STEP_INTERVAL;
            DeferredParticleTask.schedule(level, tick, () -> {
                // A mob removed mid-rise is skipped, and any tasks still queued for it do nothing.
                if (!mob.method_31481()) {
                    mob.method_5859(mx, newY, mz);
                    // Zeroing velocity after each move stops gravity or knockback from building up
                    // between steps.
                    mob.method_18800(0.0, 0.0, 0.0);
                }
            });
        }

        // The +1 puts the release one tick after the last step, so it never runs on the same tick
        // as a step.
        DeferredParticleTask.schedule(level, steps * RISE_STEP_INTERVAL + 1, () -> {
            // If the mob was removed first, its flags are never reset, which does not matter once
            // it is gone.
            if (!mob.method_31481()) {
                mob.method_5859(mx, targetY, mz);
                mob.method_5875(false);
                mob.method_5684(false);
                mob.method_5977(false);
            }
        });
    }

    // ── Enderman materialize ──────────────────────────────────────────────────

    /**
     * Short ender teleport — particles and sound at spawn position only,
     * no movement up.  The mob appears in place instantly.
     */
    private static void playEndermanMaterialize(class_3218 level, class_1308 mob) {
        // Effects are centred 1 block above the feet, roughly mid-body.
        double x = mob.method_23317(), y = mob.method_23318() + 1.0, z = mob.method_23321();

        // Burst immediately
        level.method_14199(class_2398.field_11214,
                x, y, z, 40, 0.5, 1.0, 0.5, 0.0);
        // Tightening follow-up bursts over next 3 ticks
        for (int i = 1; i <= 3; i++) {
            // Spread shrinks from 0.38 to 0.26 to 0.14 over ticks 1 to 3. An i of 4 or more would
            // make it zero or negative.
            double spread = 0.5 - i * 0.12;
            DeferredParticleTask.schedule(level, i, () ->
                    level.method_14199(class_2398.field_23190,
                            x, y, z, 20, spread, 0.8, spread, 0.0));
        }

        level.method_8396(null, mob.method_24515(),
                class_3417.field_14879,
                class_3419.field_15251, 1f, 1f);
    }

    // ── Vex materialize ───────────────────────────────────────────────────────

    /**
     * Vex gathers over a few ticks then pops.  No upward movement.
     * The mob is NOT made silent.
     */
    private static void playVexMaterialize(class_3218 level, class_1308 mob) {
        // Vex effects are centred 0.5 above the feet, a lower mid-point than the taller mobs use.
        double x = mob.method_23317(), y = mob.method_23318() + 0.5, z = mob.method_23321();

        // Gathering drift over 5 ticks, then burst
        for (int i = 0; i <= 5; i++) {
            // Particle height goes from y+1.5 on tick 0 down to y on tick 5, and tick 5 also fires
            // the final burst.
            final double fy = y + (5 - i) * 0.3;   // descend toward y as they gather
            final double spread = 0.3;
            DeferredParticleTask.schedule(level, i, () ->
                    level.method_14199(class_2398.field_11215,
                            x, fy, z, 8, spread, 0.1, spread, 0.0));
        }
        // Final burst at full presence
        DeferredParticleTask.schedule(level, 5, () ->
                level.method_14199(class_2398.field_11249,
                        x, y, z, 15, 0.4, 0.4, 0.4, 0.0));

        // The sound plays at once, on tick 0, while the particles are still gathering.
        level.method_8396(null, mob.method_24515(),
                class_3417.field_26980,
                class_3419.field_15251, 0.8f, 1.4f);
    }

    // ── Blaze materialize ─────────────────────────────────────────────────────

    /**
     * Blazes appear in place with a particle burst.  No upward movement.
     */
    private static void playBlazeMaterialize(class_3218 level, class_1308 mob) {
        double x = mob.method_23317(), y = mob.method_23318() + 1.0, z = mob.method_23321();

        // Immediate burst
        level.method_14199(class_2398.field_11240,
                x, y, z, 30, 0.4, 0.6, 0.4, 0.0);
        level.method_14199(class_2398.field_11237,
                x, y, z, 10, 0.3, 0.4, 0.3, 0.0);

        level.method_8396(null, mob.method_24515(),
                class_3417.field_14991,
                class_3419.field_15251, 1f, 0.9f);
    }

    // ── Surface filter ────────────────────────────────────────────────────────

    /**
     * Returns {@code true} for entity types that physically rise from the block
     * surface (Zombies, Skeletons, Spiders, etc.).
     * Returns {@code false} for those using a teleport/summon effect instead.
     *
     * ── UPDATE THIS METHOD if the rise animation ever looks wrong ─────────────
     */
    public static boolean isGroundRise(class_1299<?> type) {
        // Each type listed here is started below ground by ThreatSystem.spawnMob. A type removed
        // from this list would spawn at surface level and still be snapped.
        return type == class_1299.field_6051
                || type == class_1299.field_6071
                || type == class_1299.field_6137
                || type == class_1299.field_6098
                || type == class_1299.field_6076
                || type == class_1299.field_6079
                || type == class_1299.field_6084
                || type == class_1299.field_6046
                || type == class_1299.field_6069
                || type == class_1299.field_6050
                || type == class_1299.field_22281
                || type == class_1299.field_25751
                || type == class_1299.field_6117
                || type == class_1299.field_6145
                || type == class_1299.field_6128;
        // Everything else — not in ground-rise set — uses its own effect
        // or plays no extra animation.
    }

    /** Number of blocks below the ground at which a ground-rising mob starts. */
    public static int getSpawnDepthOffset(class_1299<?> type){
        // Any type not matched below gets the 2-block default, including types that never rise.
        if (type == class_1299.field_6076) return 3;
        if (type == class_1299.field_6079 || type == class_1299.field_6084) return 1;
        if (type == class_1299.field_6069) return 1;
        return 2;
    }


}
