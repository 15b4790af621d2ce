/*
 * Gives a node shell the nether look, using the same construction settings as NetherNodeBlock and
 * filling the three particle routines that AbstractNodeShellBlock declares. The idle and active
 * routines copy NetherNodeBlock line for line, while the pristine routine is the densest, layering
 * several emissions with random sideways drift.
 */
package com.midadex.ommoran_extraction.block;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_2498;
import net.minecraft.class_4970;
import net.minecraft.class_5819;

public class NetherNodeShellBlock extends AbstractNodeShellBlock {

    /**
     * The settings match NetherNodeBlock except that light comes from the shell parent's
     * getLightLevel.
     */
    public NetherNodeShellBlock() {
        super(class_4970.class_2251.method_9637()
            .method_9629(10f, 100f)
            .method_9626(class_2498.field_22143)
            .method_9631(AbstractNodeShellBlock::getLightLevel)
            .method_22488()
            .method_29292());
    }

    @Override
    protected void spawnPristineParticles(class_1937 level, class_2338 pos, class_5819 random) {
        // Up to four particles per call: three always, and a fourth one time in three.
        addParticle(level, pos, random, class_2398.field_22246, 0.8, 1.0, 0, 0.07, 0);
        // Sideways drift is (draw - 0.5) * 0.12, so a draw of 0.9 gives 0.048 and a draw of 0.1
        // gives -0.048.
        addParticle(level, pos, random, class_2398.field_22246, 0.5, 0.7,
            (random.method_43058() - 0.5) * 0.12, 0.04, (random.method_43058() - 0.5) * 0.12);
        addParticle(level, pos, random, class_2398.field_11240, 0.5, 0.6,
            (random.method_43058() - 0.5) * 0.06, 0.03, (random.method_43058() - 0.5) * 0.06);
        // The fourth particle is added only when method_43048(3) returns 0.
        if (random.method_43048(3) == 0)
            addParticle(level, pos, random, class_2398.field_11239, 0.4, 0.5,
                (random.method_43058() - 0.5) * 0.06, 0.05, (random.method_43058() - 0.5) * 0.06);
    }

    @Override
    protected void spawnIdleParticles(class_1937 level, class_2338 pos, class_5819 random) {
        // Same as the live nether node's idle particles
        addParticle(level, pos, random, class_2398.field_22246, 0.5, 0.7, 0, 0.02, 0);
        if (random.method_43048(4) == 0)
            addParticle(level, pos, random, class_2398.field_23114, 0.3, 0.5, 0, 0.01, 0.01);
    }

    @Override
    protected void spawnActiveParticles(class_1937 level, class_2338 pos, class_5819 random) {
        // This matches NetherNodeBlock.spawnActiveParticles, so change both together to keep the
        // shell and the node alike.
        addParticle(level, pos, random, class_2398.field_22246, 0.8, 1.0, 0, 0.06, 0);
        addParticle(level, pos, random, class_2398.field_11239, 0.5, 0.5,
            (random.method_43058() - 0.5) * 0.05, 0.1, (random.method_43058() - 0.5) * 0.05);
    }
}
