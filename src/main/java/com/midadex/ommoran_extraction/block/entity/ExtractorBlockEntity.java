package com.midadex.ommoran_extraction.block.entity;

import com.midadex.ommoran_extraction.ModConfig;
import com.midadex.ommoran_extraction.block.AbstractExtractionNodeBlock;
import com.midadex.ommoran_extraction.block.AbstractNodeShellBlock;
import com.midadex.ommoran_extraction.block.ExtractorBlock;
import com.midadex.ommoran_extraction.block.ExtractorChassisBlock;
import com.midadex.ommoran_extraction.block.TransferNodeBlock;
import com.midadex.ommoran_extraction.extraction.ExtractionNode;
import com.midadex.ommoran_extraction.extraction.ExtractionPhase;
import com.midadex.ommoran_extraction.extraction.ExtractionSession;
import com.midadex.ommoran_extraction.extraction.NodeState;
import com.midadex.ommoran_extraction.extraction.ThreatSystem;
import com.midadex.ommoran_extraction.item.HazmatItem;
import com.midadex.ommoran_extraction.network.ExtractionNetwork;
import com.midadex.ommoran_extraction.registry.ModBlockEntities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.class_1262;
import net.minecraft.class_1263;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2371;
import net.minecraft.class_238;
import net.minecraft.class_2487;
import net.minecraft.class_2586;
import net.minecraft.class_2596;
import net.minecraft.class_2622;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_7225;

import org.jetbrains.annotations.Nullable;

/**
 * The Extractor block entity.
 *
 * <h3>Pyramid discovery</h3>
 * <p>Every 60 ticks the BE scans for extraction nodes and shells adjacent to it in each
 * of the six directions. A direction with a valid chassis wins over one without; after that
 * the larger pyramid wins.</p>
 *
 * <h3>Phase machine</h3>
 * <p>INACTIVE → DEPLOYING (20 ticks, anchoring) → EXTRACTING (session timer) → EXFILTRATING;
 * collecting the output returns the extractor to INACTIVE.</p>
 *
 * <h3>Overclocking</h3>
 * <p>While an overclocker is connected, the session runs with a 2x multiplier and the energy
 * cost doubles. Interruption below the early threshold reduces extraction capacity for 10s.
 * Below the late threshold it reduces capacity and enrages nearby mobs for 30s. Later
 * interruption damages the node's yield and enrages nearby mobs for 60s.</p>
 *
 * <h3>Energy cost</h3>
 * <p>Base: 8/tick (depth below 31), 16/tick (depth 31-65), 32/tick (depth 66+).
 * Overclock doubles all tiers and the pyramid multiplier scales them. Total energy consumed
 * is drained from connected generators.</p>
 */
public class ExtractorBlockEntity extends class_2586 implements class_1263 {

    // ── Constants ────────────────────────────────────────────────────────────

    private static final int OUTPUT_SLOTS = 9;

    /** Energy costs per tick at each depth tier. */
    private static final int ENERGY_COST_LOW  = 8;   // depth below 31
    private static final int ENERGY_COST_MID  = 16;  // depth 31–65
    private static final int ENERGY_COST_HIGH = 32;  // depth 66+

    /** How often (ticks) to refresh the cached generator list. */
    private static final int GEN_REFRESH_INTERVAL = 20;

    /** How often (ticks) to rescan for a nearby pyramid. */
    private static final int PYRAMID_REFRESH_INTERVAL = 60;

    /** Max pyramid layers scanned per direction (bounds the cube check). */
    private static final int PYRAMID_MAX_LAYERS = 4;

    private static final int DEPLOY_DELAY = 20;  // 1 second anchoring before session begins
    private static final int OVERCLOCK_DURATION = 200; // 10s
    private static final int ENRAGE_RADIUS = 16;

    // ── State ────────────────────────────────────────────────────────────────

    private ExtractionPhase phase = ExtractionPhase.INACTIVE;
    private int deployTicks = 0;
    /** Starts at -1 so the first tick, also the first after a reload, refreshes every cache. */
    private int tickCounter = -1;

    /** Timer-driven extraction loop. */
    private final ExtractionSession session = new ExtractionSession();

