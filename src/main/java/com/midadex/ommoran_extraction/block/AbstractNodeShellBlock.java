package com.midadex.ommoran_extraction.block;

import com.midadex.ommoran_extraction.ModConfig;
import com.midadex.ommoran_extraction.extraction.DimensionSchool;
import com.midadex.ommoran_extraction.extraction.ExtractionNode;
import com.midadex.ommoran_extraction.extraction.NodeState;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2394;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2746;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5250;
import net.minecraft.class_5819;

/**
 * Abstract base for the passive "shell" blocks around a node's core.
 *
 * Shells have no block entity  they derive their state at runtime by scanning
 * nearby blocks for an {@link ExtractionNode}:
 *
 * <ul>
 *   <li><b>Active</b> (ACTIVE=true)  the node inside is running.</li>
 *   <li><b>Pristine</b>  the core is PRISTINE, or no core was found.</li>
 *   <li><b>Depleted</b>  the core is DEPLETED or in COOLDOWN.</li>
 *   <li><b>Idle</b>  any other core state.</li>
 * </ul>
 *
 * The {@link #ACTIVE} blockstate property drives light level and the active
 * particle path.
 *
 * To find which state to display, {@code findCore()} is called in
 * {@code randomDisplayTick} and the core's {@link NodeState} is read.
 */
public abstract class AbstractNodeShellBlock extends class_2248 {

    /** Mirrors the ACTIVE state of the enclosed extraction node. */
    public static final class_2746 ACTIVE = class_2746.method_11825("active");

    /**
     * Same default as the core block: shells start with ACTIVE false and light 6.
     */
    protected AbstractNodeShellBlock(class_4970.class_2251 properties) {
        super(properties);
        this.method_9590(this.field_10647.method_11664().method_11657(ACTIVE, false));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        // Required for the ACTIVE default that the constructor sets.
        builder.method_11667(ACTIVE);
    }

