/*
 * Holds at most one raw hazmat stack and lets one player at a time channel it into a
 * HazmatContainerItem. receiveHazmat fills the empty slot, sets the block's HOLDING property,
 * messages players in a 32-block box and spawns a threat wave. handleUse checks the player's held
 * item and the slot, then records that player as channeler. serverTick counts channelTicks while
 * that player is online, alive and within 4 blocks, cancels otherwise, and at CHANNEL_TICKS calls
 * completeTransfer, which tags the first non-full container in the player's inventory and clears
 * the slot. Slot, progress and channeler persist across saves.
 */
package com.midadex.ommoran_extraction.block.entity;

import com.midadex.ommoran_extraction.block.HazmatHandlerBlock;
import com.midadex.ommoran_extraction.extraction.DimensionSchool;
import com.midadex.ommoran_extraction.extraction.ThreatSystem;
import com.midadex.ommoran_extraction.item.HazmatContainerItem;
import com.midadex.ommoran_extraction.registry.ModBlockEntities;
import com.midadex.ommoran_extraction.registry.ModItems;

import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_7225;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

import org.jetbrains.annotations.Nullable;

/**
 * BlockEntity for the Hazmat Containment Handler.
 *
 * One hazmat slot; one active channeler. Right-click with a non-full
 * HazmatContainerItem starts the 60-tick channel that fills a container.
 */
public class HazmatHandlerBlockEntity extends class_2586 {

    public static final int CHANNEL_TICKS = 60; // 3 seconds
    /**
     * Stored squared so it compares directly against the squared distance; the limit is 4 blocks.
     */
    private static final double MAX_CHANNEL_DIST_SQ = 4.0 * 4.0;

    /**
     * An empty stack means nothing is held; receiveHazmat, handleUse and the status message all
     * branch on this.
     */
    private class_1799 heldHazmat           = class_1799.field_8037;
    private int       channelTicks         = 0;
    /**
     * Null means no channel is running, and serverTick returns at once.
     */
    @Nullable private UUID channelingPlayerId = null;

    public HazmatHandlerBlockEntity(class_2338 pos, class_2680 blockState) {
        super(ModBlockEntities.HAZMAT_HANDLER, pos, blockState);
    }

    public static void serverTick(class_1937 level, class_2338 pos, class_2680 state, HazmatHandlerBlockEntity be) {
        // Only a server level proceeds; the bound sl is needed to look up the channeling player.
        if (level.field_9236 || !(level instanceof class_3218 sl)) return;
        if (be.channelingPlayerId == null) return;

        // Resolves the stored UUID through the server's player list; an offline player comes back
        // null and cancels the channel below.
        class_3222 player = sl.method_8503().method_3760().method_14602(be.channelingPlayerId);
        // Distance is taken from the block centre: a player 4.5 blocks away gives 20.25, above 16,
        // so the channel is cancelled.
        if (player == null || !player.method_5805()
                || player.method_5649(pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5) > MAX_CHANNEL_DIST_SQ) {
            be.cancelChannel(player);
            return;
        }

        // Counting happens only after the checks pass, so a channel that started at 0 completes on
        // the 60th in-range tick.
        be.channelTicks++;
        if (be.channelTicks >= CHANNEL_TICKS) {
            be.completeTransfer(sl, pos, state, player);
        }
    }

