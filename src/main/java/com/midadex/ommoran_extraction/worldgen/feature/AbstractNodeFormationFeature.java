/*
 * Builds a randomly stretched blob around the feature origin in layers and leaves every block
 * choice to subclasses. method_13151 walks a cube of cells around the origin. Cells within
 * SPHERE_RADIUS of the origin always get the node block at the centre and the shell block
 * elsewhere. Cells farther out are sorted by a per-axis scaled distance into a hollow, a crystal
 * band and an outer crust. Subclasses supply the five abstract states, and can use pick and
 * weightedPick to choose among several.
 */
package com.midadex.ommoran_extraction.worldgen.feature;

import com.midadex.ommoran_extraction.block.entity.ExtractionNodeBlockEntity;

import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3031;
import net.minecraft.class_3111;
import net.minecraft.class_5281;
import net.minecraft.class_5819;
import net.minecraft.class_5821;

public abstract class AbstractNodeFormationFeature extends class_3031<class_3111> {

    protected AbstractNodeFormationFeature() {
        super(class_3111.field_24893);
    }

    @Override
    public boolean method_13151(class_5821<class_3111> context) {
        class_5281 level = context.method_33652();
        class_2338 origin = context.method_33655();
        class_5819 random = context.method_33654();

        // Stretch factors: x and z fall in [0.75, 1.25) and y in [0.65, 1.35). scaledDist divides
        // by them, so a factor below 1 shortens that axis.
        float sx = 0.75f + random.method_43057() * 0.50f;
        float sy = 0.65f + random.method_43057() * 0.70f;
        float sz = 0.75f + random.method_43057() * 0.50f;

        float outerR   = 3.5f  + random.method_43057() * 1.0f;
        float hollowR  = 2.2f  + random.method_43057() * 0.4f;
        // crystalR sits 0.8 to 1.2 past hollowR and can reach 3.8, while outerR can be as low as
        // 3.5, so the crust band may be empty.
        float crystalR = hollowR + 0.8f + random.method_43057() * 0.4f;

        // A stretch of up to 1.35 lets the blob reach outerR*1.35. That stays within range for any
        // outerR up to 10; for example, outerR 4.0 gives range 6 against a reach of 5.4.
        int range      = (int) Math.ceil(outerR * 1.25f) + 1;
        int sphereRSq  = ExtractionNodeBlockEntity.SPHERE_RADIUS * ExtractionNodeBlockEntity.SPHERE_RADIUS; // node core with its shell

        for (int dx = -range; dx <= range; dx++)
            for (int dy = -range; dy <= range; dy++)
                for (int dz = -range; dz <= range; dz++) {
                    class_2338 pos = origin.method_10069(dx, dy, dz);
                    int distSq = dx * dx + dy * dy + dz * dz;

                    // The sphere uses plain, unscaled distance and is written unconditionally
                    // before any band check, so no band can hollow out the core.
                    if (distSq <= sphereRSq) {
                        level.method_8652(pos, distSq == 0 ? nodeBlock() : shellBlock(), 2);
                        continue;
                    }
                    float dist = scaledDist(dx, dy, dz, sx, sy, sz);
                    // Cells past outerR keep whatever they already held.
                    if (dist > outerR) continue;

                    // The hollow and crust replace only cells that isSolidForGeneration accepts;
                    // other cells are left alone.
                    if (dist <= hollowR) {
                        if (isSolidForGeneration(level, pos))
                            level.method_8652(pos, class_2246.field_10124.method_9564(), 2);
                    } else if (dist <= crystalR) {
                        // In the crystal band, solid cells get innerBlock 75% of the time.
                        // Non-solid cells get decorBlock 45% of the time.
                        if (isSolidForGeneration(level, pos)) {
                            if (random.method_43057() < 0.75f)
                                level.method_8652(pos, innerBlock(random), 2);
                        } else {
                            if (random.method_43057() < 0.45f)
                                level.method_8652(pos, decorBlock(random), 2);
                        }
                    } else {
                        if (isSolidForGeneration(level, pos)) {
                            // fade falls linearly from 1.0 at crystalR to 0.65 at outerR. With
                            // crystalR 3.0, outerR 4.0 and dist 3.5, the chance is 1 - 0.5*0.35 =
                            // 0.825. Because this branch is reached only when dist > crystalR, the
                            // divisor is positive.
                            float fade = 1.0f - ((dist - crystalR) / (outerR - crystalR)) * 0.35f;
                            if (random.method_43057() < fade)
                                level.method_8652(pos, outerBlock(random), 2);
                        }
                    }
                }

        // Returns true even when no cell changed.
        return true;
    }

    protected abstract class_2680 nodeBlock();
    protected abstract class_2680 shellBlock();
    protected abstract class_2680 innerBlock(class_5819 random);
    protected abstract class_2680 decorBlock(class_5819 random);
    protected abstract class_2680 outerBlock(class_5819 random);

    /**
     * Turns the sphere test into an ellipsoid. With sx 0.8, an offset dx of 4 counts as 5.
     */
    private static float scaledDist(int dx, int dy, int dz, float sx, float sy, float sz) {
        float ex = dx / sx;
        float ey = dy / sy;
        float ez = dz / sz;
        return (float) Math.sqrt(ex * ex + ey * ey + ez * ez);
    }

    /**
     * A cell counts as solid when method_45474 is false for its current state. Subclasses may
     * override this test.
     */
    protected boolean isSolidForGeneration(class_5281 level, class_2338 pos) {
        return !level.method_8320(pos).method_45474();
    }

    /**
     * Gives every state an equal chance.
     */
    protected class_2680 pick(class_5819 random, class_2680... states) {
        return states[random.method_43048(states.length)];
    }

    /**
     * Rolls a value in [0, total) and returns the first state whose running sum exceeds it. With
     * weights 0.4, 0.3, 0.3 and a roll of 0.65, the sum goes 0.4 then 0.7, so index 1 is chosen.
     * Weights need not sum to 1, and states must be at least as long as weights. The last return
     * covers float rounding that leaves the roll at or past the final sum.
     */
    protected class_2680 weightedPick(class_5819 random, float[] weights, class_2680[] states) {
        float total = 0;
        for (float w : weights) total += w;
        float roll = random.method_43057() * total;
        float acc = 0;
        for (int i = 0; i < weights.length; i++) {
            acc += weights[i];
            if (roll < acc) return states[i];
        }
        return states[states.length - 1];
    }
}
