package com.midadex.ommoran_extraction.block.entity;

import com.midadex.ommoran_extraction.registry.ModBlockEntities;

import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2487;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_7225;

/**
 * Server-side tick owner for Hazard Spill blocks.
 *
 * Every DAMAGE_INTERVAL ticks it damages all living entities within
 * DAMAGE_RADIUS. After SPILL_DURATION_TICKS the block removes itself.
 */
public class HazardSpillBlockEntity extends class_2586 {

    /**
     * The box is grown by 3 on every side of the block, so the reach is a cube, not a sphere.
     */
    private static final double DAMAGE_RADIUS      = 3.0;
    private static final float  DAMAGE_AMOUNT      = 2.0f;
    private static final int    DAMAGE_INTERVAL    = 20;    // damage tick every second
    /**
     * 1200 * 5 = 6000 ticks; at 20 ticks per second that is 5 minutes.
     */
    private static final int    SPILL_DURATION_TICKS = 1200 * 5; // 5 minutes

    private int ticksRemaining = SPILL_DURATION_TICKS;

    public HazardSpillBlockEntity(class_2338 pos, class_2680 blockState) {
        super(ModBlockEntities.HAZARD_SPILL, pos, blockState);
    }

    public static void serverTick(class_1937 level, class_2338 pos, class_2680 state, HazardSpillBlockEntity be) {
        if (level.field_9236) return;

        // Decrementing first means the last damage pulse fires on the tick the count reaches 0,
        // just before removal.
        be.ticksRemaining--;

        // Damage nearby entities every DAMAGE_INTERVAL ticks
        if (be.ticksRemaining % DAMAGE_INTERVAL == 0) {
            class_238 box = new class_238(pos).method_1014(DAMAGE_RADIUS);
            level.method_8390(class_1309.class, box, e -> !e.method_31481())
                    .forEach(e -> e.method_5643(
                            level.method_48963().method_48831(), DAMAGE_AMOUNT));
        }

        // Periodically mark the BlockEntity for saving
        if (be.ticksRemaining % 100 == 0) {
            // Saves are marked only every 100 ticks, so after a reload the timer can be up to 100
            // ticks longer than when it stopped.
            be.method_5431();
        }

        if (be.ticksRemaining <= 0) {
            level.method_8650(pos, false);
        }
    }

    /** Returns the ticks remaining until the spill removes itself. */
    public int getTicksRemaining() { return ticksRemaining; }

    @Override
    protected void method_11007(class_2487 tag, class_7225.class_7874 registries) {
        super.method_11007(tag, registries);
        tag.method_10569("ticksRemaining", ticksRemaining);
    }

    @Override
    public void method_11014(class_2487 tag, class_7225.class_7874 registries) {
        super.method_11014(tag, registries);
        ticksRemaining = tag.method_10550("ticksRemaining");
        // A missing or exhausted count restarts the full duration instead of removing the spill on
        // its first tick.
        if (ticksRemaining <= 0) ticksRemaining = SPILL_DURATION_TICKS;
    }
}
