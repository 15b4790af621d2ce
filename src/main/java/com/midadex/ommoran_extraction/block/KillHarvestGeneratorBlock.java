/*
 * Reuses GeneratorBlock's state setup and ACTIVE property, but swaps in a
 * KillHarvestGeneratorBlockEntity and that entity's ticker, which runs only on the server. Its
 * right-click replaces the hand crank with a read-only report of stored and maximum energy. When
 * pending energy is above zero, the report includes that as well.
 */
package com.midadex.ommoran_extraction.block;

import com.midadex.ommoran_extraction.block.entity.KillHarvestGeneratorBlockEntity;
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
 * Kill Harvest Generator block.
 * A generator variant with its own block entity; right-click only reports its status.
 */
public class KillHarvestGeneratorBlock extends GeneratorBlock {

    /**
     * Declared as MapCodec<GeneratorBlock> because the inherited method_53969 fixes that return
     * type, and Java generics do not let MapCodec<KillHarvestGeneratorBlock> stand in for it; this
     * field hides GeneratorBlock.CODEC.
     */
    public static final MapCodec<GeneratorBlock> CODEC = method_54094(KillHarvestGeneratorBlock::new);

    public KillHarvestGeneratorBlock(class_4970.class_2251 props) {
        super(props);
    }

    @Override
    protected MapCodec<GeneratorBlock> method_53969() { return CODEC; }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        // Replaces the parent's entity, so ticks and clicks on this block act on the kill-harvest
        // entity.
        return new KillHarvestGeneratorBlockEntity(pos, state);
    }

    @Override
    public <T extends class_2586> class_5558<T> method_31645(
            class_1937 level, class_2680 state, class_2591<T> type) {
        if (level.field_9236) return null;
        // Pairs the ticker with KILL_HARVEST_GENERATOR rather than GENERATOR, to match the entity
        // created above.
        return method_31618(type, ModBlockEntities.KILL_HARVEST_GENERATOR,
                KillHarvestGeneratorBlockEntity::serverTick);
    }

    /**
     * Shows a custom status message that includes
     * pending energy if any is buffered.
     */
    @Override
    protected class_1269 method_55766(
            class_2680 state, class_1937 level, class_2338 pos,
            class_1657 player, class_3965 hit) {
        if (level.field_9236) return class_1269.field_5812;
        if (level.method_8321(pos) instanceof KillHarvestGeneratorBlockEntity gen) {
            // A pending value of 0 or less picks the two-argument key; a value above 0, such as 5,
            // picks the pending key with 5 as a third argument.
            var statusMsg = gen.getPendingEnergy() > 0
                ? class_2561.method_43469("message.ommoran_extraction.kill_harvest_status_pending",
                    gen.getStoredEnergy(), gen.getMaxEnergy(), gen.getPendingEnergy())
                : class_2561.method_43469("message.ommoran_extraction.kill_harvest_status",
                    gen.getStoredEnergy(), gen.getMaxEnergy());
            player.method_7353(statusMsg, true);
            // handCrank is never called here, so clicking this generator never adds energy.
            return class_1269.field_21466;
        }
        // A missing entity returns field_5811, where GeneratorBlock returns field_21466 in the
        // same case.
        return class_1269.field_5811;
    }

    @Override
    public void method_9568(class_1799 stack, class_1792.class_9635 context,
                            List<class_2561> tooltip, class_1836 flag) {
        tooltip.add(class_2561.method_43471("tooltip.ommoran_extraction.kill_harvest_generator")
                .method_27692(class_124.field_1080));
        tooltip.add(class_2561.method_43471("tooltip.ommoran_extraction.kill_harvest_generator_detail")
                .method_27692(class_124.field_1063));
    }
}
