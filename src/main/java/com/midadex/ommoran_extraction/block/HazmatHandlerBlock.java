/*
 * Defines a block with a HOLDING state property that starts false, a HazmatHandlerBlockEntity for
 * each block, and a ticker that runs only on the server. A right-click on the server passes the
 * server world, position, current state and player to the entity's handleUse. The block itself
 * decides nothing about the click. Every click returns field_5812, whatever happens.
 */
package com.midadex.ommoran_extraction.block;

import com.midadex.ommoran_extraction.block.entity.HazmatHandlerBlockEntity;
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
import net.minecraft.class_3218;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5558;

import org.jetbrains.annotations.Nullable;

/**
 * Hazmat Handler Block
 *
 * Right-click: hands the interaction to the block entity on the server.
 *
 * The holding state is exposed as a block state property.
 */
public class HazmatHandlerBlock extends class_2237 {

    public static final MapCodec<HazmatHandlerBlock> CODEC = method_54094(HazmatHandlerBlock::new);
    /**
     * Must be added in the builder (method_9515), and the constructor defaults it to false. The
     * entity is expected to keep it in step with its holding state.
     */
    public static final class_2746 HOLDING = class_2746.method_11825("holding");

    public HazmatHandlerBlock(class_4970.class_2251 props) {
        super(props);
        this.method_9590(this.field_10647.method_11664().method_11657(HOLDING, false));
    }

    @Override
    protected MapCodec<HazmatHandlerBlock> method_53969() { return CODEC; }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(HOLDING);
    }

    @Nullable
    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new HazmatHandlerBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends class_2586> class_5558<T> method_31645(
            class_1937 level, class_2680 state, class_2591<T> type) {
        if (level.field_9236) return null;
        // Client worlds get null, so HazmatHandlerBlockEntity.serverTick runs only in server
        // worlds.
        return method_31618(type, ModBlockEntities.HAZMAT_HANDLER,
                HazmatHandlerBlockEntity::serverTick);
    }

    @Override
    protected class_2464 method_9604(class_2680 state) { return class_2464.field_11458; }

    @Override
    protected class_1269 method_55766(
            class_2680 state, class_1937 level, class_2338 pos,
            class_1657 player, class_3965 hit) {
        if (level.field_9236) return class_1269.field_5812;
        // The class_3218 pattern supplies the server-world type that handleUse takes; both checks
        // must pass, or the click does nothing.
        if (level instanceof class_3218 sl && level.method_8321(pos) instanceof HazmatHandlerBlockEntity be) {
            be.handleUse(sl, pos, state, player);
        }
        // Unlike the other blocks, this returns field_5812 on the server as well, whether or not
        // handleUse ran.
        return class_1269.field_5812;
    }

    @Override
    public void method_9568(class_1799 stack, class_1792.class_9635 context,
                            List<class_2561> tooltip, class_1836 flag) {
        // The tooltip comes from two fixed keys, hazmat_handler and hazmat_handler_detail, each
        // with its own formatting.
        tooltip.add(class_2561.method_43471("tooltip.ommoran_extraction.hazmat_handler")
                .method_27692(class_124.field_1080));
        tooltip.add(class_2561.method_43471("tooltip.ommoran_extraction.hazmat_handler_detail")
                .method_27692(class_124.field_1063));
    }
}