    /**
     * Accept raw hazmat into the slot and spawn a threat wave.
     * Returns true if received; false if something is already contained.
     */
    public boolean receiveHazmat(class_1799 stack, class_3218 level, class_2338 pos) {
        // An occupied slot rejects the new stack and returns false, leaving the current hazmat and
        // channel untouched.
        if (!heldHazmat.method_7960()) return false;
        heldHazmat    = stack.method_7972();
        // Resets progress and channeler so no earlier channel carries over to the new hazmat.
        channelTicks  = 0;
        channelingPlayerId = null;

        // Reads the live block state, and writes HOLDING only when it is not already set.
        class_2680 current = level.method_8320(pos);
        if (!current.method_11654(HazmatHandlerBlock.HOLDING)) {
            level.method_8652(pos, current.method_11657(HazmatHandlerBlock.HOLDING, true), 3);
        }
        method_5431();

        // The school is taken from the incoming stack before the wave is spawned; see
        // schoolFromStack for the mapping.
        DimensionSchool school = schoolFromStack(stack);
        // The search area is the block's box grown by 32 on every side, so it is a cube rather
        // than a sphere.
        level.method_18467(class_3222.class, new class_238(pos).method_1014(32))
                .forEach(p -> p.method_43496(
                        class_2561.method_43471("message.ommoran_extraction.hazmat_handler_received")
                                .method_27692(class_124.field_1054)));

        ThreatSystem.spawnWave(level, pos, school, 66);
        return true;
    }

    /** Player interaction — condition check then channel start. */
    public void handleUse(class_3218 level, class_2338 pos, class_2680 state, class_1657 player) {
        class_1799 held = player.method_6047();

        // Checks run in a fixed order: a non-container shows status, then a full container, an
        // empty slot and another player's channel each show an error.
        if (!(held.method_7909() instanceof HazmatContainerItem)) {
            // Not a container — show status
            player.method_43496(buildStatusComponent());
            return;
        }
        if (HazmatContainerItem.isFull(held)) {
            player.method_43496(class_2561.method_43471("message.ommoran_extraction.hazmat_container_full")
                    .method_27692(class_124.field_1061));
            return;
        }
        if (heldHazmat.method_7960()) {
            player.method_43496(class_2561.method_43471("message.ommoran_extraction.hazmat_handler_empty")
                    .method_27692(class_124.field_1080));
            return;
        }
        // The same player may use the block again, which restarts their channel from zero below.
        if (channelingPlayerId != null && !channelingPlayerId.equals(player.method_5667())) {
            player.method_43496(class_2561.method_43471("message.ommoran_extraction.hazmat_channel_busy")
                    .method_27692(class_124.field_1061));
            return;
        }

        channelingPlayerId = player.method_5667();
        channelTicks       = 0;
        method_5431();
        player.method_43496(class_2561.method_43471("message.ommoran_extraction.hazmat_channel_started")
                .method_27692(class_124.field_1054));
    }

    /**
     * Scans the whole inventory in slot order rather than the held item, and fills the first
     * non-full container it finds.
     */
    private void completeTransfer(class_3218 level, class_2338 pos, class_2680 state, class_3222 player) {
        class_1799 target = class_1799.field_8037;
        for (int i = 0; i < player.method_31548().method_5439(); i++) {
            class_1799 s = player.method_31548().method_5438(i);
            if (s.method_7909() instanceof HazmatContainerItem && !HazmatContainerItem.isFull(s)) {
                target = s;
                break;
            }
        }

        // With no usable container the channel is cancelled but the hazmat stays in the slot.
        if (target.method_7960()) {
            player.method_43496(class_2561.method_43471("message.ommoran_extraction.hazmat_no_container")
                    .method_27692(class_124.field_1061));
            cancelChannel(player);
            return;
        }

        // The container gets a tag whose only key is "source", such as "thermal" for raw thermal
        // flux, written as its custom data component.
        String source = sourceFromStack(heldHazmat);
        class_2487 tag = new class_2487();
        tag.method_10582("source", source);
        target.method_57379(class_9334.field_49628, class_9279.method_57456(tag));

        player.method_43496(class_2561.method_43471("message.ommoran_extraction.hazmat_transfer_complete")
                .method_27692(class_124.field_1060));

        heldHazmat         = class_1799.field_8037;
        channelingPlayerId = null;
        channelTicks       = 0;
        // Uses the state passed in from the tick to clear HOLDING.
        level.method_8652(pos, state.method_11657(HazmatHandlerBlock.HOLDING, false), 3);
        method_5431();
    }

