package com.midadex.ommoran_extraction.block.entity;

import com.midadex.ommoran_extraction.ModConfig;
import com.midadex.ommoran_extraction.block.AbstractExtractionNodeBlock;
import com.midadex.ommoran_extraction.block.AbstractNodeShellBlock;
import com.midadex.ommoran_extraction.block.EndNodeBlock;
import com.midadex.ommoran_extraction.block.NetherNodeBlock;
import com.midadex.ommoran_extraction.extraction.DimensionSchool;
import com.midadex.ommoran_extraction.extraction.ExtractionNode;
import com.midadex.ommoran_extraction.extraction.ExtractionSession;
import com.midadex.ommoran_extraction.extraction.NodeState;
import com.midadex.ommoran_extraction.registry.ModBlockEntities;

import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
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
 * The core BlockEntity for every extraction node.
 *
 * <p>Holds all persistent node state (school, extraction depth, cooldown timer, yield
 * reduction, etc.) and drives both the server-tick logic and the client-tick visuals
 * via two separate static ticker methods.
 *
 * <p>The node can also host an RPG-mode extraction via {@link #triggerRpgExtraction(class_1937)}.
 * When RPG mode is enabled and a player is nearby, the extraction is advanced each tick by
 * {@link ExtractionSession}. Once the session completes the node transitions to either
 * DEPLETED or COOLDOWN (depending on the configured respawn mode).
 *
 * <p>Respawn modes:
 * <ul>
 *   <li>{@code TIERED}/{@code COOLDOWN} — node reappears after {@code nodeCooldownTicks}.</li>
 *   <li>{@code FINITE} — node is permanently depleted after one extraction.</li>
 * </ul>
 */
public class ExtractionNodeBlockEntity extends class_2586 implements ExtractionNode {

    /** School of energy this node taps. */
    private DimensionSchool school;

    /** Progress toward a complete extraction (0–100). */
    private int extractionDepth = 0;

    /**
     * Lifecycle state; saved by name and parsed back with a PRISTINE fallback.
     */
    private NodeState nodeState = NodeState.PRISTINE;

    /** Flat percentage reduction applied to extraction yields (0–100). */
    private int yieldReduction = 0;

    /** Game tick at which the node transitions from COOLDOWN back to PRISTINE. */
    private long cooldownUntil = 0;

    /** {@code true} while an RPG-mode extraction session is running. */
    private boolean rpgActive = false;

    /**
     * Game tick at which no player was first found within RPG proximity; 0 while a player is nearby.
     * Used to enforce the grace-period before an inactive RPG extraction is abandoned.
     */
    private long rpgProximityMissingStart = 0;

    /** Runs the RPG-mode extraction. */
    private final ExtractionSession session = new ExtractionSession();

    /** Radius (in blocks) of the shell sphere around this node. */
    public static final int SPHERE_RADIUS = 2;

    // -------------------------------------------------------------------------
    // Constructors
    // -------------------------------------------------------------------------

    public ExtractionNodeBlockEntity(class_2338 pos, class_2680 blockState, DimensionSchool school) {
        super(ModBlockEntities.EXTRACTION_NODE, pos, blockState);
        this.school = school;
    }

    /** Inferred-school constructor. */
    public ExtractionNodeBlockEntity(class_2338 pos, class_2680 blockState) {
        super(ModBlockEntities.EXTRACTION_NODE, pos, blockState);
        this.school = inferSchool(blockState);
    }

    /**
     * Infers the dimension school from the block type when no explicit school is passed.
     * Nether nodes tap THERMAL energy; End nodes tap CRYO; everything else is MINERAL.
     */
    private static DimensionSchool inferSchool(class_2680 state) {
        if (state.method_26204() instanceof NetherNodeBlock) return DimensionSchool.THERMAL;
        if (state.method_26204() instanceof EndNodeBlock)    return DimensionSchool.CRYO;
        return DimensionSchool.MINERAL;
    }

    // -------------------------------------------------------------------------
    // Tickers
    // -------------------------------------------------------------------------

    /**
     * Server-side tick.
     * Handles cooldown expiry and advances any active RPG extraction session.
     */
    public static void serverTick(class_1937 level, class_2338 pos, class_2680 state, ExtractionNodeBlockEntity be) {
        // Re-spawn the node once the cooldown timer expires
        if (be.nodeState == NodeState.COOLDOWN && level.method_8510() >= be.cooldownUntil) {
            // Compares against absolute game time, so a cooldown saved to disk still expires on
            // the correct tick after reload. The respawned node yields in full again.
            be.yieldReduction = 0;
            be.transitionTo(level, NodeState.PRISTINE);
        }

        // An active session stalls, without being abandoned, while RPG mode is turned off in
        // config.
        if (be.rpgActive && ModConfig.get().rpgMode) {
            be.tickRpgExtraction(level, pos);
        }
    }

    /**
     * Runs one RPG extraction tick. Checks that a player is within the configured proximity
     * radius; starts a grace-period countdown if none is present. Abandons the session (and
     * triggers a cooldown) if no player returns before the grace period expires.
     */
    private void tickRpgExtraction(class_1937 level, class_2338 pos) {
        boolean playerNearby = false;
        if (level instanceof class_3218 serverLevel) {
            int r = ModConfig.get().rpgProximityRadius;
            // Uses the squared radius as a long so the squared distances need no square root and
            // r*r cannot overflow int.
            long rSq = (long) r * r;
            for (class_3222 p : serverLevel.method_18456()) {
                // Distances are measured to the block centre, hence the 0.5 offsets.
                double dx = p.method_23317() - (pos.method_10263() + 0.5);
                double dy = p.method_23318() - (pos.method_10264() + 0.5);
                double dz = p.method_23321() - (pos.method_10260() + 0.5);
                if (dx * dx + dy * dy + dz * dz <= rSq) { playerNearby = true; break; }
            }
        }

        if (!playerNearby) {
            // Start or continue the grace period
            if (rpgProximityMissingStart == 0) {
                rpgProximityMissingStart = level.method_8510();
            } else if (level.method_8510() - rpgProximityMissingStart >= ModConfig.get().rpgGracePeriodTicks) {
                // Grace period expired — abandon the extraction
                rpgActive                = false;
                rpgProximityMissingStart = 0;
                session.reset();
                // Abandoning always uses the full cooldown and never depletes, whatever the
                // respawn mode.
                cooldownUntil = level.method_8510() + ModConfig.get().nodeCooldownTicks;
                transitionTo(level, NodeState.COOLDOWN);
                return;
            }
        } else {
            // Any returning player resets the grace period completely rather than pausing it.
            rpgProximityMissingStart = 0;
        }

        // Loot drops at the topmost shell block
        boolean done = session.tick(level, pos, this, 1, 1,
            loot -> class_2248.method_9577(level, findTopmostShellPos(level), loot),
            () -> { method_5431(); level.method_8413(pos, method_11010(), method_11010(), 3); });

        // Persist the updated session data
        method_5431();

        // The session is reset before completeExtraction so a reload after the state change cannot
        // resume a finished session.
        if (done) {
            rpgActive                = false;
            rpgProximityMissingStart = 0;
            session.reset();
            completeExtraction(level);
        }
    }

    /**
     * Client-side tick — purely cosmetic. Forwards the call to the extraction session.
     */
    public static void clientTick(class_1937 level, class_2338 pos, class_2680 state, ExtractionNodeBlockEntity be) {
        be.session.clientTick(level, pos);
    }

    /**
     * Returns the position of the topmost {@link AbstractNodeShellBlock} in the
     * sphere around this node. Falls back to the position above the node if none found.
     */
    private class_2338 findTopmostShellPos(class_1937 level) {
        int r = SPHERE_RADIUS;
        // Scans from the top layer down and returns the first shell found, so the result is the
        // highest shell; ties on a layer go to the lowest dx, then dz.
        for (int dy = r; dy >= -r; dy--) {
            for (int dx = -r; dx <= r; dx++) {
                for (int dz = -r; dz <= r; dz++) {
                    // Skips the cube corners outside the sphere; with radius 2 this keeps offsets
                    // whose squared length is at most 4.
                    if (dx*dx + dy*dy + dz*dz > r*r) continue;
                    class_2338 candidate = this.field_11867.method_10069(dx, dy, dz);
                    if (level.method_8320(candidate).method_26204() instanceof AbstractNodeShellBlock) {
                        return candidate;
                    }
                }
            }
        }
        // Returns the block directly above the node when no shell exists.
        return this.field_11867.method_10084();
    }

    // -------------------------------------------------------------------------
    // State transitions  (implements ExtractionNode)
    // -------------------------------------------------------------------------

    /**
     * Transitions the node to {@code newState}, updates the block's ACTIVE property,
     * and updates the ACTIVE property of all surrounding shell blocks.
     */
    @Override
    public void transitionTo(class_1937 level, NodeState newState) {
        this.nodeState = newState;
        // The state field is saved before the block-state change so the block entity data is
        // already current when the update is sent.
        method_5431();

        boolean shouldBeActive = (newState == NodeState.ACTIVE);
        class_2680 currentBlock = method_11010();
        if (currentBlock.method_28498(AbstractExtractionNodeBlock.ACTIVE) &&
                currentBlock.method_11654(AbstractExtractionNodeBlock.ACTIVE) != shouldBeActive) {
            level.method_8652(field_11867, currentBlock.method_11657(AbstractExtractionNodeBlock.ACTIVE, shouldBeActive), 3);
        }

        // Flag 2 pushes the new entity data to clients even when the ACTIVE property did not
        // change; the old state captured earlier is passed as the previous state.
        level.method_8413(field_11867, currentBlock, method_11010(), 2);
        updateSurroundingShells(level, shouldBeActive);
    }

    /** Propagates the ACTIVE state to all shell blocks within {@link #SPHERE_RADIUS}. */
    private void updateSurroundingShells(class_1937 level, boolean active) {
        int r = SPHERE_RADIUS;
        for (int dx = -r; dx <= r; dx++) {
            for (int dy = -r; dy <= r; dy++) {
                for (int dz = -r; dz <= r; dz++) {
                    // Skips the node's own position; only shell blocks around it are touched.
                    if (dx == 0 && dy == 0 && dz == 0) continue;
                    if (dx*dx + dy*dy + dz*dz > r*r) continue;
                    class_2338 shellPos = field_11867.method_10069(dx, dy, dz);
                    class_2680 shellState = level.method_8320(shellPos);
                    // Reads ACTIVE only after confirming a shell block, and writes only on a
                    // change to avoid redundant block updates.
                    if (shellState.method_26204() instanceof AbstractNodeShellBlock &&
                            shellState.method_11654(AbstractNodeShellBlock.ACTIVE) != active) {
                        level.method_8652(shellPos, shellState.method_11657(AbstractNodeShellBlock.ACTIVE, active), 3);
                    }
                }
            }
        }
    }

    // -------------------------------------------------------------------------
    // Extraction lifecycle  (implements ExtractionNode)
    // -------------------------------------------------------------------------

    @Override
    public void triggerRpgExtraction(class_1937 level) {
        rpgActive                = true;
        rpgProximityMissingStart = 0;
        session.start(level);
        // Resets depth and marks the node ACTIVE after the session has started.
        beginExtraction(level);
    }

    @Override
    public void beginExtraction(class_1937 level) {
        extractionDepth = 0;
        transitionTo(level, NodeState.ACTIVE);
    }

    @Override
    public void completeExtraction(class_1937 level) {
        extractionDepth = 0;
        switch (ModConfig.get().nodeRespawnMode) {
            case FINITE -> transitionTo(level, NodeState.DEPLETED);
            // COOLDOWN and TIERED behave identically here; both set a full cooldown before
            // switching state.
            case COOLDOWN, TIERED -> {
                cooldownUntil = level.method_8510() + ModConfig.get().nodeCooldownTicks;
                transitionTo(level, NodeState.COOLDOWN);
            }
        }
    }

    @Override
    public void cancelExtraction(class_1937 level) {
        extractionDepth = 0;
        transitionTo(level, NodeState.PRISTINE);
    }

    /**
     * Abandons an in-progress extraction. FINITE nodes are permanently depleted;
     * all other modes enter a shortened cooldown (half the normal duration).
     */
    @Override
    public void forfeitExtraction(class_1937 level) {
        extractionDepth = 0;
        switch (ModConfig.get().nodeRespawnMode) {
            case FINITE -> transitionTo(level, NodeState.DEPLETED);
            default -> {
                // Uses integer division on a long, so an odd cooldown rounds down, e.g. 1201 ticks
                // gives 600.
                cooldownUntil = level.method_8510() + (ModConfig.get().nodeCooldownTicks / 2L);
                transitionTo(level, NodeState.COOLDOWN);
            }
        }
    }

    @Override
    public void applyYieldDamage(class_1937 level, int percentDamage) {
        // Damage accumulates and is capped at 100; reaching 100 completes the extraction instead
        // of marking the node DAMAGED.
        yieldReduction = Math.min(100, yieldReduction + percentDamage);
        if (yieldReduction >= 100) {
            completeExtraction(level);
        } else {
            transitionTo(level, NodeState.DAMAGED);
        }
    }

    @Override
    public void incrementDepth(int amount) {
        // Depth is capped at 100 and never drops here; only the lifecycle methods reset it to 0.
        extractionDepth = Math.min(100, extractionDepth + amount);
        method_5431();
    }

    /** Returns the effective yield multiplier after damage (100 = full, 0 = none). */
    @Override
    public int getEffectiveYieldMultiplier() {
        return Math.max(0, 100 - yieldReduction);
    }

    // -------------------------------------------------------------------------
    // Persistence
    // -------------------------------------------------------------------------

    @Override
    protected void method_11007(class_2487 tag, class_7225.class_7874 registries) {
        super.method_11007(tag, registries);
        tag.method_10582("school",           school.getId());
        tag.method_10569("extractionDepth",  extractionDepth);
        tag.method_10582("nodeState",        nodeState.name());
        tag.method_10569("yieldReduction",   yieldReduction);
        tag.method_10544("cooldownUntil",    cooldownUntil);
        tag.method_10556("rpgActive",        rpgActive);
        tag.method_10544("rpgProximityMissingStart", rpgProximityMissingStart);
        session.save(tag);
    }

    @Override
    public void method_11014(class_2487 tag, class_7225.class_7874 registries) {
        super.method_11014(tag, registries);
        // The school stored in the tag overrides the one inferred in the constructor.
        this.school           = DimensionSchool.fromId(tag.method_10558("school"));
        this.extractionDepth  = tag.method_10550("extractionDepth");
        this.nodeState        = parseState(tag.method_10558("nodeState"));
        this.yieldReduction   = tag.method_10550("yieldReduction");
        this.cooldownUntil    = tag.method_10537("cooldownUntil");
        this.rpgActive        = tag.method_10577("rpgActive");
        this.rpgProximityMissingStart = tag.method_10537("rpgProximityMissingStart");
        // The session is restored from the same tag that save() wrote into, so its keys share that
        // tag with the node's own keys.
        session.load(tag);
    }

    private static NodeState parseState(String name) {
        // Unknown or missing state names fall back to PRISTINE instead of failing the load.
        try { return NodeState.valueOf(name); }
        catch (IllegalArgumentException e) { return NodeState.PRISTINE; }
    }

    // -------------------------------------------------------------------------
    // Client sync
    // -------------------------------------------------------------------------

    @Nullable
    public class_2622 toUpdatePacket() { return class_2622.method_38585(this); }

    /**
     * The client receives the full saved data, session included, in the initial chunk data.
     */
    @Override
    public class_2487 method_16887(class_7225.class_7874 registries) { return method_38244(registries); }

    // -------------------------------------------------------------------------
    // ExtractionNode accessors  (implements ExtractionNode)
    // -------------------------------------------------------------------------

    @Override public DimensionSchool getSchool()           { return school; }
    @Override public NodeState       getNodeState()        { return nodeState; }
    @Override public int             getExtractionDepth()  { return extractionDepth; }
    @Override public int             getYieldReduction()   { return yieldReduction; }
    @Override public long            getCooldownUntil()    { return cooldownUntil; }
    @Override public boolean         isRpgActive()         { return rpgActive; }

    // -------------------------------------------------------------------------
    // class_2586
    // -------------------------------------------------------------------------

    @Nullable
    @Override
    public class_2596 method_38235() { return toUpdatePacket(); }
}
