/*
 * Fills in AbstractNodeFormationFeature with the OVERWORLD_NODE and OVERWORLD_NODE_SHELL states
 * from ModBlocks and fixed chances over field states for the three bands.
 */
package com.midadex.ommoran_extraction.worldgen.feature;

import com.midadex.ommoran_extraction.registry.ModBlocks;

import net.minecraft.class_2246;
import net.minecraft.class_2680;
import net.minecraft.class_5819;

public class OverworldNodeFormationFeature extends AbstractNodeFormationFeature {

    @Override protected class_2680 nodeBlock()  { return ModBlocks.OVERWORLD_NODE.method_9564(); }
    @Override protected class_2680 shellBlock() { return ModBlocks.OVERWORLD_NODE_SHELL.method_9564(); }

    @Override
    protected class_2680 outerBlock(class_5819 random) {
        // The weights sum to 1, giving a 40/35/25 split of crust placements. field_27114 also
        // appears in both band methods below.
        return weightedPick(random,
                new float[]{ 0.40f, 0.35f, 0.25f },
                new class_2680[]{
                        class_2246.field_27114.method_9564(),
                        class_2246.field_28049.method_9564(),
                        class_2246.field_27165.method_9564()
                });
    }

    @Override
    protected class_2680 innerBlock(class_5819 random) {
        // With the base 75% placement, a solid band cell becomes field_27114 about 41% of the time
        // (0.75 × 0.55).
        return random.method_43057() < 0.55f
                ? class_2246.field_27114.method_9564()
                : class_2246.field_27159.method_9564();
    }

    @Override
    protected class_2680 decorBlock(class_5819 random) {
        // This uses the same two states as innerBlock with the shares reversed. Open band cells
        // get field_27159 about 34% of the time (0.45 × 0.75).
        return random.method_43057() < 0.75f
                ? class_2246.field_27159.method_9564()
                : class_2246.field_27114.method_9564();
    }
}