    /**
     * Clears only the channel; the held hazmat is kept. A null player, such as one who went
     * offline, gets no message.
     */
    private void cancelChannel(@Nullable class_1657 player) {
        channelingPlayerId = null;
        channelTicks       = 0;
        method_5431();
        if (player != null) {
            player.method_43496(class_2561.method_43471("message.ommoran_extraction.hazmat_channel_interrupted")
                    .method_27692(class_124.field_1061));
        }
    }

    /**
     * While a channel runs, the message shows progress, for example 30 of 60 ticks.
     */
    private class_2561 buildStatusComponent() {
        if (heldHazmat.method_7960()) {
            return class_2561.method_43471("message.ommoran_extraction.hazmat_handler_empty").method_27692(class_124.field_1080);
        }
        String source = sourceFromStack(heldHazmat);
        // The translation key is built from the source string, for example
        // "message.ommoran_extraction.source_void".
        class_2561 sourceName = class_2561.method_43471("message.ommoran_extraction.source_" + source);
        if (channelingPlayerId != null) {
            return class_2561.method_43469("message.ommoran_extraction.hazmat_handler_holding_channel",
                    sourceName, channelTicks, CHANNEL_TICKS).method_27692(class_124.field_1054);
        }
        return class_2561.method_43469("message.ommoran_extraction.hazmat_handler_holding", sourceName)
                .method_27692(class_124.field_1054);
    }

    /**
     * Any item other than the three raw materials maps to "unknown".
     */
    private static String sourceFromStack(class_1799 stack) {
        if (stack.method_7909() == ModItems.RAW_MINERAL_CONVERGENCE)  return "mineral";
        if (stack.method_7909() == ModItems.RAW_THERMAL_FLUX)         return "thermal";
        if (stack.method_7909() == ModItems.RAW_VOID_CRYSTAL)         return "void";
        return "unknown";
    }

    /**
     * Raw void crystal maps to CRYO, and any unrecognised item falls back to MINERAL.
     */
    private static DimensionSchool schoolFromStack(class_1799 stack) {
        if (stack.method_7909() == ModItems.RAW_THERMAL_FLUX)   return DimensionSchool.THERMAL;
        if (stack.method_7909() == ModItems.RAW_VOID_CRYSTAL)   return DimensionSchool.CRYO;
        return DimensionSchool.MINERAL;
    }

    @Override
    protected void method_11007(class_2487 tag, class_7225.class_7874 registries) {
        super.method_11007(tag, registries);
        // An empty slot is not written; loading treats a missing key as empty.
        if (!heldHazmat.method_7960()) {
            tag.method_10566("heldHazmat", heldHazmat.method_57358(registries));
        }
        tag.method_10569("channelTicks", channelTicks);
        if (channelingPlayerId != null) {
            tag.method_10582("channelingPlayerId", channelingPlayerId.toString());
        }
    }

    @Override
    public void method_11014(class_2487 tag, class_7225.class_7874 registries) {
        super.method_11014(tag, registries);
        if (tag.method_10545("heldHazmat")) {
            // A tag that does not parse leaves the slot empty.
            heldHazmat = class_1799.method_57360(registries, tag.method_10562("heldHazmat")).orElse(class_1799.field_8037);
        } else {
            heldHazmat = class_1799.field_8037;
        }
        channelTicks = tag.method_10550("channelTicks");
        // A missing key reads as an empty string, and the channeler stays null; a malformed UUID
        // is also dropped to null.
        String uuidStr = tag.method_10558("channelingPlayerId");
        if (!uuidStr.isEmpty()) {
            try { channelingPlayerId = UUID.fromString(uuidStr); } catch (IllegalArgumentException ignored) { channelingPlayerId = null; }
        } else {
            channelingPlayerId = null;
        }
    }
}
