/*
 * Turns lava into energy through a millibucket tank that serverTick fills and burns. Lava enters
 * from a bucket placed in the single slot by insertLavaBucket, or from an adjacent lava source
 * block consumed on every 20th game tick. Either way, the lava is taken only if the whole amount
 * fits under MAX_TANK_MB. While the tank has lava and the buffer is below its cap, each tick burns
 * 10 mb into 8 energy via addEnergy. ACTIVE follows the tank, and the tank and slot are saved
 * alongside the inherited buffer.
 */
package com.midadex.ommoran_extraction.block.entity;

import com.midadex.ommoran_extraction.block.GeneratorBlock;
import com.midadex.ommoran_extraction.registry.ModBlockEntities;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2404;
import net.minecraft.class_2487;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_7225;

/**
 * Magma Generator — burns lava to produce energy.
 *
 * Tank capacity:  16 000 mb  =  4 lava-bucket equivalents
 * Passive intake: 1 000 mb absorbed from an adjacent lava source block (every 20 ticks)
 * Burn rate:      10 mb/tick  →  full tank lasts 1600 ticks (80 seconds)
 * Output rate:    8 energy/tick  →  max 20 000 energy buffer
 *
 * A lava bucket in the loader slot contributes 4 000 mb instantly.
 */
public class MagmaGeneratorBlockEntity extends GeneratorBlockEntity {

    public static final int MAX_MAGMA_ENERGY  = 20_000;
    /**
     * 16 000 mb is four 4 000 mb buckets.
     */
    public static final int MAX_TANK_MB        = 16_000; // 4 × 4000 mb bucket equivalents

    private static final int BUCKET_MB           = 4_000;
    private static final int ADJACENT_MB         = 1_000; // per absorbed lava source block
    /**
     * A full tank drains in 16 000 / 10 = 1600 ticks.
     */
    private static final int LAVA_DRAIN_PER_TICK = 10;    // ~1600 ticks per tank
    /**
     * A full tank yields 1600 × 8 = 12 800 energy, less than the 20 000 cap.
     */
    private static final int ENERGY_PER_TICK     = 8;
    /**
     * Timed against level time, so every Magma generator in a level absorbs on the same ticks.
     */
    private static final int ADJACENT_DRAIN_INTERVAL = 20;

    private int     lavaMillibuckets = 0;
    private class_1799 bucketSlot     = class_1799.field_8037;

    public MagmaGeneratorBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.MAGMA_GENERATOR, pos, state);
    }

    protected MagmaGeneratorBlockEntity(class_2591<?> type, class_2338 pos, class_2680 state) {
        super(type, pos, state);
    }

    @Override
    public int getMaxEnergy() { return MAX_MAGMA_ENERGY; }

    public static void serverTick(class_1937 level, class_2338 pos, class_2680 state, MagmaGeneratorBlockEntity be) {
        // Drain lava bucket in loader slot
        if (!be.bucketSlot.method_7960()
                && be.bucketSlot.method_31574(class_1802.field_8187)
                && be.lavaMillibuckets + BUCKET_MB <= MAX_TANK_MB) {
            // The bucket empties only when it fits whole: at 12 001 mb it waits until the tank
            // falls to 12 000. The slot then holds an empty bucket, which blocks insertLavaBucket
            // until extractBucketSlot removes it.
            be.lavaMillibuckets += BUCKET_MB;
            be.bucketSlot = new class_1799(class_1802.field_8550);
            be.method_5431();
        }

        // Absorb adjacent static lava every N ticks — one 1000 mb slab at a time
        if (level.method_8510() % ADJACENT_DRAIN_INTERVAL == 0
                && be.lavaMillibuckets + ADJACENT_MB <= MAX_TANK_MB) {
            // Checks the six neighbours in enum order and consumes at most one source per interval
            // because of the break.
            for (class_2350 dir : class_2350.values()) {
                class_2338 adj = pos.method_10093(dir);
                class_2680 adjState = level.method_8320(adj);
                // Only lava whose level property is 0 counts as a source; flowing lava is ignored.
                if (adjState.method_26204() == class_2246.field_10164
                        && adjState.method_11654(class_2404.field_11278) == 0) {
                    // Source block — consume it
                    level.method_8652(adj, class_2246.field_10124.method_9564(), 3);
                    // The consumed block is replaced with air before its 1 000 mb is credited.
                    be.lavaMillibuckets += ADJACENT_MB;
                    be.method_5431();
                    break;
                }
            }
        }

        // Burning pauses when the buffer is full, so the lava is kept rather than wasted.
        if (be.lavaMillibuckets > 0 && be.storedEnergy < be.getMaxEnergy()) {
            // The last burn is clamped at 0, so 5 mb left still yields the full 8 energy.
            be.lavaMillibuckets = Math.max(0, be.lavaMillibuckets - LAVA_DRAIN_PER_TICK);
            be.addEnergy(ENERGY_PER_TICK);
        }

        boolean isActive = be.lavaMillibuckets > 0;
        // Only blocks that have the ACTIVE property are updated. ACTIVE tracks lava rather than
        // energy, so a full buffer with lava left stays active.
        if (state.method_28498(GeneratorBlock.ACTIVE) && state.method_11654(GeneratorBlock.ACTIVE) != isActive) {
            level.method_8652(pos, state.method_11657(GeneratorBlock.ACTIVE, isActive), 3);
        }
    }

    /** Right-click with a lava bucket stores it in the slot. Returns true if accepted. */
    public boolean insertLavaBucket(class_1799 stack) {
        // Accepts only a lava bucket into an empty slot, taking one item from the player's stack.
        if (!stack.method_31574(class_1802.field_8187)) return false;
        if (!bucketSlot.method_7960()) return false;
        bucketSlot = stack.method_46651(1);
        stack.method_7934(1);
        method_5431();
        return true;
    }

    /**
     * Returns whatever the slot holds, whether an unburnt lava bucket, an empty bucket or nothing,
     * and leaves the slot empty.
     */
    public class_1799 extractBucketSlot() {
        class_1799 out = bucketSlot;
        bucketSlot = class_1799.field_8037;
        method_5431();
        return out;
    }

    public class_1799 getBucketSlot()           { return bucketSlot; }
    public int       getLavaMillibuckets()     { return lavaMillibuckets; }
    public int       getMaxTankMb()            { return MAX_TANK_MB; }

    @Override
    public int getEnergyInputRate() {
        // Reports 8 whenever the tank has lava, even while a full buffer pauses burning.
        return lavaMillibuckets > 0 ? ENERGY_PER_TICK : 0;
    }

    @Override
    protected void method_11007(class_2487 tag, class_7225.class_7874 registries) {
        super.method_11007(tag, registries);
        tag.method_10569("lavaMillibuckets", lavaMillibuckets);
        if (!bucketSlot.method_7960()) {
            tag.method_10566("bucketSlot", bucketSlot.method_57358(registries));
        }
    }

    @Override
    public void method_11014(class_2487 tag, class_7225.class_7874 registries) {
        super.method_11014(tag, registries);
        lavaMillibuckets = tag.method_10550("lavaMillibuckets");
        // When the key is absent, the slot keeps its current value.
        if (tag.method_10545("bucketSlot")) {
            bucketSlot = class_1799.method_57359(registries, tag.method_10562("bucketSlot"));
        }
    }

}
