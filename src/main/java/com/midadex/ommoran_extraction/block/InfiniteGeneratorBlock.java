/*
 * Provides a generator block that keeps all of GeneratorBlock's behaviour except its entity and
 * ticker: each placed block gets an InfiniteGeneratorBlockEntity, ticked through that entity's
 * serverTick. The codec builds blocks through this class's constructor, so the block serialises as
 * its own type.
 */
package com.midadex.ommoran_extraction.block;

import com.midadex.ommoran_extraction.block.entity.InfiniteGeneratorBlockEntity;
import com.midadex.ommoran_extraction.registry.ModBlockEntities;
import com.mojang.serialization.MapCodec;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_4970;
import net.minecraft.class_5558;

/**
 * Infinite Generator block.
 * A generator variant whose entity never runs dry and is always ACTIVE.
 */
public class InfiniteGeneratorBlock extends GeneratorBlock {

    /**
     * Typed as a GeneratorBlock codec so the override below can return it where the parent's codec
     * is expected.
     */
    public static final MapCodec<GeneratorBlock> CODEC = method_54094(InfiniteGeneratorBlock::new);

    public InfiniteGeneratorBlock(class_4970.class_2251 props) {
        super(props);
    }

    @Override
    protected MapCodec<GeneratorBlock> method_53969() { return CODEC; }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new InfiniteGeneratorBlockEntity(pos, state);
    }

    @Override
    public <T extends class_2586> class_5558<T> method_31645(
            class_1937 level, class_2680 state, class_2591<T> type) {
        // Client-side worlds get no ticker, so serverTick runs only on the server.
        if (level.field_9236) return null;
        return method_31618(type, ModBlockEntities.INFINITE_GENERATOR,
                InfiniteGeneratorBlockEntity::serverTick);
    }
}
