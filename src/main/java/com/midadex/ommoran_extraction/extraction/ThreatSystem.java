/*
 * Spawns mob waves around an extractor and delayed vex pressure around players who stay near it. A
 * wave checks the local mob cap, picks the nearest player as target, sizes the wave by nearby
 * player count, builds a biome-keyed mob pool, then places each mob at a scored ground position.
 * spawnMob prepares each entity (depth, effects, target), adds it to the world and only then hands
 * it to SpawnAnimationHandler. Ground risers must start exactly getSpawnDepthOffset blocks below
 * the spawn position, because riseFromGround derives its start height from that same offset.
 * WAVE_CREEPERS is static state shared by every caller.
 */
package com.midadex.ommoran_extraction.extraction;

import com.midadex.ommoran_extraction.ModConfig;

import java.util.List;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1547;
import net.minecraft.class_1548;
import net.minecraft.class_1593;
import net.minecraft.class_1642;
import net.minecraft.class_1959;
import net.minecraft.class_1972;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3730;
import net.minecraft.class_5819;
import net.minecraft.class_6880;
import net.minecraft.class_6908;

import org.jetbrains.annotations.Nullable;

/**
 * Handles mob waves triggered by extractor rituals and continuous anti-cheese
 * pressure when a player is camping a ritual.
 *
 * All spawn animations are delegated to {@link SpawnAnimationHandler} so that
 * individual effect modules can be improved independently of the core spawn logic.
 */
public class ThreatSystem {

    // ── Biome detection ──────────────────────────────────────────────────

    private enum BiomeType { NETHER, END, SWAMP, JUNGLE, DESERT, COLD, COASTAL, OVERWORLD }

    /**
     * Checks run in a fixed priority order and the first match wins, so a biome tagged for jungle
     * is JUNGLE even if its temperature is above 1.5.
     */
    private static BiomeType detectBiome(class_3218 world, class_2338 pos) {
        class_6880<class_1959> biome = world.method_23753(pos);
        if (biome.method_40220(class_6908.field_36518))  return BiomeType.NETHER;
        if (biome.method_40220(class_6908.field_37394))  return BiomeType.END;
        // The SWAMP check needs a registry key; a biome holder without one skips straight to the
        // jungle check.
        var key = biome.method_40230();
        if (key.isPresent()) {
            if (key.get().equals(class_1972.field_9471) || key.get().equals(class_1972.field_38748))
                return BiomeType.SWAMP;
        }
        if (biome.method_40220(class_6908.field_36516))      return BiomeType.JUNGLE;
        // Temperature thresholds: above 1.5 counts as DESERT, below 0.15 (or the cold tag) as
        // COLD, so values from 0.15 to 1.5 fall through to the coastal tags.
        if (biome.comp_349().method_8712() > 1.5f)           return BiomeType.DESERT;
        if (biome.method_40220(class_6908.field_36515)
                || biome.comp_349().method_8712() < 0.15f) return BiomeType.COLD;
        if (biome.method_40220(class_6908.field_36509) || biome.method_40220(class_6908.field_36508)
                || biome.method_40220(class_6908.field_36510)) return BiomeType.COASTAL;
        return BiomeType.OVERWORLD;
    }


    // ── Spawn wave ───────────────────────────────────────────────────────

    /** Full cooldown wave. */
    public static void spawnWave(class_3218 world, class_2338 extractorPos,
                                 DimensionSchool school, int activationCount) {
        ModConfig cfg = ModConfig.get();
        // The cap counts every live class_1308 in the box around the extractor, not only wave
        // mobs, so any crowd there suppresses the whole wave.
        if (nearbyMobCount(world, extractorPos, 48) >= cfg.maxAmbientMobs) return;

        // No eligible player within 80 blocks means no wave at all; the target drives both spawn
        // placement and aggro.
        class_3222 target = findNearestPlayer(world, extractorPos, 80);
        if (target == null) return;

        class_5819 rng = world.method_8409();
        int playerCount = countNearbyPlayers(world, extractorPos, 80);
        // Example: waveMobsBase 10, waveMobsPerExtraPlayer 3, three players gives 10 + 3*2 = 16,
        // then the random offset is added; Math.max keeps at least one mob even if the offset
        // drives a small base negative.
        int base = cfg.waveMobsBase + cfg.waveMobsPerExtraPlayer * Math.max(0, playerCount - 1);
        int mobCount = Math.max(1, base + rng.method_39332(-5, 5));

        // The pool depends only on biome name and activationCount; an empty pool aborts silently.
        List<class_1299<? extends class_1308>> pool = buildPool(world, extractorPos, activationCount);
        if (pool.isEmpty()) return;

        for (int i = 0; i < mobCount; i++) {
            class_2338 spawnPos = findSpawnPos(world, target, rng);
            // When no ground spot is found the mob falls back to a fixed spot relative to the
            // extractor, so repeated failures stack mobs there.
            if (spawnPos == null) spawnPos = extractorPos.method_10086(2);
            // Each list slot is one candidate, so a type listed twice in the pool is drawn more
            // often.
            spawnMob(world, spawnPos, pool.get(rng.method_43048(pool.size())), target);
        }
    }

