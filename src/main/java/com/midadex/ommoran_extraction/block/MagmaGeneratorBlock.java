/*
 * Extends GeneratorBlock with a MagmaGeneratorBlockEntity that holds a lava tank and a single
 * bucket slot, and ticks only on the server. A server-side right-click tries three cases in order.
 * A held lava bucket is offered to the entity, and any empty bucket left in its slot is handed
 * back. An empty hand takes back whatever the slot holds. Anything else, including an empty hand
 * with an empty slot, shows energy and tank status. No path calls handCrank.
 */
package com.midadex.ommoran_extraction.block;

import com.midadex.ommoran_extraction.block.entity.MagmaGeneratorBlockEntity;
import com.midadex.ommoran_extraction.registry.ModBlockEntities;
import com.mojang.serialization.MapCodec;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5558;

/**
 * Magma Generator block.
 * Right-clicking with a lava bucket transfers lava in.
 * Right-clicking empty-handed takes back whatever is in the bucket slot.
 * Otherwise right-clicking shows the generator status.
 */
public class MagmaGeneratorBlock extends GeneratorBlock {

    /**
     * Typed to GeneratorBlock because the inherited method_53969 fixes that return type; this
     * field hides GeneratorBlock.CODEC.
     */
    public static final MapCodec<GeneratorBlock> CODEC = method_54094(MagmaGeneratorBlock::new);

    public MagmaGeneratorBlock(class_4970.class_2251 props) {
        super(props);
    }

    @Override
    protected MapCodec<GeneratorBlock> method_53969() { return CODEC; }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new MagmaGeneratorBlockEntity(pos, state);
    }

    @Override
    public <T extends class_2586> class_5558<T> method_31645(
            class_1937 level, class_2680 state, class_2591<T> type) {
        if (level.field_9236) return null;
        // Pairs the ticker with MAGMA_GENERATOR, to match the entity created in method_10123.
        return method_31618(type, ModBlockEntities.MAGMA_GENERATOR,
                MagmaGeneratorBlockEntity::serverTick);
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 level,
                                      class_2338 pos, class_1657 player, class_3965 hit) {
        if (level.field_9236) return class_1269.field_5812;
        // A missing entity returns field_5811 before the held stack is even read.
        if (!(level.method_8321(pos) instanceof MagmaGeneratorBlockEntity gen))
            return class_1269.field_5811;

        class_1799 held = player.method_6047();

        // Lava bucket → fill tank
        if (held.method_31574(class_1802.field_8187)) {
            // The entity works on a copy, and the hand is changed only if the insert is accepted,
            // so a refused bucket leaves the held stack untouched.
            class_1799 heldCopy = held.method_7972();
            boolean accepted = gen.insertLavaBucket(heldCopy);
            if (accepted) {
                // Copies the count left on the copy back to the held stack; if the entity shrank
                // the copy from 1 to 0, the hand empties.
                held.method_7939(heldCopy.method_7947());
                // Return the empty bucket to the player
                class_1799 empty = gen.getBucketSlot();
                // Only an empty bucket is handed back; anything else in the slot stays there, and
                // the loaded message is still sent.
                if (!empty.method_7960() && empty.method_31574(class_1802.field_8550)) {
                    class_1799 out = gen.extractBucketSlot();
                    // If the inventory does not take the stack, it is dropped with method_7328
                    // instead.
                    if (!player.method_7270(out)) player.method_7328(out, false);
                }
                player.method_7353(
                    class_2561.method_43471("message.ommoran_extraction.magma_lava_loaded"), true);
            }
            // A refused lava bucket still returns field_21466, with no message.
            return class_1269.field_21466;
        }

        // Empty hand → take back whatever is in the bucket slot
        if (held.method_7960()) {
            class_1799 inSlot = gen.getBucketSlot();
            // An empty slot does not return here; it falls through to the status report.
            if (!inSlot.method_7960()) {
                class_1799 out = gen.extractBucketSlot();
                // The name is read first: a stack the inventory takes in full is left empty.
                class_2561 name = out.method_7964();
                if (!player.method_7270(out)) player.method_7328(out, false);
                player.method_7353(
                    class_2561.method_43469("message.ommoran_extraction.magma_retrieved", name), true);
                return class_1269.field_21466;
            }
        }

        // Show status message
        int tankPct = gen.getLavaMillibuckets() * 100 / gen.getMaxTankMb();
        // The percentage above is computed multiplication first in integer math, so 2500 of 4000
        // mb gives 250000 / 4000 = 62 after truncation, where dividing first would give 0 for any
        // partly filled tank.
        player.method_7353(
            class_2561.method_43469("message.ommoran_extraction.magma_status",
                gen.getStoredEnergy(), gen.getMaxEnergy(),
                gen.getLavaMillibuckets(), tankPct), true);
        // The status path also returns field_21466.
        return class_1269.field_21466;
    }

    @Override
    public void method_9568(class_1799 stack, class_1792.class_9635 context,
                            List<class_2561> tooltip, class_1836 flag) {
        // The tooltip comes from two fixed keys, magma_generator and magma_generator_detail,
        // replacing the inherited generator tooltip.
        tooltip.add(class_2561.method_43471("tooltip.ommoran_extraction.magma_generator")
                .method_27692(class_124.field_1080));
        tooltip.add(class_2561.method_43471("tooltip.ommoran_extraction.magma_generator_detail")
                .method_27692(class_124.field_1063));
    }
}
