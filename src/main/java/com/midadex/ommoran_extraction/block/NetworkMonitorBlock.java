/*
 * Defines a block that owns a NetworkMonitorBlockEntity, ticks it only on the server and, when
 * used, opens a monitor screen through ClientProxy on the client. The ticker is attached only when
 * the requested type is NETWORK_MONITOR, so the entity created here must be of that registered
 * type for serverTick to run. The tooltip holds a single line.
 */
package com.midadex.ommoran_extraction.block;

import com.midadex.ommoran_extraction.block.entity.NetworkMonitorBlockEntity;
import com.midadex.ommoran_extraction.client.ClientProxy;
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
import net.minecraft.class_2338;
import net.minecraft.class_2464;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5558;

import org.jetbrains.annotations.Nullable;

public class NetworkMonitorBlock extends class_2237 {

    /**
     * Built from the settings constructor, so decoded settings go straight into it.
     */
    public static final MapCodec<NetworkMonitorBlock> CODEC =
        method_54094(NetworkMonitorBlock::new);

    public NetworkMonitorBlock(class_4970.class_2251 settings) {
        super(settings);
    }

    @Override
    protected MapCodec<NetworkMonitorBlock> method_53969() { return CODEC; }

    @Nullable
    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new NetworkMonitorBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends class_2586> class_5558<T> method_31645(
            class_1937 world, class_2680 state, class_2591<T> type) {
        // Client worlds get no ticker, so serverTick runs only on the server side.
        if (world.field_9236) return null;
        // method_31618 returns the ticker only when type is NETWORK_MONITOR.
        return method_31618(type, ModBlockEntities.NETWORK_MONITOR,
            NetworkMonitorBlockEntity::serverTick);
    }

    @Override
    public class_2464 method_9604(class_2680 state) {
        return class_2464.field_11458;
    }

    @Override
    protected class_1269 method_55766(
            class_2680 state, class_1937 world, class_2338 pos,
            class_1657 player, class_3965 hit) {
        // Only the client opens the screen, while the server does nothing, yet both sides fall
        // through to the same field_5812 result.
        if (world.field_9236) {
            // Open the client-side monitor screen
            ClientProxy.openNetworkMonitorScreen.accept(pos);
        }
        return class_1269.field_5812;
    }

    @Override
    public void method_9568(class_1799 stack, class_1792.class_9635 ctx,
                            List<class_2561> tooltip, class_1836 type) {
        // There is no super call, so this one line is the whole tooltip.
        tooltip.add(class_2561.method_43471("tooltip.ommoran_extraction.network_monitor")
            .method_27692(class_124.field_1080));
    }
}
