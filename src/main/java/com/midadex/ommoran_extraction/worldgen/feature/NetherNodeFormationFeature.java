/*
 * Fills in AbstractNodeFormationFeature with the NETHER_NODE and NETHER_NODE_SHELL states from
 * ModBlocks and fixed chances over field states for the three bands.
 */
package com.midadex.ommoran_extraction.worldgen.feature;

import com.midadex.ommoran_extraction.registry.ModBlocks;

import net.minecraft.class_2246;
import net.minecraft.class_2680;
import net.minecraft.class_5819;

public class NetherNodeFormationFeature extends AbstractNodeFormationFeature {

    @Override protected class_2680 nodeBlock()  { return ModBlocks.NETHER_NODE.method_9564(); }
    @Override protected class_2680 shellBlock() { return ModBlocks.NETHER_NODE_SHELL.method_9564(); }

    @Override
    protected class_2680 outerBlock(class_5819 random) {
        // The weights sum to 1, so the first and third states each take 35% of crust placements
        // and field_22091 takes 30%. Two of these three states also appear in innerBlock.
        return weightedPick(random,
                new float[]{ 0.35f, 0.30f, 0.35f },
                new class_2680[]{
                        class_2246.field_23869.method_9564(),
                        class_2246.field_22091.method_9564(),
                        class_2246.field_10515.method_9564()
                });
    }

    @Override
    protected class_2680 innerBlock(class_5819 random) {
        // With the base 75% placement, a solid band cell becomes field_23869 45% of the time (0.75
        // × 0.60).
        return random.method_43057() < 0.60f
                ? class_2246.field_23869.method_9564()
                : class_2246.field_22091.method_9564();
    }

    @Override
    protected class_2680 decorBlock(class_5819 random) {
        // Non-solid band cells are decorated 45% of the time, so field_22423 lands in roughly 25%
        // of them (0.45 × 0.55).
        return random.method_43057() < 0.55f
                ? class_2246.field_22423.method_9564()
                : class_2246.field_23880.method_9564();
    }
}