    /** Anti-cheese pressure for each player near the extractor. */
    public static void spawnAntiCheese(class_3218 world, class_2338 extractorPos,
                                       DimensionSchool school, int activationCount) {
        ModConfig cfg = ModConfig.get();
        // cfg and rng are captured by the scheduled lambdas below and read when each task runs,
        // not when it is scheduled.
        class_5819 rng = world.method_8409();

        for (class_3222 player : world.method_8503().method_3760().method_14571()) {
            if (player.method_37908() != world || player.method_7325()) continue;

            double dSq = player.method_19538().method_1028(
                    extractorPos.method_10263() + 0.5, extractorPos.method_10264() + 0.5,
                    extractorPos.method_10260() + 0.5);
            // Squared distances avoid a square root; the cast to double before multiplying keeps a
            // large radius from overflowing int.
            if (dSq > (double) cfg.antiCheesePlayerRadius * cfg.antiCheesePlayerRadius) continue;

            // Captured once, so vexes gather around where the player stood at scheduling time, not
            // where they are later.
            class_2338 playerPos = player.method_24515();

            // Grace period: rising particles + arrival sound
            int grace = cfg.antiCheeseGraceTicks;
            scheduleGraceWarning(world, playerPos, grace);

            // Schedule one vex every 2 ticks after the grace period
            int count = cfg.antiCheeseMobsPerPlayer;
            for (int i = 0; i < count; i++) {
                // Vexes fire at grace, grace+2, grace+4, ...; e.g. grace 40 and count 3 gives
                // ticks 40, 42, 44.
                DeferredParticleTask.schedule(world, grace + i * 2, () -> {
                    double angle = rng.method_43058() * Math.PI * 2;
                    double dist  = cfg.antiCheeseVexMinRadius
                            + rng.method_43058() * (cfg.antiCheeseVexMaxRadius - cfg.antiCheeseVexMinRadius);
                    // If the draw is in [0,1), the offset ranges from -0.9 to 2.1 blocks, biased
                    // upward; a draw of 0.5 gives +0.6.
                    double vertOffset = (rng.method_43058() - 0.3) * 3;
                    // Coordinates are rounded to the nearest block, so a vex can land inside
                    // terrain; no ground search is done here.
                    class_2338 spawnPos = new class_2338(
                            (int) Math.round(playerPos.method_10263() + Math.cos(angle) * dist),
                            (int) Math.round(playerPos.method_10264() + vertOffset),
                            (int) Math.round(playerPos.method_10260() + Math.sin(angle) * dist));
                    spawnAntiCheeseVex(world, spawnPos, player);
                });
            }
        }
    }

    /** Rising particle column + sound as a warning before vex arrive. */
    private static void scheduleGraceWarning(class_3218 world, class_2338 playerPos, int graceTicks) {
        double x = playerPos.method_10263() + 0.5;
        double y = playerPos.method_10264();
        double z = playerPos.method_10260() + 0.5;

        // Growing column — one burst every 5 ticks
        int steps = Math.max(1, graceTicks / 5);
        for (int t = 0; t < steps; t++) {
            int fireAt = t * 5;
            float intensity = (float) t / steps;            // 0→1 over grace period
            int particleCount = 4 + (int)(intensity * 10);  // 4 particles early, growing toward 14
            DeferredParticleTask.schedule(world, fireAt, () ->
                    world.method_14199(class_2398.field_11251,
                            x, y + 0.05, z,
                            particleCount, 0.4, 0.1, 0.4, 0.0));
        }

        // Final burst just before arrival
        DeferredParticleTask.schedule(world, graceTicks - 1, () ->
                world.method_14199(class_2398.field_11237, x, y + 0.1, z, 20, 0.5, 0.2, 0.5, 0.0));

        // Single arrival sound
        world.method_8396(null, playerPos,
                class_3417.field_28081,
                class_3419.field_15251, 1.0f, 1.2f);
    }

