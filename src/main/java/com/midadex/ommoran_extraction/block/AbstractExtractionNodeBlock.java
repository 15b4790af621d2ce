/*
 * Supplies the shared behaviour of node core blocks: a boolean ACTIVE blockstate that starts
 * false, a ticker that sends each tick to the block entity's client or server handler, a
 * right-click handler, and a break effect. Subclasses supply the block entity, its registered type
 * and two particle routines, and randomDisplayTick picks between those routines using ACTIVE. On
 * right-click, the server reads the ExtractionNodeBlockEntity at the clicked position. In RPG mode
 * it starts an extraction when the node is PRISTINE or DAMAGED and otherwise reports the node's
 * state. In standard mode it only reports school, state, depth and yield reduction, through the
 * action-bar overlay.
 */
package com.midadex.ommoran_extraction.block;

import com.midadex.ommoran_extraction.ModConfig;
import com.midadex.ommoran_extraction.block.entity.ExtractionNodeBlockEntity;
import com.midadex.ommoran_extraction.extraction.DimensionSchool;
import com.midadex.ommoran_extraction.extraction.NodeState;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2237;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2394;
import net.minecraft.class_2464;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2746;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5250;
import net.minecraft.class_5558;
import net.minecraft.class_5819;

import org.jetbrains.annotations.Nullable;

/**
 * Abstract base for all dimension-specific node blocks.
 *
 * Each subclass defines a dimension school and a BlockEntity constructor.
 * This base provides:
 *   - The ACTIVE blockstate property
 *   - Shared BlockEntity ticker registration
 *
 * The ACTIVE property drives:
 *   - getLightLevel()  15 when active, 6 when idle
 *   - randomDisplayTick() particle choice and frequency
 */
public abstract class AbstractExtractionNodeBlock extends class_2237 {

    // -----------------------------------------------------------------------
    // Blockstate property
    // -----------------------------------------------------------------------

    public static final class_2746 ACTIVE = class_2746.method_11825("active");

    /**
     * Properties come from the subclass. Setting ACTIVE to false in the default state means a
     * newly placed node starts idle, so it lights at level 6 and uses the idle particle path.
     */
    protected AbstractExtractionNodeBlock(class_4970.class_2251 properties) {
        super(properties);
        this.method_9590(this.field_10647.method_11664().method_11657(ACTIVE, false));
    }

