/*
 * Defines a block that creates a HazardSpillBlockEntity for each block and runs that entity's
 * serverTick only in server worlds. Apart from that, it sets the render type and adds two tooltip
 * lines. It declares no state properties and no right-click handling, so its default state and
 * clicks come from the inherited code.
 */
package com.midadex.ommoran_extraction.block;

import com.midadex.ommoran_extraction.block.entity.HazardSpillBlockEntity;
import com.midadex.ommoran_extraction.registry.ModBlockEntities;
import com.mojang.serialization.MapCodec;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2237;
import net.minecraft.class_2338;
import net.minecraft.class_2464;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_4970;
import net.minecraft.class_5558;

import org.jetbrains.annotations.Nullable;

/**
 * Hazard Spill Block — a block entity block that ticks on the server.
 */
public class HazardSpillBlock extends class_2237 {

    /**
     * CODEC builds the block through the single-argument constructor, which adds nothing beyond
     * the super call.
     */
    public static final MapCodec<HazardSpillBlock> CODEC = method_54094(HazardSpillBlock::new);

    public HazardSpillBlock(class_4970.class_2251 props) {
        super(props);
    }

    @Override
    protected MapCodec<HazardSpillBlock> method_53969() { return CODEC; }

    @Nullable
    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new HazardSpillBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends class_2586> class_5558<T> method_31645(
            class_1937 level, class_2680 state, class_2591<T> type) {
        // Client worlds get null and so no ticker, which means serverTick runs only in server
        // worlds.
        if (level.field_9236) return null;
        return method_31618(type, ModBlockEntities.HAZARD_SPILL,
            HazardSpillBlockEntity::serverTick);
    }

    @Override
    protected class_2464 method_9604(class_2680 state) {
        return class_2464.field_11458;
    }

    @Override
    public void method_9568(class_1799 stack, class_1792.class_9635 context,
                            List<class_2561> tooltip, class_1836 flag) {
        // The first tooltip line uses field_1061 formatting, while the other blocks' first lines
        // use field_1080.
        tooltip.add(class_2561.method_43471("tooltip.ommoran_extraction.hazard_spill")
                .method_27692(class_124.field_1061));
        tooltip.add(class_2561.method_43471("tooltip.ommoran_extraction.hazard_spill_detail")
                .method_27692(class_124.field_1063));
    }
}
