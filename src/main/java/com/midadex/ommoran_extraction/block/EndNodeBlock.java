/*
 * End node core block. It fixes its own settings: strength, sound, light driven by ACTIVE,
 * non-opaque rendering and a tool requirement. It creates its block entity with the CRYO school
 * under the shared EXTRACTION_NODE type, and supplies the idle and active particle patterns that
 * the base class's randomDisplayTick calls.
 */
package com.midadex.ommoran_extraction.block;

import com.midadex.ommoran_extraction.block.entity.ExtractionNodeBlockEntity;
import com.midadex.ommoran_extraction.extraction.DimensionSchool;
import com.midadex.ommoran_extraction.registry.ModBlockEntities;
import com.mojang.serialization.MapCodec;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_2498;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_4970;
import net.minecraft.class_5819;

/**
 * The End Dimension Node block.
 */
public class EndNodeBlock extends AbstractExtractionNodeBlock {

    /**
     * The codec ignores the settings it is given and always builds through the no-argument
     * constructor's fixed settings.
     */
    public static final MapCodec<EndNodeBlock> CODEC = method_54094(settings -> new EndNodeBlock());

    @Override
    public MapCodec<EndNodeBlock> method_53969() { return CODEC; }


    /**
     * Hardness 10 and blast resistance 100. Luminance reads ACTIVE, so light is 15 while active
     * and 6 while idle.
     */
    public EndNodeBlock() {
        super(class_4970.class_2251.method_9637()
            .method_9629(10.0f, 100.0f)
            .method_9626(class_2498.field_27203)
            .method_9631(AbstractExtractionNodeBlock::getLightLevel)
            .method_22488()
            .method_29292());
    }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        // Every block entity this block creates is given the CRYO school.
        return new ExtractionNodeBlockEntity(pos, state, DimensionSchool.CRYO);
    }

    @Override
    protected class_2591<? extends ExtractionNodeBlockEntity> getBlockEntityType() {
        // This must be the type of the entity created above, or the base class's ticker check
        // supplies no ticker.
        return ModBlockEntities.EXTRACTION_NODE;
    }

    // -----------------------------------------------------------------------
    // Particles
    // -----------------------------------------------------------------------

    @Override
    protected void spawnIdleParticles(class_1937 level, class_2338 pos, class_5819 random) {
        // Slow upward drift
        addParticle(level, pos, random, class_2398.field_28013, 0.5, 0.8,
                0.0, 0.02, 0.0);
        // Sparse sideways scatter
        if (random.method_43048(5) == 0)
            addParticle(level, pos, random, class_2398.field_11214, 0.6, 0.5,
                    (random.method_43058() - 0.5) * 0.2, 0, (random.method_43058() - 0.5) * 0.2);
    }

    /**
     * Each call spawns both particle kinds, whereas the idle routine adds the sideways scatter
     * only one time in five. The base class already limits active calls to one in three display
     * ticks.
     */
    @Override
    protected void spawnActiveParticles(class_1937 level, class_2338 pos, class_5819 random) {
        // Strong upward column
        addParticle(level, pos, random, class_2398.field_28013, 0.9, 1.1,
                0.0, 0.07, 0.0);
        // Wider sideways scatter
        addParticle(level, pos, random, class_2398.field_11214, 0.7, 0.6,
                (random.method_43058() - 0.5) * 0.3, 0.02, (random.method_43058() - 0.5) * 0.3);
    }

    // -----------------------------------------------------------------------
    // Tooltip
    // -----------------------------------------------------------------------

    @Override
    public void method_9568(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip, class_1836 type) {
        // The base tooltip lines come first, then the End yields line.
        super.method_9568(stack, context, tooltip, type);
        tooltip.add(class_2561.method_43471("tooltip.ommoran_extraction.end_node_yields")
            .method_27692(class_124.field_1076));
    }
}
