package com.midadex.ommoran_extraction.block.entity;

import com.midadex.ommoran_extraction.block.GeneratorBlock;
import com.midadex.ommoran_extraction.registry.ModBlockEntities;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1528;
import net.minecraft.class_1550;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_7225;

/**
 * Server-side storage for the Kill Harvest Generator.
 *
 * Extends GeneratorBlockEntity and fills its buffer from nearby kills
 * through a pending-energy accumulator.
 *
 * Energy flow:
 *   onNearbyKill(victim)  adds to pendingEnergy (more for bosses)
 *   serverTick            moves up to ENERGY_CAP_PER_TICK of pendingEnergy into the parent's storedEnergy buffer
 */
public class KillHarvestGeneratorBlockEntity extends GeneratorBlockEntity {

    public static final int  MAX_KILL_ENERGY      = 16_000;
    private static final int ENERGY_PER_KILL      = 40;
    private static final int ENERGY_PER_BOSS_KILL = 400;
    private static final int ENERGY_CAP_PER_TICK  = 200;
    public  static final double HARVEST_RADIUS     = 12.0;

    /** Every loaded Kill Harvest BE registers here so kill handling can find nearby generators. */
    public static final Set<KillHarvestGeneratorBlockEntity> LOADED =
            Collections.newSetFromMap(new ConcurrentHashMap<>());

    /**
     * Kills land here first; serverTick moves at most 200 a tick into storedEnergy.
     */
    private int pendingEnergy = 0;

    public KillHarvestGeneratorBlockEntity(class_2338 pos, class_2680 state) {
        this(ModBlockEntities.KILL_HARVEST_GENERATOR, pos, state);
    }

    protected KillHarvestGeneratorBlockEntity(class_2591<?> type, class_2338 pos, class_2680 state) {
        super(type, pos, state);
    }

    @Override
    public int getMaxEnergy() { return MAX_KILL_ENERGY; }

    @Override
    public void method_10996() {
        super.method_10996();
        // Registered on load and removed on unload so the set holds only live generators.
        LOADED.add(this);
    }

    @Override
    public void method_11012() {
        super.method_11012();
        LOADED.remove(this);
    }

    public void onNearbyKill(class_1309 victim) {
        // There is no cap on pendingEnergy; many kills queue up and drain at 200 a tick.
        pendingEnergy += isBoss(victim) ? ENERGY_PER_BOSS_KILL : ENERGY_PER_KILL;
        method_5431(); // signal that a vanilla chunk save is needed
    }

    private static boolean isBoss(class_1309 e) {
        return e instanceof class_1528 || e instanceof class_1550
                || e.method_5864() == class_1299.field_6116;
    }

    public static void serverTick(class_1937 level, class_2338 pos, class_2680 state,
                                  KillHarvestGeneratorBlockEntity be) {
        // Move pending energy into the parent's stored buffer
        if (be.pendingEnergy > 0) {
            // 1000 pending drains over 5 ticks of 200; energy past getMaxEnergy() is lost by
            // addEnergy's clamp, not kept pending.
            int grant = Math.min(be.pendingEnergy, ENERGY_CAP_PER_TICK);
            be.pendingEnergy -= grant;
            be.addEnergy(grant); // from GeneratorBlockEntity
        }

        // Sync ACTIVE blockstate
        boolean isActive = be.storedEnergy > 0 || be.pendingEnergy > 0;
        // Checks the property exists so a state without ACTIVE does not throw.
        if (state.method_28498(GeneratorBlock.ACTIVE)
                && state.method_11654(GeneratorBlock.ACTIVE) != isActive) {
            level.method_8652(pos, state.method_11657(GeneratorBlock.ACTIVE, isActive), 3);
        }
    }

    public int getPendingEnergy() { return pendingEnergy; }

    @Override
    public int getEnergyInputRate() { return Math.min(pendingEnergy, ENERGY_CAP_PER_TICK); }

    @Override
    protected void method_11007(class_2487 tag, class_7225.class_7874 registries) {
        super.method_11007(tag, registries);
        tag.method_10569("pendingEnergy", pendingEnergy);
    }

    @Override
    public void method_11014(class_2487 tag, class_7225.class_7874 registries) {
        super.method_11014(tag, registries);
        pendingEnergy = tag.method_10550("pendingEnergy");
    }

}
