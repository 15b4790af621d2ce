/*
 * Provides a container block backed by a ResourceLockerBlockEntity. A right-click returns early on
 * the client and opens the locker's menu for the player on the server. Replacing the block with a
 * different block scatters the locker's contents into the world before the parent's removal logic
 * runs. Tests build a locker by placing this block and reading its entity back from the world.
 */
package com.midadex.ommoran_extraction.block;

import com.midadex.ommoran_extraction.block.entity.ResourceLockerBlockEntity;
import com.mojang.serialization.MapCodec;

import net.minecraft.class_1264;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2237;
import net.minecraft.class_2338;
import net.minecraft.class_2464;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3965;
import net.minecraft.class_4970;

/**
 * Resource Locker block.
 * Holds resource loot routed from the network; right-click opens its container.
 */
public class ResourceLockerBlock extends class_2237 {

    public static final MapCodec<ResourceLockerBlock> CODEC = method_54094(ResourceLockerBlock::new);

    public ResourceLockerBlock(class_4970.class_2251 settings) {
        super(settings);
    }

    @Override
    protected MapCodec<ResourceLockerBlock> method_53969() { return CODEC; }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new ResourceLockerBlockEntity(pos, state);
    }

    @Override
    protected class_2464 method_9604(class_2680 state) { return class_2464.field_11458; }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 level, class_2338 pos, class_1657 player, class_3965 hit) {
        // The container opens on the server, which syncs it to the client.
        if (level.field_9236) return class_1269.field_5812;
        // The pattern match also covers a position with no locker entity: then no menu opens, but
        // the server result is still returned.
        if (level.method_8321(pos) instanceof ResourceLockerBlockEntity locker) {
            player.method_17355(locker);
        }
        return class_1269.field_21466;
    }

    @Override
    public void method_9536(class_2680 state, class_1937 level, class_2338 pos, class_2680 newState, boolean movedByPiston) {
        // Contents drop only when the block changes to another block.
        if (!state.method_27852(newState.method_26204())
                && level.method_8321(pos) instanceof ResourceLockerBlockEntity locker) {
            // This runs before the call to super, so the entity lookup in the condition above
            // still finds the locker at pos.
            class_1264.method_5451(level, pos, locker);
        }
        super.method_9536(state, level, pos, newState, movedByPiston);
    }
}
