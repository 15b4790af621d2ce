/*
 * Gives a node shell the overworld look, using the same settings as OverworldNodeBlock but taking
 * light from AbstractNodeShellBlock. The idle and active routines repeat the live overworld
 * node's, and the pristine routine adds a denser mix with random sideways drift.
 */
package com.midadex.ommoran_extraction.block;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_2498;
import net.minecraft.class_4970;
import net.minecraft.class_5819;

public class OverworldNodeShellBlock extends AbstractNodeShellBlock {

    public OverworldNodeShellBlock() {
        super(class_4970.class_2251.method_9637()
            .method_9629(10f, 100f)
            .method_9626(class_2498.field_27198)
            .method_9631(AbstractNodeShellBlock::getLightLevel)
            .method_22488()
            .method_29292());
    }

    @Override
    protected void spawnPristineParticles(class_1937 level, class_2338 pos, class_5819 random) {
        // Three particles appear on every call, plus a fourth on about half of calls.
        addParticle(level, pos, random, class_2398.field_11207, 0.8, 1.0, 0, 0.06, 0);
        // Drift is (draw - 0.5) * 0.12, so a draw of 0.2 gives -0.036.
        addParticle(level, pos, random, class_2398.field_11207, 0.5, 0.7,
            (random.method_43058() - 0.5) * 0.12, 0.03, (random.method_43058() - 0.5) * 0.12);
        addParticle(level, pos, random, class_2398.field_28479, 0.7, 0.9, 0, 0.01, 0);
        // method_43048(2) returns 0 about half the time, which gates the fourth particle.
        if (random.method_43048(2) == 0)
            addParticle(level, pos, random, class_2398.field_23956, 0.6, 0.5,
                (random.method_43058() - 0.5) * 0.06, 0.02, (random.method_43058() - 0.5) * 0.06);
    }

    @Override
    protected void spawnIdleParticles(class_1937 level, class_2338 pos, class_5819 random) {
        // Same as the live overworld node's idle particles
        addParticle(level, pos, random, class_2398.field_11232, 0.6, 0.8, 0, 0.03, 0);
        if (random.method_43048(3) == 0)
            addParticle(level, pos, random, class_2398.field_11207, 0.4, 0.6, 0, 0.05, 0);
    }

    @Override
    protected void spawnActiveParticles(class_1937 level, class_2338 pos, class_5819 random) {
        // This is copied from OverworldNodeBlock.spawnActiveParticles, so keep the two in step.
        addParticle(level, pos, random, class_2398.field_11207, 0.8, 1.0, 0, 0.08, 0);
        addParticle(level, pos, random, class_2398.field_11202, 0.6, 0.5, 0, 0.04, 0);
    }
}
