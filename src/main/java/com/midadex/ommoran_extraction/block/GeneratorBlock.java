/*
 * Defines the base generator block. It has an ACTIVE state property that starts false, a
 * GeneratorBlockEntity for each block, and a ticker that runs only on the server. A right-click
 * cranks the entity and then reports its energy. KillHarvestGeneratorBlock and MagmaGeneratorBlock
 * extend this class and reuse its constructor and ACTIVE property, while supplying their own
 * codec, entity, ticker, click handling and tooltip.
 */
package com.midadex.ommoran_extraction.block;

import com.midadex.ommoran_extraction.block.entity.GeneratorBlockEntity;
import com.midadex.ommoran_extraction.registry.ModBlockEntities;
import com.mojang.serialization.MapCodec;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2237;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2464;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2746;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5558;

/**
 * Generator block.
 * Right-clicking it manually increments energy (hand-crank mode).
 */
public class GeneratorBlock extends class_2237 {

    /**
     * Must be added in the builder (method_9515); the constructor defaults it to false.
     */
    public static final class_2746 ACTIVE = class_2746.method_11825("active");
    /**
     * Typed to GeneratorBlock; subclasses declare their own CODEC of this same type because
     * method_53969 returns MapCodec<GeneratorBlock>.
     */
    public static final MapCodec<GeneratorBlock> CODEC = method_54094(GeneratorBlock::new);

    public GeneratorBlock(class_4970.class_2251 props) {
        super(props);
        // Subclasses go through this constructor, so they get the same false ACTIVE default and
        // the property registered in method_9515.
        this.method_9590(this.field_10647.method_11664().method_11657(ACTIVE, false));
    }

    @Override
    protected MapCodec<GeneratorBlock> method_53969() {
        return CODEC;
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(ACTIVE);
    }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new GeneratorBlockEntity(pos, state);
    }

    @Override
    protected class_2464 method_9604(class_2680 state) {
        return class_2464.field_11458;
    }

    @Override
    public <T extends class_2586> class_5558<T> method_31645(
            class_1937 level, class_2680 state, class_2591<T> type) {
        // Returning null on the client means no client ticking; the extractor, by contrast, picks
        // a client ticker.
        if (level.field_9236) return null;
        return method_31618(type, ModBlockEntities.GENERATOR, GeneratorBlockEntity::serverTick);
    }

    /**
     * Right-click hand-cranks the generator — each click adds energy.
     */
    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 level,
                                      class_2338 pos, class_1657 player, class_3965 hit) {
        if (level.field_9236) return class_1269.field_5812;
        if (level.method_8321(pos) instanceof GeneratorBlockEntity gen) {
            // Each server-side click cranks once before stored and maximum energy are read, so the
            // message shows the values after the crank.
            gen.handCrank();
            player.method_7353(
                class_2561.method_43469("message.ommoran_extraction.generator_energy",
                    gen.getStoredEnergy(), gen.getMaxEnergy()), true);
        }
        // Returns field_21466 even when no GeneratorBlockEntity is found, in which case no message
        // is sent.
        return class_1269.field_21466;
    }

    @Override
    public void method_9568(class_1799 stack, class_1792.class_9635 context,
                            List<class_2561> tooltip, class_1836 flag) {
        tooltip.add(class_2561.method_43471("tooltip.ommoran_extraction.generator")
                .method_27692(class_124.field_1080));
        tooltip.add(class_2561.method_43471("tooltip.ommoran_extraction.generator_detail")
                .method_27692(class_124.field_1063));
    }
}
