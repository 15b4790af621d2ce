package com.midadex.ommoran_extraction.block;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_2498;
import net.minecraft.class_4970;
import net.minecraft.class_5819;

/**
 * The shell block for End-dimension nodes.
 *
 * This block has no block entity  it reads the core node's state from the
 * block entity in its vicinity (via level scan), and uses its ACTIVE
 * blockstate property for the active path.
 */
public class EndNodeShellBlock extends AbstractNodeShellBlock {

    /**
     * Uses the same strength, sound and light function as the core block. With the base class
     * gates, pristine averages 1.75 particles per display tick (half the time, three plus a fourth
     * one time in two). Active averages about 0.67, and idle, whose methods match the core
     * block's, about 0.2.
     */
    public EndNodeShellBlock() {
        super(class_4970.class_2251.method_9637()
            .method_9629(10.0f, 100.0f)
            .method_9626(class_2498.field_27203)
            .method_9631(AbstractNodeShellBlock::getLightLevel)
            .method_22488()
            .method_29292());
    }

    // -----------------------------------------------------------------------
    // PRISTINE  rich output
    // -----------------------------------------------------------------------

    @Override
    protected void spawnPristineParticles(class_1937 level, class_2338 pos, class_5819 random) {
        // Strong upward stream
        addParticle(level, pos, random, class_2398.field_28013, 0.9, 1.0,
                0.0, 0.07, 0.0);
        // Narrower stream with slight sideways spread
        addParticle(level, pos, random, class_2398.field_28013, 0.6, 0.7,
                (random.method_43058() - 0.5) * 0.12, 0.04, (random.method_43058() - 0.5) * 0.12);
        // Wide sideways scatter
        addParticle(level, pos, random, class_2398.field_11214, 0.8, 0.6,
                (random.method_43058() - 0.5) * 0.3, 0.02, (random.method_43058() - 0.5) * 0.3);
        // Occasional extra wisps
        if (random.method_43048(2) == 0)
            addParticle(level, pos, random, class_2398.field_38004, 0.5, 0.5,
                    (random.method_43058() - 0.5) * 0.12, 0.03, (random.method_43058() - 0.5) * 0.12);
    }

    // -----------------------------------------------------------------------
    // IDLE (other core states)  dim residual shimmer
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

    // -----------------------------------------------------------------------
    // ACTIVE (node running inside)  strong output
    // -----------------------------------------------------------------------

    @Override
    protected void spawnActiveParticles(class_1937 level, class_2338 pos, class_5819 random) {
        // Strong upward column
        addParticle(level, pos, random, class_2398.field_28013, 0.9, 1.1,
                0.0, 0.07, 0.0);
        // Wider sideways scatter
        addParticle(level, pos, random, class_2398.field_11214, 0.7, 0.6,
                (random.method_43058() - 0.5) * 0.3, 0.02, (random.method_43058() - 0.5) * 0.3);
    }
}