    /**
     * Output inventory — stored directly in this BE.
     * Items placed by the extractor accumulate here until they are collected.
     */
    private class_2371<class_1799> outputSlots = class_2371.method_10213(OUTPUT_SLOTS, class_1799.field_8037);

    // Overclock tracking
    private boolean overclocking = false;
    private int overclockTicks = 0;
    private long reducedCapacityUntil = 0L;   // game tick when early-overclock debuff expires
    private long enrageUntil = 0L;             // game tick when mob enrage expires

    // Pyramid state
    private int pyramidFluxMultiplier = 1;
    private int pyramidSize = 1;

    // Cached from last pyramid scan + generator refresh
    private transient List<HazmatHandlerBlockEntity> cachedHandlers = Collections.emptyList();
    private transient List<ResourceLockerBlockEntity> cachedResourceLockers = Collections.emptyList();
    private transient List<GeneratorBlockEntity> cachedGenerators = Collections.emptyList();
    private transient int generatorCount = 0;
    private transient int lastEnergyDrain = 0;
    private transient boolean cachedOverclockerConnected = false;
    private transient boolean chassisValid = false;

    /** Direction toward the active node (determined by pyramid scan). */
    @Nullable
    private transient class_2350 activeNodeDir = null;


    // Last slope direction and size for block removal cleanup
    @Nullable private transient class_2350 lastSlopeAway = null;
    private transient int lastSlopeSize = 0;

    // ── Construction ─────────────────────────────────────────────────────────

