/*
 * Fills in AbstractNodeFormationFeature with the END_NODE and END_NODE_SHELL states from ModBlocks
 * and fixed chances over field states for the three bands.
 */
package com.midadex.ommoran_extraction.worldgen.feature;

import com.midadex.ommoran_extraction.registry.ModBlocks;

import net.minecraft.class_2246;
import net.minecraft.class_2680;
import net.minecraft.class_5819;

public class EndNodeFormationFeature extends AbstractNodeFormationFeature {

    @Override protected class_2680 nodeBlock()  { return ModBlocks.END_NODE.method_9564(); }
    @Override protected class_2680 shellBlock() { return ModBlocks.END_NODE_SHELL.method_9564(); }

    @Override
    protected class_2680 outerBlock(class_5819 random) {
        // The weights sum to 1. The first state takes 40% of the crust cells that pass the base
        // class's fade roll, and the other two take 30% each.
        return weightedPick(random,
                new float[]{ 0.40f, 0.30f, 0.30f },
                new class_2680[]{
                        class_2246.field_10471.method_9564(),
                        class_2246.field_10462.method_9564(),
                        class_2246.field_10286.method_9564()
                });
    }

    @Override
    protected class_2680 innerBlock(class_5819 random) {
        // With the base 75% placement, a solid band cell ends up as field_10286 about 41% of the
        // time (0.75 × 0.55).
        return random.method_43057() < 0.55f
                ? class_2246.field_10286.method_9564()
                : class_2246.field_10540.method_9564();
    }

    @Override
    protected class_2680 decorBlock(class_5819 random) {
        // Non-solid band cells are decorated 45% of the time, so field_22423 lands in about 27% of
        // them (0.45 × 0.60).
        return random.method_43057() < 0.60f
                ? class_2246.field_22423.method_9564()
                : class_2246.field_10505.method_9564();
    }
}
