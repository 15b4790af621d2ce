/*
 * Generator variant that never runs dry: drainEnergy returns whatever is requested without
 * touching storedEnergy, and its tick forces ACTIVE to true. Cranking, the buffer and saving are
 * inherited from GeneratorBlockEntity.
 */
package com.midadex.ommoran_extraction.block.entity;

import com.midadex.ommoran_extraction.block.GeneratorBlock;
import com.midadex.ommoran_extraction.registry.ModBlockEntities;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2680;

public class InfiniteGeneratorBlockEntity extends GeneratorBlockEntity {

    public InfiniteGeneratorBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.INFINITE_GENERATOR, pos, state);
    }

    /** Always has full energy — drain is bottomless. */
    @Override
    public int drainEnergy(int requested) {
        // A request of 500 returns 500 while storedEnergy stays unchanged.
        return requested; // infinite source
    }

    /** Tick just keeps the ACTIVE blockstate in sync. */
    public static void serverTick(class_1937 level, class_2338 pos,
                                  class_2680 state, InfiniteGeneratorBlockEntity be) {
        // Sets ACTIVE only while it is false, so the block is not rewritten on each tick.
        if (!state.method_11654(GeneratorBlock.ACTIVE)) {
            level.method_8652(pos, state.method_11657(GeneratorBlock.ACTIVE, true), 3);
        }
    }
}
