/*
 * Block for a fuel-burning generator that hands storage and burning to
 * CombustionGeneratorBlockEntity. The server ticks that entity, which is where fuel is burned.
 * Right-clicking with an item offers it as fuel; right-clicking empty-handed reports stored
 * energy, capacity and any burn time left. Replacing the block with a different block first drops
 * the entity's contents.
 */
package com.midadex.ommoran_extraction.block;

import com.midadex.ommoran_extraction.block.entity.CombustionGeneratorBlockEntity;
import com.midadex.ommoran_extraction.registry.ModBlockEntities;
import com.mojang.serialization.MapCodec;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5558;

/**
 * The Combustion Generator block  burns fuel items to build up stored energy.
 */
public class CombustionGeneratorBlock extends GeneratorBlock {

    /**
     * Builds instances through the settings constructor. It is typed as MapCodec<GeneratorBlock>
     * to match what method_53969 returns.
     */
    public static final MapCodec<GeneratorBlock> CODEC =
        method_54094(CombustionGeneratorBlock::new);

    public CombustionGeneratorBlock(class_4970.class_2251 props) {
        super(props);
    }

    @Override
    protected MapCodec<GeneratorBlock> method_53969() { return CODEC; }

    // -----------------------------------------------------------------------
    // BlockEntity
    // -----------------------------------------------------------------------

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new CombustionGeneratorBlockEntity(pos, state);
    }

    @Override
    public <T extends class_2586> class_5558<T> method_31645(class_1937 level, class_2680 state, class_2591<T> type) {
        // No ticker is returned on the client, so burning and energy advance only on the server.
        if (level.field_9236) return null;
        // The ticker applies only to the COMBUSTION_GENERATOR type.
        return method_31618(type, ModBlockEntities.COMBUSTION_GENERATOR,
            CombustionGeneratorBlockEntity::serverTick);
    }

    @Override
    public void method_9536(class_2680 state, class_1937 level, class_2338 pos, class_2680 newState, boolean movedByPiston) {
        // Contents drop only when the block is replaced by a different block, not when only the
        // state changes. This runs before super so the block entity can still be read.
        if (!state.method_27852(newState.method_26204())) {
            class_2586 be = level.method_8321(pos);
            if (be instanceof CombustionGeneratorBlockEntity gen) {
                gen.dropContents(level, pos);
            }
        }
        super.method_9536(state, level, pos, newState, movedByPiston);
    }

    // -----------------------------------------------------------------------
    // Interaction
    // -----------------------------------------------------------------------

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 level, class_2338 pos, class_1657 player, class_3965 hit) {
        // The client returns success right away; fuel insertion and status messages are handled on
        // the server.
        if (level.field_9236) return class_1269.field_5812;

        class_2586 be = level.method_8321(pos);
        // Without the expected block entity the click passes instead of being consumed.
        if (!(be instanceof CombustionGeneratorBlockEntity gen)) return class_1269.field_5811;

        class_1799 held = player.method_6047();

        if (!held.method_7960()) {
            // The copy, not the held stack, is offered as fuel, and the held stack's count is then
            // set to whatever count the copy has left. If insertFuel takes 1 from a copy of 16,
            // the hand keeps 15. When insertFuel returns false, the held stack is left unchanged.
            class_1799 copy = held.method_7972();
            if (gen.insertFuel(copy)) {
                held.method_7939(copy.method_7947());
                player.method_7353(
                    class_2561.method_43471("message.ommoran_extraction.combustion_fuel_loaded"), true);
                return class_1269.field_21466;
            } else {
                player.method_7353(
                    class_2561.method_43471("message.ommoran_extraction.combustion_invalid_fuel"), true);
                // A rejected item still consumes the click.
                return class_1269.field_21466;
            }
        }

        // Empty hand  show status
        class_2561 statusMsg = gen.getBurnTicksRemaining() > 0
            ? class_2561.method_43469("message.ommoran_extraction.combustion_status_burning",
                gen.getStoredEnergy(), gen.getMaxEnergy(), gen.getBurnTicksRemaining())
            : class_2561.method_43469("message.ommoran_extraction.combustion_status_idle",
                gen.getStoredEnergy(), gen.getMaxEnergy());
        // With burn ticks above zero, the status also passes the remaining ticks as a third
        // argument; otherwise only stored and maximum energy are shown.
        player.method_7353(statusMsg, true);
        return class_1269.field_21466;
    }

    // -----------------------------------------------------------------------
    // Tooltip
    // -----------------------------------------------------------------------

    @Override
    public void method_9568(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip, class_1836 type) {
        tooltip.add(class_2561.method_43471("tooltip.ommoran_extraction.combustion_generator")
            .method_27692(class_124.field_1080));
        tooltip.add(class_2561.method_43471("tooltip.ommoran_extraction.combustion_generator_detail")
            .method_27692(class_124.field_1063));
    }
}