    public ExtractorBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.EXTRACTOR, pos, state);
    }

    // ── Server tick ──────────────────────────────────────────────────────────

    public static void serverTick(class_1937 level, class_2338 pos, class_2680 state, ExtractorBlockEntity be) {
        be.tickCounter++;

        boolean powered = level.method_49803(pos);

        // Recalculate pyramid direction + size every 60 ticks.
        if (be.tickCounter % PYRAMID_REFRESH_INTERVAL == 0) {
            // Prefer chassis-valid pyramids, then larger ones (first match wins on ties).
            class_2350 bestDir = null;
            // With no adjacent node or shell, bestDir stays null, the size stays 1 and
            // chassisValid becomes false, so an INACTIVE extractor cannot start deploying.
            int bestSize = 1;
            boolean bestChassis = false;
            for (class_2350 nodeDir : findAllNodeDirections(level, pos)) {
                class_2350 away = nodeDir.method_10153();
                int size = checkPyramidSize(level, pos, away);
                boolean chassis = checkChassisValid(level, pos, away, size);
                // The comparison on size is strict, so on a tie the direction found first in
                // class_2350.values() order is kept. A chassis-valid direction always replaces one
                // without a valid chassis, whatever its size.
                boolean better = bestDir == null
                        || (!bestChassis && chassis)
                        || (bestChassis == chassis && size > bestSize);
                if (better) {
                    bestDir = nodeDir;
                    bestSize = size;
                    bestChassis = chassis;
                }
            }
            be.activeNodeDir = bestDir;
            be.pyramidSize = bestSize;
            be.chassisValid = bestChassis;
            // Each extra layer doubles the multiplier: size 1 gives 1, size 2 gives 2, size 3
            // gives 4. checkPyramidSize can return at most PYRAMID_MAX_LAYERS + 1 = 5, so the
            // multiplier never exceeds 16.
            be.pyramidFluxMultiplier = 1 << (bestSize - 1);
        }

        // Refresh cached network data periodically — for pyramids larger than one layer,
        // scan from the block at the far end of the pyramid instead of the extractor.
        if (be.tickCounter % GEN_REFRESH_INTERVAL == 0) {
            // All four caches come from the same start point and range, so generators, handlers,
            // lockers and the overclocker flag always describe the same network snapshot. They can
            // be up to 19 ticks old.
            class_2338 powerInput = pos;
            if (be.activeNodeDir != null && be.pyramidSize > 1) {
                // The network scan starts pyramidSize - 1 blocks in the away direction. For
                // example, a size-3 pyramid scans from two blocks behind the extractor. A size-1
                // pyramid scans from the extractor itself.
                powerInput = pos.method_10079(be.activeNodeDir.method_10153(), be.pyramidSize - 1);
            }
            be.cachedGenerators = ExtractionNetwork.findGenerators(level, powerInput, ModConfig.get().transferNodeMaxRange);
            be.cachedHandlers = ExtractionNetwork.findHazmatHandlers(level, powerInput, ModConfig.get().transferNodeMaxRange);
            be.cachedResourceLockers = ExtractionNetwork.findResourceLockers(level, powerInput, ModConfig.get().transferNodeMaxRange);
            be.generatorCount = be.cachedGenerators.size();
            be.cachedOverclockerConnected = ExtractionNetwork.hasActiveOverclocker(level, powerInput, ModConfig.get().transferNodeMaxRange);
        }

        // Resolve which node is "active" — use the pyramid-chosen direction, otherwise scan all.
        ExtractionNode nodeBE = be.activeNodeDir != null
                ? findAdjacentNodeInDirection(level, pos, be.activeNodeDir)
                : findAdjacentNode(level, pos);

        switch (be.phase) {
            case INACTIVE -> {
                if (powered && be.chassisValid && nodeBE != null
                        && nodeBE.getNodeState().isInteractable()
                        && !be.cachedGenerators.isEmpty()) {
                    be.phase = ExtractionPhase.DEPLOYING;
                    be.deployTicks = 0;
                    be.method_5431();
                }
            }

            case DEPLOYING -> {
                if (!powered || !be.chassisValid || nodeBE == null
                        || !nodeBE.getNodeState().isInteractable() || be.cachedGenerators.isEmpty()) {
                    be.phase = ExtractionPhase.INACTIVE;
                    be.method_5431();
                    break;
                }
                be.deployTicks++;
                // The node's beginExtraction and the session start run together after exactly
                // DEPLOY_DELAY ticks of unbroken readiness. Any failed check during deploying
                // drops back to INACTIVE and restarts the count.
                if (be.deployTicks >= DEPLOY_DELAY) {
                    nodeBE.beginExtraction(level);
                    be.session.start(level);
                    be.phase = ExtractionPhase.EXTRACTING;
                    be.method_5431();
                }
            }

            case EXTRACTING -> {
                // ── Loss conditions ──────────────────────────────────────

                if (!powered) {
                    // The overclock penalty is applied before the node is cancelled, while nodeBE
                    // can still take yield damage in the late case.
                    if (be.overclocking) interruptOverclock(level, pos, be, nodeBE);
                    if (nodeBE != null) nodeBE.cancelExtraction(level);
                    be.overclocking = false;
                    be.overclockTicks = 0;
                    be.session.reset();
                    be.phase = ExtractionPhase.INACTIVE;
                    be.method_5431();
                    break;
                }
                if (!be.chassisValid) {
                    // Invalid chassis — extractor shuts down.
                    if (be.overclocking) interruptOverclock(level, pos, be, nodeBE);
                    // Unlike losing redstone power, an invalid chassis forfeits the node's
                    // material instead of cancelling.
                    if (nodeBE != null) nodeBE.forfeitExtraction(level);  // material lost
                    be.overclocking = false;
                    be.overclockTicks = 0;
                    be.session.reset();
                    be.phase = ExtractionPhase.INACTIVE;
                    be.method_5431();
                    break;
                }
                // When the node vanished or left ACTIVE, the session is dropped without
                // cancelling, forfeiting or interrupting the overclock, so no penalty is applied
                // here.
                if (nodeBE == null || nodeBE.getNodeState() != NodeState.ACTIVE) {
                    be.overclocking = false;
                    be.overclockTicks = 0;
                    be.session.reset();
                    be.phase = ExtractionPhase.INACTIVE;
                    be.method_5431();
                    break;
                }

                // ── Overclock state ──────────────────────────────────────

                if (!be.cachedOverclockerConnected && be.overclocking) {
                    // If the overclocker disappears between cache refreshes, the penalty is judged
                    // from progress in the current cycle.
                    interruptOverclock(level, pos, be, nodeBE);
                } else if (be.cachedOverclockerConnected) {
                    if (!be.overclocking) {
                        be.overclocking = true;
                        be.overclockTicks = 0;
                        be.method_5431();
                    } else {
                        be.overclockTicks++;
                        // Completing a 200-tick cycle only restarts the counter, so an
                        // interruption's severity depends on progress within the current cycle,
                        // not on total time overclocked.
                        if (be.overclockTicks >= OVERCLOCK_DURATION) {
                            // 10-second cycle completed without breach.
                            be.overclockTicks = 0;
                            be.method_5431();
                        }
                    }
                }

                // ── Energy drain ─────────────────────────────────────────

                int depth = nodeBE.getExtractionDepth();
                int baseCost = energyCostPerTick(depth);
                int mult = be.overclocking ? 2 : 1;
                // Worked example: at depth 40 with overclock on and a size-3 pyramid, the cost is
                // 16 * 2 * 4 = 128 energy per tick.
                int totalCost = baseCost * mult * be.pyramidFluxMultiplier;

                boolean debuffed = be.reducedCapacityUntil > level.method_8510();
                // While the capacity debuff is active, at most half the cost is requested, and
                // never less than 1. For example, a cost of 128 becomes a limit of 64.
                int drainLimit = debuffed ? Math.max(1, totalCost / 2) : totalCost;
                int pulled = drainFromGenerators(be.cachedGenerators, drainLimit);
                be.lastEnergyDrain = pulled;

                // The session advances only when the requested amount was pulled. Energy drained on
                // a short tick is not returned to the generators.
                if (pulled >= drainLimit) {
                    boolean done = be.session.tick(level, pos, nodeBE, be.pyramidSize, mult,
                            loot -> be.handleLoot(level, loot),
                            () -> {
                                be.method_5431();
                                level.method_8413(pos, state, state, 3);
                            });
                    // On completion the phase moves to EXFILTRATING and stays there until
                    // collectOutput resets it. The switch does nothing further for that phase.
                    if (done) {
                        nodeBE.completeExtraction(level);
                        be.overclocking = false;
                        be.overclockTicks = 0;
                        be.phase = ExtractionPhase.EXFILTRATING;
                    }

                    be.method_5431();

                    // While enraged, re-apply enrage to nearby mobs every 40 ticks.
                    if (be.tickCounter % 40 == 0 && be.enrageUntil > level.method_8510()) {
                        if (level instanceof class_3218 sl) {
                            class_3222 nearest = ThreatSystem.findNearestPlayer(sl, pos, ENRAGE_RADIUS * 1.5);
                            if (nearest != null) enrageMobs(level, pos, nearest);
                        }
                    }
                    break;
                } else {
                    // Insufficient energy — stop and reset node to PRISTINE.
                    // The extraction can be restarted once power is restored.
                    be.overclocking = false;
                    be.overclockTicks = 0;
                    // On an energy shortfall the node goes back to PRISTINE rather than being
                    // cancelled or forfeited, so it can be extracted again once power returns.
                    nodeBE.transitionTo(level, NodeState.PRISTINE);
                    be.session.reset();
                    be.phase = ExtractionPhase.INACTIVE;
                    be.method_5431();
                    break;
                }
            }
            default -> {}
        }

        // ── Update block active state ─────────────────────────────────────────
        boolean shouldBeActive = powered && (be.phase == ExtractionPhase.EXTRACTING
                || be.phase == ExtractionPhase.DEPLOYING);
        if (state.method_11654(ExtractorBlock.ACTIVE) != shouldBeActive) {
            level.method_8652(pos, state.method_11657(ExtractorBlock.ACTIVE, shouldBeActive), 3);
        }
    }

    // ── Loot output ──────────────────────────────────────────────────────────

    private void handleLoot(class_1937 level, class_1799 loot) {
        if (loot.method_7960()) return;

        // Hazmat goes to a connected hazmat handler that accepts it
        if (loot.method_7909() instanceof HazmatItem && level instanceof class_3218 sl) {
            // Hazmat is offered to handlers in cached order, and the first one that accepts it
            // keeps it. Without a server level, the hazmat handlers are skipped and the item goes
            // straight to the output slots.
            for (HazmatHandlerBlockEntity h : cachedHandlers) {
                if (h.receiveHazmat(loot, sl, h.method_11016())) return;
            }
        } else {
            // Resource goes to connected resource locker
            for (ResourceLockerBlockEntity locker : cachedResourceLockers) {
                if (locker.receiveItem(loot)) {
                    return;
                }
            }
        }

        // Fall back to own output slots
        for (int i = 0; i < outputSlots.size(); i++) {
            if (outputSlots.get(i).method_7960()) {
                // A copy is stored, and only into a completely empty slot. Items are never merged
                // into partly filled stacks, so at most nine loot stacks are held.
                outputSlots.set(i, loot.method_7972());
                return;
            }
        }
        // Full inventory: drop into world
        class_2248.method_9577(level, field_11867, loot);
    }

    // ── Output collection ────────────────────────────────────────────────────

    public void collectOutput(class_1657 player, class_1937 level) {
        for (int i = 0; i < outputSlots.size(); i++) {
            class_1799 stack = outputSlots.get(i);
            if (!stack.method_7960()) {
                // Whatever the player cannot take is dropped at the player's position. The slot is
                // cleared in either case.
                if (!player.method_7270(stack)) {
                    class_2248.method_9577(level, player.method_24515(), stack);
                }
                outputSlots.set(i, class_1799.field_8037);
            }
        }
        // Collecting always returns the extractor to INACTIVE, even if it was called during
        // another phase.
        phase = ExtractionPhase.INACTIVE;
        method_5431();
    }

    /** Drops output items into the world. */
    public void dropOutput(class_1937 level, class_2338 pos) {
        for (int i = 0; i < outputSlots.size(); i++) {
            if (!outputSlots.get(i).method_7960()) {
                class_2248.method_9577(level, pos, outputSlots.get(i));
                outputSlots.set(i, class_1799.field_8037);
            }
        }
    }

    public String outputSummary() {
        int count = 0;
        for (class_1799 s : outputSlots) if (!s.method_7960()) count++;
        return count + " item stack(s) ready";
    }

    // ── Block removal ────────────────────────────────────────────────────────

    /** Called when the extractor is removed from the world. */
    public void onRemoved(class_1937 level) {
        // This scans all six faces rather than the cached pyramid direction, so with several
        // adjacent nodes the first face in class_2350.values() order is affected.
        ExtractionNode nodeBE = findAdjacentNode(level, field_11867);
        if (nodeBE != null) {
            if (phase == ExtractionPhase.EXTRACTING) {
                // Being broken mid-extraction forfeits the extraction.
                nodeBE.forfeitExtraction(level);
            } else if (nodeBE.getNodeState() == NodeState.ACTIVE) {
                // An ACTIVE node that was not mid-extraction, for example while deploying, is
                // reset to PRISTINE without losing material.
                nodeBE.transitionTo(level, NodeState.PRISTINE);
            }
        }
        // Clear the cached slope data
        if (lastSlopeAway != null && lastSlopeSize > 1) {
            lastSlopeAway = null;
            lastSlopeSize = 0;
        }
        overclocking = false;
        overclockTicks = 0;
        session.reset();
        phase = ExtractionPhase.INACTIVE;
    }

    // ── Helper ───────────────────────────────────────────────────────────────

    private static void interruptOverclock(class_1937 level, class_2338 pos,
                                            ExtractorBlockEntity be, ExtractionNode nodeBE) {
        // If the overclock is not active, nothing is done, so callers may call this without
        // checking first.
        if (!be.overclocking) return;
        // Progress is a fraction of the 200-tick cycle. For example, 150 ticks gives 0.75, which
        // is compared against the configured early and late thresholds.
        float progress = (float) be.overclockTicks / OVERCLOCK_DURATION;

        class_3222 nearest = (level instanceof class_3218 sl)
                ? ThreatSystem.findNearestPlayer(sl, pos, 24.0) : null;

        if (progress < ModConfig.get().overclockEarlyThreshold) {
            // Early: reduced extraction capacity for 10s.
            be.reducedCapacityUntil = level.method_8510() + 200L;
        } else if (progress < ModConfig.get().overclockLateThreshold) {
            // Mid: enrage mobs and reduce capacity for 30s.
            be.reducedCapacityUntil = level.method_8510() + 600L;
            be.enrageUntil = level.method_8510() + 600L;
            if (nearest != null) enrageMobs(level, pos, nearest);
        } else {
            // Late: yield damage on the node and enrage mobs for 60s.
            if (nodeBE != null) nodeBE.applyYieldDamage(level, 15);
            be.enrageUntil = level.method_8510() + 1200L;
            if (nearest != null) enrageMobs(level, pos, nearest);
        }

        be.overclocking = false;
        be.overclockTicks = 0;
        be.method_5431();
    }

    /** Finds an ExtractionNode adjacent to the extractor (checks all 6 faces). */
    @Nullable
    static ExtractionNode findAdjacentNode(class_1937 level, class_2338 pos) {
        for (class_2350 dir : class_2350.values()) {
            ExtractionNode node = findAdjacentNodeInDirection(level, pos, dir);
            if (node != null) return node;
        }
        return null;
    }

    /** Finds an ExtractionNode adjacent to the extractor in a specific direction,
     *  either directly or via a shell block at that position. */
    @Nullable
    static ExtractionNode findAdjacentNodeInDirection(class_1937 level, class_2338 pos, class_2350 dir) {
        class_2338 adj = pos.method_10093(dir);
        class_2248 blk = level.method_8320(adj).method_26204();
        if (blk instanceof AbstractExtractionNodeBlock) {
            // The block must be a node block and also carry an ExtractionNode entity. A node block
            // without that entity yields null here and does not fall through to the shell search.
            if (level.method_8321(adj) instanceof ExtractionNode node) return node;
        }
        if (blk instanceof AbstractNodeShellBlock) {
            // Behind a shell, the first node block found in a 7x7x7 cube around the shell (343
            // positions, in x, y, z loop order) is returned. This need not be the node nearest the
            // extractor.
            return findCoreNear(level, adj, 3);
        }
        return null;
    }

    @Nullable
    private static ExtractionNode findCoreNear(class_1937 level, class_2338 from, int radius) {
        for (int dx = -radius; dx <= radius; dx++)
        for (int dy = -radius; dy <= radius; dy++)
        for (int dz = -radius; dz <= radius; dz++) {
            class_2338 candidate = from.method_10069(dx, dy, dz);
            if (level.method_8320(candidate).method_26204() instanceof AbstractExtractionNodeBlock) {
                if (level.method_8321(candidate) instanceof ExtractionNode node) return node;
            }
        }
        return null;
    }

    /** Pulls energy from generators until {@code needed} is met. Returns energy actually drained. */
    private static int drainFromGenerators(List<GeneratorBlockEntity> generators, int needed) {
        int pulled = 0;
        for (GeneratorBlockEntity gen : generators) {
            // Generators for which method_11015 reports true are skipped and contribute nothing.
            if (gen.method_11015()) continue;
            // Each generator is asked only for the remainder still needed, so the total pulled
            // does not exceed needed unless a generator returns more than it was asked for.
            pulled += gen.drainEnergy(needed - pulled);
            if (pulled >= needed) break;
        }
        return pulled;
    }

    private static int energyCostPerTick(int depth) {
        if (depth >= 66) return ENERGY_COST_HIGH;
        if (depth >= 31) return ENERGY_COST_MID;
        return ENERGY_COST_LOW;
    }

    private static void enrageMobs(class_1937 level, class_2338 pos, class_3222 player) {
        level.method_8390(class_1588.class,
                new class_238(pos).method_1014(ENRAGE_RADIUS),
                e -> !e.method_31481())
           .forEach(mob -> mob.method_5980(player));
    }

    public void applyAdjacentNodeYieldDamage(class_1937 level, int damage) {
        ExtractionNode node = findAdjacentNode(level, field_11867);
        if (node != null) node.applyYieldDamage(level, damage);
    }

    // ── Getters ──────────────────────────────────────────────────────────────

    public ExtractionPhase getPhase()          { return phase; }
    public boolean isExtracting()              { return phase == ExtractionPhase.EXTRACTING; }
    public boolean isOverclocking()            { return overclocking; }
    public float getOverclockProgress()        { return overclocking ? (float) overclockTicks / OVERCLOCK_DURATION : 0f; }
    /**
     * The session progress is scaled from a 0 to 10000 range to a whole percentage. For example,
     * 2550 becomes 25.
     */
    public int getExtractionProgress()         { return (int)(session.getProgress() / (float) ExtractionNode.TOTAL_EXTRACTION_TICKS * 100.0F); }
    public int getGeneratorCount()             { return generatorCount; }
    public int getLastEnergyDrain()            { return lastEnergyDrain; }
    public boolean hasAdjacentNode(class_1937 level) { return findAdjacentNode(level, field_11867) != null; }
    /** Returns the cached pyramid layer count (1 = flat, 2+ = pyramidal boost). */
    public int getPyramidSize()                { return pyramidSize; }
    /** Returns the extraction multiplier from the pyramid (1x, 2x, 4x, 8x…). */
    public int getPyramidFluxMultiplier()      { return pyramidFluxMultiplier; }
    /** True if every block of the active pyramid's chassis is a chassis, transfer node or shell block. */
    public boolean isChassisValid()            { return chassisValid; }

    public int getNodeDepth() {
        if (field_11863 == null) return 0;
        ExtractionNode node = findAdjacentNode(field_11863, field_11867);
        return node != null ? node.getExtractionDepth() : 0;
    }

    // ── Pyramid discovery ────────────────────────────────────────────────────

    /**
     * Finds every extraction-node or shell direction adjacent to the extractor.
     * Each result is the block→node direction (opposite of the "away" direction).
     */
    private static List<class_2350> findAllNodeDirections(class_1937 level, class_2338 pos) {
        List<class_2350> dirs = new ArrayList<>();
        for (class_2350 dir : class_2350.values()) {
            class_2248 blk = level.method_8320(pos.method_10093(dir)).method_26204();
            if (blk instanceof AbstractExtractionNodeBlock || blk instanceof AbstractNodeShellBlock) {
                dirs.add(dir);
            }
        }
        return dirs;
    }

    /**
     * Walks outward from the extractor in {@code away} one layer at a time.
     *
     * <p>Returns the first layer that is not complete, or {@code PYRAMID_MAX_LAYERS + 1}
     * if all scanned layers are complete.</p>
     */
    private static int checkPyramidSize(class_1937 level, class_2338 apex, class_2350 away) {
        for (int layer = 1; layer <= PYRAMID_MAX_LAYERS; layer++) {
            if (!isLayerComplete(level, apex, away, layer)) return layer;
        }
        // When every scanned layer is complete the result is one past the maximum, which is 5. The
        // size is therefore the index of the first incomplete layer.
        return PYRAMID_MAX_LAYERS + 1;
    }

    /**
     * Checks that the block at distance {@code layer} in direction {@code away} from the
     * extractor is an ExtractorBlock or any AbstractNodeShellBlock.
     */
    private static boolean isLayerComplete(class_1937 level, class_2338 apex, class_2350 away, int layer) {
        class_2338 center = apex.method_10079(away, layer);
        for (int a = -layer; a <= layer; a++) {
            for (int b = -layer; b <= layer; b++) {
                // Only the centre position (a = b = 0) passes this guard, so each layer tests a
                // single block on the away axis. The loop bounds only set how many iterations are
                // skipped.
                if (a != 0 || b != 0) continue;          // only the center block is checked
                class_2338 blockPos = offsetPerp(center, away, a, b);
                class_2248 blk = level.method_8320(blockPos).method_26204();
                if (!(blk instanceof ExtractorBlock) && !(blk instanceof AbstractNodeShellBlock)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Verifies that every block in the cube of side {@code baseSide} that starts
     * {@code pyramidSize} blocks away from the extractor is one of: ExtractorChassisBlock,
     * TransferNodeBlock, or AbstractNodeShellBlock.
     */
    private static boolean checkChassisValid(class_1937 level, class_2338 apex, class_2350 away, int pyramidSize) {
        // The base side grows by 2 per layer: size 1 gives 1, size 2 gives 3, size 3 gives 5, size
        // 5 gives 9. The volume checked is baseSide cubed, so 729 blocks at size 5.
        int baseSide = pyramidSize <= 1 ? 1 : 2 * (pyramidSize - 1) + 1;
        int half = (baseSide - 1) / 2; // 0 for 1×1, 1 for 3×3, 4 for 9×9

        // The chassis cube starts pyramidSize blocks out along the away axis and extends baseSide
        // blocks further along it.
        class_2338 faceCenter = apex.method_10079(away, pyramidSize);

        for (int depth = 0; depth < baseSide; depth++) {
            class_2338 sliceCenter = faceCenter.method_10079(away, depth);
            for (int a = -half; a <= half; a++) {
                for (int b = -half; b <= half; b++) {
                    class_2338 blockPos = offsetPerp(sliceCenter, away, a, b);
                    class_2248 blk = level.method_8320(blockPos).method_26204();
                    if (!(blk instanceof ExtractorChassisBlock)
                            && !(blk instanceof TransferNodeBlock)
                            && !(blk instanceof AbstractNodeShellBlock)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /** Maps a (a, b) shell coordinate to a world position given the away axis. */
    private static class_2338 offsetPerp(class_2338 center, class_2350 away, int a, int b) {
        // a and b are the two axes perpendicular to away. For the X axis they map to y and z, for
        // Y to x and z, and for Z to x and y.
        return switch (away.method_10166()) {
            case field_11048 -> center.method_10069(0, a, b);
            case field_11052 -> center.method_10069(a, 0, b);
            case field_11051 -> center.method_10069(a, b, 0);
        };
    }

    // ── Container (output slots) ─────────────────────────────────────────────

    @Override public int method_5439() { return OUTPUT_SLOTS; }
    @Override public boolean method_5442() {
        for (class_1799 s : outputSlots) if (!s.method_7960()) return false;
        return true;
    }
    @Override public class_1799 method_5438(int slot) {
        // Out-of-range slots read as the empty stack instead of throwing.
        return slot >= 0 && slot < OUTPUT_SLOTS ? outputSlots.get(slot) : class_1799.field_8037;
    }
    @Override public class_1799 method_5434(int slot, int amount) {
        class_1799 taken = class_1262.method_5430(outputSlots, slot, amount);
        if (!taken.method_7960()) method_5431();
        return taken;
    }
    @Override public class_1799 method_5441(int slot) { return class_1262.method_5428(outputSlots, slot); }
    /**
     * Returns false for every slot and stack.
     */
    @Override public boolean method_5437(int slot, class_1799 stack) { return false; }
    @Override public void method_5447(int slot, class_1799 stack) {
        if (slot >= 0 && slot < OUTPUT_SLOTS) {
            outputSlots.set(slot, stack);
            method_5431();
        }
    }
    @Override public boolean method_5443(class_1657 player) { return true; }
    @Override public void method_5448() {
        outputSlots.replaceAll(s -> class_1799.field_8037);
        method_5431();
    }

    // ── Client tick ──────────────────────────────────────────────────────────

    public static void clientTick(class_1937 level, class_2338 pos, class_2680 state, ExtractorBlockEntity be) {
        // Only the session's client-side effects run on the client. The phase logic is
        // server-only.
        be.session.clientTick(level, pos);
    }

    // ── NBT ──────────────────────────────────────────────────────────────────

    @Override
    protected void method_11007(class_2487 tag, class_7225.class_7874 registries) {
        super.method_11007(tag, registries);
        // Pyramid, chassis and network caches are not saved; the first tick after loading
        // rebuilds them before the phase logic runs.
        tag.method_10582("phase", phase.name());
        tag.method_10569("deployTicks", deployTicks);
        tag.method_10556("overclocking", overclocking);
        tag.method_10569("overclockTicks", overclockTicks);
        tag.method_10544("reducedCapacityUntil", reducedCapacityUntil);
        tag.method_10544("enrageUntil", enrageUntil);
        session.save(tag);
        class_1262.method_5426(tag, outputSlots, registries);
    }

    @Override
    public void method_11014(class_2487 tag, class_7225.class_7874 registries) {
        super.method_11014(tag, registries);
        // A stored phase name that does not match an ExtractionPhase constant loads as INACTIVE.
        try { phase = ExtractionPhase.valueOf(tag.method_10558("phase")); }
        catch (IllegalArgumentException ignored) { phase = ExtractionPhase.INACTIVE; }
        deployTicks = tag.method_10550("deployTicks");
        overclocking = tag.method_10577("overclocking");
        overclockTicks = tag.method_10550("overclockTicks");
        reducedCapacityUntil = tag.method_10537("reducedCapacityUntil");
        enrageUntil = tag.method_10537("enrageUntil");
        session.load(tag);
        class_1262.method_5429(tag, outputSlots, registries);
    }

    @org.jetbrains.annotations.Nullable
    public class_2622 toUpdatePacket() { return class_2622.method_38585(this); }
    @Override public class_2487 method_16887(class_7225.class_7874 registries) { return method_38244(registries); }
    @org.jetbrains.annotations.Nullable
    @Override public class_2596 method_38235() { return toUpdatePacket(); }
}
