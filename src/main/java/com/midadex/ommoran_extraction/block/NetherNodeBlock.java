/*
 * Defines the nether variant of the extraction node block, whose block entity is an
 * ExtractionNodeBlockEntity tagged with DimensionSchool.THERMAL under the shared EXTRACTION_NODE
 * type. AbstractExtractionNodeBlock declares the particle hooks and getBlockEntityType that this
 * class fills in, and its getLightLevel feeds the settings built in the constructor. The tooltip
 * keeps the parent's lines and appends one yields line.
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

public class NetherNodeBlock extends AbstractExtractionNodeBlock {
    /**
     * The codec ignores its decoded argument and builds a fresh default instance, because the
     * constructor takes no settings; method_53969 returns this same codec.
     */
    public static final MapCodec<NetherNodeBlock> CODEC =
        method_54094(p -> new NetherNodeBlock());

    @Override
    public MapCodec<NetherNodeBlock> method_53969() { return CODEC; }

    /**
     * Settings are fixed here rather than passed in, so every nether node gets the same values,
     * with the light level delegated to the parent's getLightLevel.
     */
    public NetherNodeBlock() {
        super(class_4970.class_2251.method_9637()
            .method_9629(10f, 100f)
            .method_9626(class_2498.field_22143)
            .method_9631(AbstractExtractionNodeBlock::getLightLevel)
            .method_22488()
            .method_29292());
    }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        // Each new block entity is stamped with THERMAL, which is what separates it from the
        // overworld node that uses the same entity class and type.
        return new ExtractionNodeBlockEntity(pos, state, DimensionSchool.THERMAL);
    }

    @Override
    protected class_2591<? extends ExtractionNodeBlockEntity> getBlockEntityType() {
        // Both node variants return the one EXTRACTION_NODE type, so the school, not the type,
        // tells them apart.
        return ModBlockEntities.EXTRACTION_NODE;
    }

    @Override
    protected void spawnIdleParticles(class_1937 level, class_2338 pos, class_5819 random) {
        addParticle(level, pos, random, class_2398.field_22246, 0.5, 0.7, 0, 0.02, 0);
        // The second particle is added only when method_43048(4) returns 0, about one call in
        // four.
        if (random.method_43048(4) == 0)
            addParticle(level, pos, random, class_2398.field_23114, 0.3, 0.5, 0, 0.01, 0.01);
    }

    @Override
    protected void spawnActiveParticles(class_1937 level, class_2338 pos, class_5819 random) {
        addParticle(level, pos, random, class_2398.field_22246, 0.8, 1.0, 0, 0.06, 0);
        // The two sideways components are (draw - 0.5) * 0.05, centred on zero; a draw of 0.9
        // gives 0.02.
        addParticle(level, pos, random, class_2398.field_11239, 0.5, 0.5,
            (random.method_43058() - 0.5) * 0.05, 0.1, (random.method_43058() - 0.5) * 0.05);
    }

    @Override
    public void method_9568(class_1799 stack, class_1792.class_9635 ctx,
                            List<class_2561> tooltip, class_1836 type) {
        // Calling super first keeps the parent's lines above the nether yields line.
        super.method_9568(stack, ctx, tooltip, type);
        tooltip.add(class_2561.method_43471("tooltip.ommoran_extraction.nether_node_yields")
            .method_27692(class_124.field_1065));
    }
}
