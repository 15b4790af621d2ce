/*
 * Builds a half-buried geode below the feature origin. First it carves the shape, from the outside
 * in: crust, inner band, hollow. Nothing is placed above the origin's level, and a ring at that
 * level is left open. It then raises 4 to 8 spires from the hollow floor, each capped by tipBlock.
 * Last, it writes an OVERWORLD_NODE sphere centred one block under the origin. Unlike the node
 * formations, it overwrites cells without checking what they held.
 */
package com.midadex.ommoran_extraction.worldgen.feature;

import com.midadex.ommoran_extraction.block.entity.ExtractionNodeBlockEntity;
import com.midadex.ommoran_extraction.registry.ModBlocks;

import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_2741;
import net.minecraft.class_3031;
import net.minecraft.class_3111;
import net.minecraft.class_5281;
import net.minecraft.class_5819;
import net.minecraft.class_5821;

public class SurfaceGeodeFeature extends class_3031<class_3111> {

    public SurfaceGeodeFeature() { super(class_3111.field_24893); }

    @Override
    public boolean method_13151(class_5821<class_3111> context) {
        class_5281 level = context.method_33652();
        class_2338 surfacePos      = context.method_33655();
        class_5819 random          = context.method_33654();

        // outerR falls in [4.5, 5.3). The crust is the outer 0.7, the inner band the next 0.8, and
        // everything within outerR-1.5 is hollow.
        float outerR   = 4.5f + random.method_43057() * 0.8f;
        float amethystR = outerR - 0.7f;
        float hollowR  = outerR - 1.5f;
        // sh in [0.88, 1.12) scales only the horizontal size; scaledDist leaves vertical offsets
        // unscaled.
        float sh       = 0.88f + random.method_43057() * 0.24f;

        // 0.88 is the smallest possible sh, so this covers the widest shape
        int range = (int) Math.ceil(outerR / 0.88f) + 1;

        // dy runs from -(range+1) up to 0, so only the lower half is built. With outerR 4.5, range
        // is ceil(5.11)+1 = 7.
        for (int dx = -range; dx <= range; dx++)
            for (int dy = -(range + 1); dy <= 0; dy++)
                for (int dz = -range; dz <= range; dz++) {
                    float d = scaledDist(dx, dy, dz, sh);
                    if (d > outerR) continue;

                    class_2338 pos = surfacePos.method_10069(dx, dy, dz);
                    // The ring at surface level just beyond the hollow. It lies within the inner
                    // band, whose branch hands it on to the crust branch below.
                    boolean openRing = dy == 0 && d <= hollowR + 0.55f;

                    // No solidity check here: every cell within outerR is replaced.
                    if (d <= hollowR) {
                        level.method_8652(pos, class_2246.field_10124.method_9564(), 2);
                    } else if (d <= amethystR && !openRing) {
                        level.method_8652(pos, innerBlock(random), 2);
                    } else {
                        // Leaves the ring open, so the top shows an opening rather than a sealed
                        // crust.
                        if (openRing) continue;
                        level.method_8652(pos, outerBlock(random), 2);
                    }
                }

        // In the centre column the hollow reaches down to -(int)hollowR. With hollowR 3.3 that is
        // -3, so floorY is -4, the first band cell beneath it.
        int floorY    = -(int) hollowR - 1;
        // From 4 to 8 spires.
        int spireCount = 4 + random.method_43048(5);

        for (int i = 0; i < spireCount; i++) {
            int sx = 0, sz = 0;
            // Up to eight tries to find a column that lies within 80% of hollowR and is not the
            // centre. If all eight fail, the last pick is kept.
            for (int t = 0; t < 8; t++) {
                sx = random.method_39332(-(int) hollowR, (int) hollowR);
                sz = random.method_39332(-(int) hollowR, (int) hollowR);
                if ((float) Math.sqrt(sx * sx + sz * sz) <= hollowR * 0.8f
                        && (sx != 0 || sz != 0)) break;
            }

            // Spire bodies are 2 to 5 blocks tall. The tip goes one cell above the last body
            // block, so spireH 2 fills floorY and floorY+1 and puts the tip at floorY+2.
            int spireH = 2 + random.method_43048(4);
            for (int h = 0; h < spireH; h++)
                level.method_8652(
                        surfacePos.method_10069(sx, floorY + h, sz),
                        class_2246.field_27159.method_9564(),
                        2
                );

            level.method_8652(
                    surfacePos.method_10069(sx, floorY + spireH, sz),
                    tipBlock(random),
                    2
            );
        }

        // The node sits one block below the origin. It is placed after the geode and its spires so
        // neither the hollow nor a spire can erase it.
        class_2338 sphereCenter = surfacePos.method_10069(0, -1, 0);
        int sphereR   = ExtractionNodeBlockEntity.SPHERE_RADIUS;
        int sphereRSq = sphereR * sphereR;
        // Plain squared distance within SPHERE_RADIUS: the centre cell gets the node and the rest
        // get the shell.
        for (int dx = -sphereR; dx <= sphereR; dx++)
            for (int dy = -sphereR; dy <= sphereR; dy++)
                for (int dz = -sphereR; dz <= sphereR; dz++) {
                    int distSq = dx * dx + dy * dy + dz * dz;
                    if (distSq > sphereRSq) continue;
                    class_2680 toPlace = distSq == 0
                            ? ModBlocks.OVERWORLD_NODE.method_9564()
                            : ModBlocks.OVERWORLD_NODE_SHELL.method_9564();
                    level.method_8652(sphereCenter.method_10069(dx, dy, dz), toPlace, 2);
                }

        // Always true.
        return true;
    }

    private class_2680 outerBlock(class_5819 random) {
        // Each of the three crust states has a one-in-three chance.
        return switch (random.method_43048(3)) {
            case 0  -> class_2246.field_27114.method_9564();
            case 1  -> class_2246.field_28049.method_9564();
            default -> class_2246.field_27165.method_9564();
        };
    }

    private class_2680 innerBlock(class_5819 random) {
        // 65% field_27159 and 35% field_27114, roughly the reverse of the share split in the
        // overworld node's innerBlock.
        return random.method_43057() < 0.65f
                ? class_2246.field_27159.method_9564()
                : class_2246.field_27114.method_9564();
    }

    /**
     * 45% field_27161 and 35% field_27162, both with field_12525 set to field_11036, or 20% a
     * plain field_27159.
     */
    private class_2680 tipBlock(class_5819 random) {
        float roll = random.method_43057();
        if (roll < 0.45f)
            return class_2246.field_27161.method_9564()
                    .method_11657(class_2741.field_12525, class_2350.field_11036);
        if (roll < 0.80f)
            return class_2246.field_27162.method_9564()
                    .method_11657(class_2741.field_12525, class_2350.field_11036);
        return class_2246.field_27159.method_9564();
    }

    /**
     * Only x and z are divided by sh. With sh 0.9, dx 4 counts as about 4.44, so the geode is
     * narrower where sh is below 1.
     */
    private static float scaledDist(int dx, int dy, int dz, float sh) {
        float ex = dx / sh;
        float ez = dz / sh;
        return (float) Math.sqrt(ex * ex + dy * dy + ez * ez);
    }
}