    /**
     * ACTIVE has to be registered on the state builder here. Otherwise the constructor's default
     * state and every later read of ACTIVE would throw, because the property would not exist on
     * this block.
     */
    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(ACTIVE);
    }

    // -----------------------------------------------------------------------
    // BlockEntity
    // -----------------------------------------------------------------------

    @Override
    public class_2464 method_9604(class_2680 state) {
        // Forces normal model rendering; the block-with-entity base class does not render a model
        // by default.
        return class_2464.field_11458;
    }

    /**
     * Redeclared abstract so each node subclass must build its own block entity; EndNodeBlock, for
     * example, passes a dimension school here.
     */
    @Override
    public abstract class_2586 method_10123(class_2338 pos, class_2680 state);

    /**
     * The ticker is typed for ExtractionNodeBlockEntity and is narrowed to T only after
     * method_31618 confirms that the requested type matches.
     */
    @Override
    @Nullable
    public <T extends class_2586> class_5558<T> method_31645(class_1937 level, class_2680 state, class_2591<T> type) {
        // Tick on both sides, with a separate handler for each
        class_5558<ExtractionNodeBlockEntity> ticker = level.method_8608() ?
                ExtractionNodeBlockEntity::clientTick :
                ExtractionNodeBlockEntity::serverTick;
        // A ticker is returned only when the requested type matches getBlockEntityType(); any
        // other type gets no ticker.
        return method_31618(type, this.getBlockEntityType(), ticker);
    }

    /**
     * This must be the type of the entity that method_10123 creates. If the two differ, the check
     * in method_31645 returns no ticker and the node never ticks.
     */
    protected abstract class_2591<? extends ExtractionNodeBlockEntity> getBlockEntityType();

    // -----------------------------------------------------------------------
    // Interaction  right-click shows node info
    // -----------------------------------------------------------------------

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 level, class_2338 pos, class_1657 player, class_3965 hit) {
        // On the client the click succeeds without touching the block entity; the state lookup and
        // all messages happen only on the server.
        if (level.method_8608()) return class_1269.field_5812;
        class_2586 be = level.method_8321(pos);
        // If the position holds no ExtractionNodeBlockEntity, no message is sent, but the click
        // still returns the same result as a handled one.
        if (be instanceof ExtractionNodeBlockEntity node) {
            // The mode is chosen on each click from ModConfig.get().rpgMode.
            if (ModConfig.get().rpgMode) {
                // --- RPG mode: trigger extraction on right-click ---
                NodeState ns = node.getNodeState();

                // The running check comes first, so a node with an RPG cycle in progress is never
                // triggered again, even if its state still reads PRISTINE or DAMAGED.
                if (node.isRpgActive()) {
                    // RPG cycle already running  show a waiting indicator
                    player.method_7353(
                            class_2561.method_43471("message.ommoran_extraction.rpg_extraction_active"),
                            true);

                } else if (ns == NodeState.PRISTINE || ns == NodeState.DAMAGED) {
                    // Node is idle  attempt to activate RPG extraction
                    node.triggerRpgExtraction(level);
                    // Nothing returned by triggerRpgExtraction is checked, so the started message
                    // is sent every time this branch runs.
                    player.method_7353(
                            class_2561.method_43471("message.ommoran_extraction.rpg_extraction_started"),
                            true);
                } else {
                    // Any other state  show state only
                    class_5250 status = class_2561.method_43469("message.ommoran_extraction.node_status",
                            class_2561.method_43471("message.ommoran_extraction.school_" + node.getSchool().getId()),
                            class_2561.method_43471("message.ommoran_extraction.node_state_" + ns.name().toLowerCase()));
                    // Unlike the standard branch, this report leaves out depth and yield
                    // reduction. Keys are built as school_<id> and node_state_<lowercased enum
                    // name>; a DEPLETED node, for example, looks up node_state_depleted.
                    player.method_7353(status, true);
                }
                // Returning here skips the standard-mode report below.
                return class_1269.field_21466;
            }

            // --- Standard mode: show state, depth and yield reduction ---
            NodeState ns = node.getNodeState();
            // Depth and reduction are each appended only when above zero. For example, depth 3
            // with reduction 0 gives the status text followed by the depth part alone.
            int depth = node.getExtractionDepth();
            int reduction = node.getYieldReduction();
            DimensionSchool school = node.getSchool();
            class_5250 status = class_2561.method_43469("message.ommoran_extraction.node_status",
                    class_2561.method_43471("message.ommoran_extraction.school_" + school.getId()),
                    class_2561.method_43471("message.ommoran_extraction.node_state_" + ns.name().toLowerCase()));
            if (depth > 0) {
                status.method_10852(class_2561.method_43469("message.ommoran_extraction.node_depth", depth));
            }
            if (reduction > 0) {
                status.method_10852(class_2561.method_43469("message.ommoran_extraction.node_yield_reduction", reduction));
            }
            // The true flag sends the text to the action-bar overlay instead of chat.
            player.method_7353(status, true);
        }
        return class_1269.field_21466;
    }

    // -----------------------------------------------------------------------
    // Particles (active state = more particles)
    // -----------------------------------------------------------------------

    @Override
    public void method_9496(class_2680 state, class_1937 level, class_2338 pos, class_5819 random) {
        // An idle node spawns particles on one call in six (nextInt(6) == 0) and an active node on
        // one call in three, so active nodes show about twice as many bursts.
        boolean active = state.method_11654(ACTIVE);
        if (!active && random.method_43048(6) == 0) {
            spawnIdleParticles(level, pos, random);
        } else if (active && random.method_43048(3) == 0) {
            spawnActiveParticles(level, pos, random);
        }
    }

    /** Subclasses implement their own idle ambient particles. */
    protected abstract void spawnIdleParticles(class_1937 level, class_2338 pos, class_5819 random);

    /** Subclasses implement their own active/busy particles. */
    protected abstract void spawnActiveParticles(class_1937 level, class_2338 pos, class_5819 random);

    /**
     * Static so it can be passed as the luminance function in block settings, as EndNodeBlock
     * does. It reads only ACTIVE from the given state.
     */
    public static int getLightLevel(class_2680 state) {
        return state.method_11654(ACTIVE)
            ? 15  // 15 when active
            : 6; // 6 when idle
    }

    // -----------------------------------------------------------------------
    // Block removal  break effect if node was actively running
    // -----------------------------------------------------------------------

    @Override
    public void method_9536(class_2680 state, class_1937 level, class_2338 pos, class_2680 newState, boolean movedByPiston) {
        // Runs only when the block itself is replaced, not when just its state changes. ACTIVE
        // flipping therefore never plays the break effect.
        if (!state.method_27852(newState.method_26204())) {
            class_2586 be = level.method_8321(pos);
            if (be instanceof ExtractionNodeBlockEntity node) {
                // The break effect plays only for a node whose block entity reports
                // NodeState.ACTIVE at removal.
                if (node.getNodeState() == NodeState.ACTIVE)
                {
                    // Sends the break world event with this state's raw id, so the effect matches
                    // the removed block.
                    level.method_20290(2001, pos, class_2248.method_9507(state));

                }
            }
        }
        // super is called last so the block entity is still present for the lookup above.
        super.method_9536(state, level, pos, newState, movedByPiston);
    }

    // -----------------------------------------------------------------------
    // Helpers for subclasses
    // -----------------------------------------------------------------------

    protected void addParticle(class_1937 level, class_2338 pos, class_5819 random,
            class_2394 particle, double spreadH, double spreadV,
            double velX, double velY, double velZ) {
        // Particles are centred on the block. x and z vary by up to half of spreadH either way,
        // and y rises by up to spreadV from the centre. For example, spreadH 0.5 puts x between
        // pos.x + 0.25 and pos.x + 0.75.
        double x = pos.method_10263() + 0.5 + (random.method_43058() - 0.5) * spreadH;
        double y = pos.method_10264() + 0.5 + random.method_43058() * spreadV;
        double z = pos.method_10260() + 0.5 + (random.method_43058() - 0.5) * spreadH;
        level.method_8406(particle, x, y, z, velX, velY, velZ);
    }

    // -----------------------------------------------------------------------
    // Tooltips
    // -----------------------------------------------------------------------

    @Override
    public void method_9568(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip, class_1836 type) {
        // These two lines appear for every node subclass; EndNodeBlock calls super and then adds
        // its own line.
        tooltip.add(class_2561.method_43471("tooltip.ommoran_extraction.heartstone")
            .method_27692(class_124.field_1080));
        tooltip.add(class_2561.method_43471("tooltip.ommoran_extraction.heartstone_detail")
            .method_27692(class_124.field_1063));
    }
}