    private static void spawnAntiCheeseVex(class_3218 world, class_2338 spawnPos,
                                           class_3222 target) {
        class_1308 mob = class_1299.field_6059.method_5883(world);
        // method_5883 can yield null, in which case nothing is spawned and no animation plays.
        if (mob == null) return;

        class_5819 rng = world.method_8409();
        mob.method_5808(spawnPos.method_10263() + 0.5, spawnPos.method_10264(), spawnPos.method_10260() + 0.5,
                rng.method_43057() * 360f, 0f);
        mob.method_5943(world, world.method_8404(spawnPos),
                class_3730.field_16471, null);

        // Brief invisibility while the materialize effect plays
        mob.method_6092(new class_1293(class_1294.field_5905, 10, 0, false, false));
        // Target is set before the vex joins the world so it has a target as soon as it is added.
        mob.method_5980(target);

        world.method_8649(mob);

        // Vexes use a materialize effect — playSpawnAnimation handles particles + sound
        SpawnAnimationHandler.playSpawnAnimation(world, spawnPos, mob);
    }

    // ── Retarget / mechanic helpers ──────────────────────────────────────

    /**
     * Point every mob near {@code center} that has no target at the nearest
     * player within {@code radius * 1.5}.
     */
    public static void retargetNearbyHostiles(class_3218 world, class_2338 center, double radius) {
        // Players up to 1.5 times the radius count; e.g. radius 20 reaches players 30 blocks away,
        // while mobs are still taken only from the radius-20 box.
        class_3222 nearest = findNearestPlayer(world, center, radius * 1.5);
        if (nearest == null) return;
        class_238 box = new class_238(center).method_1014(radius);
        // Only mobs with no current target are changed, and all of them get the same player.
        world.method_8390(class_1308.class, box,
                e -> !e.method_31481() && e.method_5968() == null)
                .forEach(e -> e.method_5980(nearest));
    }

    /**
     * Ignite nearby creepers that are actively targeting something.
     * Idle creepers are left alone.
     */
    public static void igniteNearbyCreepers(class_3218 world, class_2338 center, int radius) {
        class_238 box = new class_238(center).method_1014(radius);
        world.method_8390(class_1548.class, box,
                c -> !c.method_31481()
                        && c.method_5968() != null
                        && c.method_5649(center.method_10263(), center.method_10264(), center.method_10260())
                        < (long) radius * radius)
                .forEach(c -> {
                    // method_7004 runs only when method_7000 is false, so a creeper already in
                    // that state is not triggered again.
                    if (!c.method_7000()) c.method_7004();
                });
    }

    // ── Mob pool ─────────────────────────────────────────────────────────

    private static List<class_1299<? extends class_1308>> buildPool(class_3218 world,
                                                                  class_2338 pos, int activationCount) {
        BiomeType biome = detectBiome(world, pos);
        // The lowercased enum name, such as "nether" or "overworld", is the key into the loaded
        // pool data.
        return ExtractionDataLoader.buildPool(biome.name().toLowerCase(), activationCount);
    }

    // ── Spawn position ───────────────────────────────────────────────────

    @Nullable
    private static class_2338 findSpawnPos(class_3218 world, class_3222 player, class_5819 rng) {
        class_243 playerPos = player.method_19538();
        class_243 lookAngle = player.method_5720();

        class_2338 best = null;
        double   bestScore = Double.NEGATIVE_INFINITY;

        // Eight random candidates; attempts whose column has no ground within 10 blocks are
        // skipped, and null results only if all eight fail.
        for (int attempt = 0; attempt < 8; attempt++) {
            float angle = rng.method_43057() * 2f * (float) Math.PI;
            // Candidates lie roughly 40 to 70 blocks from the player, far enough to arrive
            // off-screen.
            float dist  = 40f + rng.method_43057() * 30f;
            int dx = (int)(Math.cos(angle) * dist);
            int dz = (int)(Math.sin(angle) * dist);
            class_2338 ground = findGround(world, (int) playerPos.field_1352 + dx,
                    (int) playerPos.field_1351, (int) playerPos.field_1350 + dz);
            if (ground != null) {
                // Score = how much "behind the player" this position is.
                // Higher = more behind, lower = more in front.
                double score = -(((double) dx / dist) * lookAngle.field_1352 + ((double) dz / dist) * lookAngle.field_1350);
                if (score > bestScore) {
                    bestScore = score;
                    best = ground;
                }
            }
        }
        return best;
    }

    @Nullable
    private static class_2338 findGround(class_3218 world, int x, int startY, int z) {
        // Searches downward first, so a floor up to 10 blocks below wins over one above; a spot
        // needs a method_22347 block with a block below that fails it.
        for (int dy = 0; dy >= -10; dy--) {
            class_2338 p = new class_2338(x, startY + dy, z);
            if (world.method_22347(p) && !world.method_22347(p.method_10074())) return p;
        }
        for (int dy = 1; dy <= 10; dy++) {
            class_2338 p = new class_2338(x, startY + dy, z);
            if (world.method_22347(p) && !world.method_22347(p.method_10074())) return p;
        }
        return null;
    }

    /**
     * Static and shared across all worlds; spawnMob adds each creeper's UUID right after creation,
     * before it is positioned or added.
     */
    public static final java.util.Set<java.util.UUID> WAVE_CREEPERS = new java.util.HashSet<>();

