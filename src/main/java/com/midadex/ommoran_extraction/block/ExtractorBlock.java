/*
 * Defines the extraction site block. It keeps an ACTIVE state property and creates an
 * ExtractorBlockEntity for each placed block. It hands per-tick work to that entity on both the
 * client and the server. A server-side right-click branches on the entity's ExtractionPhase: it
 * collects output while exfiltrating, reports completion, or otherwise sends a status line built
 * from the entity's node, generator, pyramid, chassis and overclock getters. When the block is
 * replaced by a different block, the entity first drops its output and runs its removal hook, and
 * only then does the default removal run.
 */
package com.midadex.ommoran_extraction.block;

import com.midadex.ommoran_extraction.block.entity.ExtractorBlockEntity;
import com.midadex.ommoran_extraction.extraction.ExtractionPhase;
import com.midadex.ommoran_extraction.registry.ModBlockEntities;
import com.mojang.serialization.MapCodec;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2237;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2464;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_259;
import net.minecraft.class_2591;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2746;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5558;

/**
 * Extractor — the extraction site block.
 * Uses a shape slightly smaller than a full cube.
 */
public class ExtractorBlock extends class_2237 {

    /**
     * Must also be added in the builder (method_9515); the constructor gives it a default of
     * false, and a property left out of the builder cannot be set on the state.
     */
    public static final class_2746 ACTIVE = class_2746.method_11825("active");
    /**
     * Built from the constructor and returned by method_53969, so the codec always produces this
     * class.
     */
    public static final MapCodec<ExtractorBlock> CODEC = method_54094(ExtractorBlock::new);

    /**
     * CODEC builds blocks through this constructor reference as well as normal registration, so it
     * must keep taking only the properties argument.
     */
    public ExtractorBlock(class_4970.class_2251 props) {
        super(props);
        this.method_9590(this.field_10647.method_11664().method_11657(ACTIVE, false));
    }