    // -----------------------------------------------------------------------
    // Interaction  mirrors AbstractExtractionNodeBlock, uses findCore()
    // -----------------------------------------------------------------------

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 level, class_2338 pos, class_1657 player, class_3965 hit) {
        if (level.method_8608()) return class_1269.field_5812;

        // The scan runs on every server-side click. With no core within three blocks, the click
        // does nothing but is still reported as handled.
        ExtractionNode node = findCore(level, pos);
        if (node != null) {
            if (ModConfig.get().rpgMode) {
                // --- RPG mode: trigger extraction on right-click ---
                NodeState ns = node.getNodeState();

                // Checked before the state test, so a running cycle is never restarted from a
                // shell.
                if (node.isRpgActive()) {
                    player.method_7353(
                            class_2561.method_43471("message.ommoran_extraction.rpg_extraction_active"),
                            true);

                } else if (ns == NodeState.PRISTINE || ns == NodeState.DAMAGED) {
                    node.triggerRpgExtraction(level);
                    player.method_7353(
                            class_2561.method_43471("message.ommoran_extraction.rpg_extraction_started"),
                            true);
                } else {
                    class_5250 status = class_2561.method_43469("message.ommoran_extraction.node_status",
                            class_2561.method_43471("message.ommoran_extraction.school_" + node.getSchool().getId()),
                            class_2561.method_43471("message.ommoran_extraction.node_state_" + ns.name().toLowerCase()));
                    // Only cooldown adds the remaining time; other states show school and state
                    // alone.
                    if (ns == NodeState.COOLDOWN) status.method_10852(proximityCooldownComponent(node, level));
                    player.method_7353(status, true);
                }
                return class_1269.field_21466;
            }

            // --- Standard mode: show state, cooldown, depth and yield reduction ---
            NodeState ns = node.getNodeState();
            int depth = node.getExtractionDepth();
            int reduction = node.getYieldReduction();
            DimensionSchool school = node.getSchool();
            class_5250 status = class_2561.method_43469("message.ommoran_extraction.node_status",
                    class_2561.method_43471("message.ommoran_extraction.school_" + school.getId()),
                    class_2561.method_43471("message.ommoran_extraction.node_state_" + ns.name().toLowerCase()));
            // Unlike the core block, shells also show cooldown time in standard mode, placed
            // before depth and reduction.
            if (ns == NodeState.COOLDOWN) status.method_10852(proximityCooldownComponent(node, level));
            if (depth > 0) status.method_10852(class_2561.method_43469("message.ommoran_extraction.node_depth", depth));
            if (reduction > 0) status.method_10852(class_2561.method_43469("message.ommoran_extraction.node_yield_reduction", reduction));
            player.method_7353(status, true);
        }
        return class_1269.field_21466;
    }

    // -----------------------------------------------------------------------
    // Core lookup (for particle + interaction logic)
    // -----------------------------------------------------------------------

    /**
     * Scans a 3-block radius for an {@link ExtractionNode}.
     * Returns the first found block entity, or null if not present.
     */
    private static ExtractionNode findCore(class_1937 level, class_2338 shellPos) {
        // Covers a 7×7×7 cube, which is 343 block entity lookups including the shell's own
        // position.
        final int r = 3;
        // Search order is dx, then dy, then dz, each from -3 upward. With two cores in range, the
        // first in that order wins, not the nearest.
        for (int dx = -r; dx <= r; dx++)
            for (int dy = -r; dy <= r; dy++)
                for (int dz = -r; dz <= r; dz++) {
                    class_2586 be = level.method_8321(shellPos.method_10069(dx, dy, dz));
                    if (be instanceof ExtractionNode node) return node;
                }
        return null;
    }

    /** Builds a cooldown-remaining component ("Ns" or "Nm Ns") from a node's cooldownUntil tick. */
    private static class_2561 proximityCooldownComponent(ExtractionNode node, class_1937 level) {
        // Clamped at zero, so a cooldown already past shows "0s" rather than a negative value.
        long remainingTicks = Math.max(0L, node.getCooldownUntil() - level.method_8510());
        // Uses 20 ticks per second. Integer division drops the remainder, so 39 ticks reads as
        // "1s".
        long totalSeconds   = remainingTicks / 20;
        // Example: 1500 ticks is 75 seconds, shown as "1m 15s"; 900 ticks is shown as "45s".
        String formatted    = totalSeconds < 60
                ? totalSeconds + "s"
                : (totalSeconds / 60) + "m " + (totalSeconds % 60) + "s";
        return class_2561.method_43469(
                "message.ommoran_extraction.node_cooldown_remaining", formatted);
    }

    // -----------------------------------------------------------------------
    // Particles  state-dependent
    // -----------------------------------------------------------------------

    @Override
    public void method_9496(class_2680 state, class_1937 level, class_2338 pos, class_5819 random) {
        boolean active = state.method_11654(ACTIVE);

        // The active path skips the core scan entirely; the blockstate alone decides.
        if (active) {
            // ---- Running node inside ----
            if (random.method_43048(3) == 0)
                spawnActiveParticles(level, pos, random);
            return;
        }

        // ---- Idle  read live node state from the core; no core counts as pristine ----
        ExtractionNode core = findCore(level, pos);
        // A missing core falls back to PRISTINE, so a shell left without a core keeps the richest
        // idle effect.
        NodeState nodeState = core != null ? core.getNodeState() : NodeState.PRISTINE;

        switch (nodeState) {

            case PRISTINE -> {
                // Rates per display tick are one in two for pristine, one in five for depleted or
                // cooldown, and one in six for other states.
                if (random.method_43048(2) == 0)
                    spawnPristineParticles(level, pos, random);
            }

            case DEPLETED, COOLDOWN -> {
                // Drained or resting  faint residual shimmer
                if (random.method_43048(5) == 0)
                    spawnDepletedParticles(level, pos, random);
            }

            default -> {
                // Any other state  base idle ambient
                if (random.method_43048(6) == 0)
                    spawnIdleParticles(level, pos, random);
            }
        }
    }

    /**
     * PRISTINE: core is pristine or no core was found, ACTIVE=false.
     * Implemented per subclass for visual variety.
     */
    protected abstract void spawnPristineParticles(class_1937 level, class_2338 pos, class_5819 random);

    /**
     * DEPLETED: node has run dry or is in cooldown.
     * Default implementation is the same for all dimensions; override for flavor.
     */
    protected void spawnDepletedParticles(class_1937 level, class_2338 pos, class_5819 random) {
        // Always one particle per call, plus a second one time in three.
        addParticle(level, pos, random, class_2398.field_11251, 0.5, 0.5,
                (random.method_43058() - 0.5) * 0.04, 0.03, (random.method_43058() - 0.5) * 0.04);
        if (random.method_43048(3) == 0)
            addParticle(level, pos, random, class_2398.field_22247, 0.7, 0.4,
                    (random.method_43058() - 0.5) * 0.08, 0.01, (random.method_43058() - 0.5) * 0.08);
    }

    /**
     * IDLE: any other core state.
     * Each subclass overrides for its own dimension look.
     */
    protected abstract void spawnIdleParticles(class_1937 level, class_2338 pos, class_5819 random);

    /**
     * Active state: the node inside is running.
     * Each subclass overrides for its own dimension look.
     */
    protected abstract void spawnActiveParticles(class_1937 level, class_2338 pos, class_5819 random);

    /**
     * Same as the core block helper: x and z are centred on the block within ±spreadH/2, and y
     * runs from the centre up to spreadV above it.
     */
    protected void addParticle(class_1937 level, class_2338 pos, class_5819 random,
            class_2394 particle, double spreadH, double spreadV,
            double velX, double velY, double velZ) {
        double x = pos.method_10263() + 0.5 + (random.method_43058() - 0.5) * spreadH;
        double y = pos.method_10264() + 0.5 + random.method_43058() * spreadV;
        double z = pos.method_10260() + 0.5 + (random.method_43058() - 0.5) * spreadH;
        level.method_8406(particle, x, y, z, velX, velY, velZ);
    }

    // -----------------------------------------------------------------------
    // Light level  mirrors core block
    // -----------------------------------------------------------------------

    public static int getLightLevel(class_2680 state) {
        // Same mapping as the core block, so shell and core light match: 15 when active, 6 when
        // idle.
        return state.method_11654(ACTIVE) ? 15 : 6;
    }
}