    // ── Actual spawn ─────────────────────────────────────────────────────

    private static void spawnMob(class_3218 world, class_2338 spawnPos,
                                 class_1299<? extends class_1308> type, @Nullable class_3222 target) {
        class_5819 rng = world.method_8409();

        class_1308 mob = type.method_5883(world);
        if (mob == null) return;
        if(mob instanceof class_1548 creeper){
            WAVE_CREEPERS.add(creeper.method_5667());
        }

        // For ground-rising mobs the entity starts below spawnPos and SpawnAnimationHandler
        // steps it up. For everything else it spawns at spawnPos directly.
        int     spawnYOffset   = SpawnAnimationHandler.getSpawnDepthOffset(type);
        boolean isGroundRise   = SpawnAnimationHandler.isGroundRise(type);
        // Example: an offset of 3 starts the mob 3 blocks down; riseFromGround then takes
        // ceil(3/0.25) = 12 steps, one per tick, and snaps it to ground at tick 13.
        class_2338 actualSpawn = isGroundRise ? spawnPos.method_10087(spawnYOffset) : spawnPos;

        mob.method_5808(actualSpawn.method_10263() + 0.5, actualSpawn.method_10264(), actualSpawn.method_10260() + 0.5,
                rng.method_43057() * 360f, 0f);
        // Difficulty is sampled at the actual, possibly underground, spawn position.
        mob.method_5943(world,world.method_8404(actualSpawn),
                class_3730.field_16471, null);

        // Brief invisibility for non-rising thin-air materializers
        boolean useInvis = !isGroundRise &&
                type != class_1299.field_6105
                && type != class_1299.field_6134
                && type != class_1299.field_6117
                && type != class_1299.field_6090
                && type != class_1299.field_6145
                && type != class_1299.field_6069
                && type != class_1299.field_6128
                && type != class_1299.field_6078;
        // The effect lasts 10 ticks and is skipped for all ground risers and the listed types.
        if (useInvis) {
            mob.method_6092(new class_1293(class_1294.field_5905, 10, 0, false, false));
        }


        applyDaytimeFireResistance(world, mob, spawnPos);
        if (target != null) mob.method_5980(target);
        // Added before the animation because the scheduled rise tasks move the live entity and
        // stop once method_31481 reports it removed.
        world.method_8649(mob);

        // Hand off to the animation module — this is the only call you need to change
        // if you later want to improve how any individual mob type appears.
        SpawnAnimationHandler.playSpawnAnimation(world, spawnPos, mob);
    }

    /**
     * During the day give zombies, skeletons and phantoms
     * Fire Resistance so they don't immediately burn.
     */
    private static void applyDaytimeFireResistance(class_3218 world, class_1308 mob, class_2338 spawnPos) {
        // The check is world-wide; spawnPos plays no part in the decision.
        if (!world.method_8530()) return;
        boolean burnsSun = mob instanceof class_1642
                || mob instanceof class_1547
                || mob instanceof class_1593;
        if (burnsSun) {
            // 12000 ticks is ten minutes at the normal 20 ticks per second.
            mob.method_6092(new class_1293(class_1294.field_5918, 12000, 0, false, false));
        }
    }

    // ── Utility ──────────────────────────────────────────────────────────

    private static int nearbyMobCount(class_3218 world, class_2338 center, double radius) {
        class_238 box = new class_238(center).method_1014(radius);
        return world.method_8390(class_1308.class, box, e -> !e.method_31481()).size();
    }

    /**
     * Inclusive bound (<=) here, while findNearestPlayer uses a strict bound, so a player exactly
     * at maxDist is counted but not chosen as target.
     */
    public static int countNearbyPlayers(class_3218 world, class_2338 pos, double maxDist) {
        double maxSq = maxDist * maxDist;
        int count = 0;
        for (class_3222 p : world.method_8503().method_3760().method_14571()) {
            if (p.method_37908() == world && !p.method_7325()
                    && p.method_19538().method_1028(pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5) <= maxSq)
                count++;
        }
        return count;
    }

    @Nullable
    public static class_3222 findNearestPlayer(class_3218 world, class_2338 pos, double maxDist) {
        double maxSq = maxDist * maxDist;
        class_3222 nearest   = null;
        double     nearestSq = Double.MAX_VALUE;
        for (class_3222 p : world.method_8503().method_3760().method_14571()) {
            if (p.method_37908() == world && !p.method_7325()) {
                double dSq = p.method_19538().method_1028(pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5);
                // Ties keep the first player in the server list order; the result is null when no
                // eligible player is inside the radius.
                if (dSq < maxSq && dSq < nearestSq) { nearest = p; nearestSq = dSq; }
            }
        }
        return nearest;
    }
}