    @Override
    protected MapCodec<ExtractorBlock> method_53969() {
        return CODEC;
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(ACTIVE);
    }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new ExtractorBlockEntity(pos, state);
    }

    @Override
    protected class_2464 method_9604(class_2680 state) {
        return class_2464.field_11458;
    }

    // ── Shape: slightly smaller than a full cube ──────────────────────────

    @Override
    protected class_265 method_9530(class_2680 blockState, class_1922 blockGetter,
                                    class_2338 blockPos, class_3726 collisionContext) {
        // Inset half a pixel from each edge
        return class_259.method_1081(0.03125, 0.03125, 0.03125, 0.96875, 0.96875, 0.96875);
    }

    // ── Ticker ────────────────────────────────────────────────────────────

    @Override
    public <T extends class_2586> class_5558<T> method_31645(
            class_1937 level, class_2680 state, class_2591<T> type) {
        // Unlike the generator blocks, this block also ticks on the client side.
        class_5558<ExtractorBlockEntity> ticker = level.field_9236
                ? ExtractorBlockEntity::clientTick
                : ExtractorBlockEntity::serverTick;
        // method_31618 gets the side-chosen ticker together with ModBlockEntities.EXTRACTOR, so
        // the ticker is bound only when the type passed in matches that registration.
        return method_31618(type, ModBlockEntities.EXTRACTOR, ticker);
    }

    // ── Interaction: right-click to collect output or get status ──────────

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 level,
                                      class_2338 pos, class_1657 player, class_3965 hit) {
        // Client-side clicks return field_5812 at once, so every effect below, messages included,
        // happens only on the server.
        if (level.field_9236) return class_1269.field_5812;

        // If the position holds no ExtractorBlockEntity, the click still returns field_21466 and
        // sends no message.
        if (level.method_8321(pos) instanceof ExtractorBlockEntity ext) {
            ExtractionPhase phase = ext.getPhase();

            // The phase alone picks the branch: EXFILTRATING collects, COMPLETE only reports, and
            // every other phase falls through to the status report.
            if (phase == ExtractionPhase.EXFILTRATING) {
                // Collect exfiltrated materials
                ext.collectOutput(player, level);
                // The collected message is sent after collectOutput whatever that call did, and
                // unlike the other messages here it passes false as the second argument.
                player.method_7353(
                        class_2561.method_43471("message.ommoran_extraction.extraction_collected"), false);
            } else if (phase == ExtractionPhase.COMPLETE) {
                // Already done
                player.method_7353(
                        class_2561.method_43471("message.ommoran_extraction.extraction_complete"), true);
            } else {
                // Show status
                class_2561 nodeStatus = ext.hasAdjacentNode(level)
                        ? class_2561.method_43471("message.ommoran_extraction.extractor_has_node")
                        : class_2561.method_43471("message.ommoran_extraction.extractor_no_node");
                // A count of zero selects a separate key with no argument, rather than the
                // generators key showing 0.
                class_2561 genStatus = ext.getGeneratorCount() > 0
                        ? class_2561.method_43469("message.ommoran_extraction.extractor_generators",
                                ext.getGeneratorCount())
                        : class_2561.method_43471("message.ommoran_extraction.extractor_no_generators");
                class_2561 chassisStatus = ext.isChassisValid()
                        ? class_2561.method_43471("message.ommoran_extraction.extractor_chassis_ok")
                        : class_2561.method_43471("message.ommoran_extraction.extractor_no_chassis");
                // Progress is scaled by 100 and truncated by the int cast, so 0.456 shows as 45,
                // and only a value of 1.0 or more shows 100.
                class_2561 oc = ext.isOverclocking()
                    ? class_2561.method_43469("message.ommoran_extraction.extractor_overclock_pct",
                        (int)(ext.getOverclockProgress() * 100.0F))
                    : class_2561.method_43471("message.ommoran_extraction.extractor_no_overclocker");
                // The phase key is the enum name in lower case, so each phase that reaches this
                // branch needs a matching phase_ translation; the seven arguments (phase, node,
                // generators, pyramid size, flux multiplier, chassis, overclock) come in a fixed
                // order that the extractor_status string must follow.
                player.method_7353(
                    class_2561.method_43469("message.ommoran_extraction.extractor_status",
                        class_2561.method_43471("message.ommoran_extraction.phase_" + phase.name().toLowerCase()),
                        nodeStatus, genStatus, ext.getPyramidSize(),
                        ext.getPyramidFluxMultiplier(), chassisStatus, oc),
                    true);
            }
            return class_1269.field_21466;
        }
        return class_1269.field_21466;
    }

    @Override
    public void method_9536(class_2680 state, class_1937 level, class_2338 pos, class_2680 newState, boolean moved) {
        // This compares blocks, not states, so a change that keeps this block, such as toggling
        // ACTIVE, skips both the drop and the super call.
        if (!state.method_27852(newState.method_26204())) {
            // This runs only on the server and before super.method_9536, while the entity is still
            // found at pos; output is dropped before onRemoved runs.
            if (!level.field_9236 && level.method_8321(pos) instanceof ExtractorBlockEntity ext) {
                ext.dropOutput(level, pos);
                ext.onRemoved(level);
            }
            super.method_9536(state, level, pos, newState, moved);
        }
    }

    // ── Tooltip ───────────────────────────────────────────────────────────

    @Override
    public void method_9568(class_1799 stack, class_1792.class_9635 context,
                            List<class_2561> tooltip, class_1836 flag) {
        // Two tooltip lines come from fixed translation keys: a summary line and a detail line,
        // each with its own formatting.
        tooltip.add(class_2561.method_43471("tooltip.ommoran_extraction.extractor")
                .method_27692(class_124.field_1080));
        tooltip.add(class_2561.method_43471("tooltip.ommoran_extraction.extractor_detail")
                .method_27692(class_124.field_1063));
    }
}
