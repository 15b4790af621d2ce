/*
 * Stores items in a fixed 27-slot container that players open as a 9×3 generic chest screen and
 * that other code fills through receiveItem. All reads and writes go through the items list.
 * Single-slot get and set check bounds, and the NBT methods save and load that same list. Content
 * changes mostly mark the entity dirty so they are saved. Any item is accepted in any slot, and
 * any player may use it.
 */
package com.midadex.ommoran_extraction.block.entity;

import com.midadex.ommoran_extraction.registry.ModBlockEntities;

import net.minecraft.class_1262;
import net.minecraft.class_1263;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1707;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2371;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3908;
import net.minecraft.class_7225;

import org.jetbrains.annotations.Nullable;

public class ResourceLockerBlockEntity extends class_2586 implements class_1263, class_3908 {

    /**
     * The monitor counts total slots with this size per locker.
     */
    static final int SLOTS = 27; // 3×9 container

    /**
     * Starts as SLOTS empty stacks; the list has a fixed size, so slots are replaced, never added.
     */
    private final class_2371<class_1799> items = class_2371.method_10213(SLOTS, class_1799.field_8037);

    public ResourceLockerBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.RESOURCE_LOCKER, pos, state);
    }

    /**
     * Accept an item stack into the locker — merges with existing stacks then fills empty slots.
     * Returns true if all of it was accepted; a merged part is taken from {@code incoming}.
     */
    public boolean receiveItem(class_1799 incoming) {
        // First pass: merge with existing stacks of the same item
        for (int i = 0; i < items.size(); i++) {
            // Example: an existing 60 of a 64-stack item and an incoming 10 give space 4, so
            // existing becomes 64, incoming drops to 6, and scanning moves on to the next matching
            // stack.
            class_1799 existing = items.get(i);
            // Matching needs the same item and data; empty slots are left for the second pass.
            if (!existing.method_7960() && class_1799.method_7984(existing, incoming)) {
                int space = existing.method_7914() - existing.method_7947();
                if (space > 0) {
                    int add = Math.min(space, incoming.method_7947());
                    existing.method_7933(add);
                    incoming.method_7934(add);
                    method_5431();
                    // Returns as soon as the incoming stack is used up, so no empty slot is taken.
                    if (incoming.method_7960()) return true;
                }
            }
        }
        // Second pass: place into empty slot
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).method_7960()) {
                // Stores a copy of what remains, so later changes to incoming do not alter the
                // stored stack.
                items.set(i, incoming.method_7972());
                method_5431();
                return true;
            }
        }
        // Also false when some of the stack was merged; that merged part has already been taken
        // from incoming.
        return false; // locker full
    }

    @Override
    public class_2561 method_5476() {
        return class_2561.method_43471("container.ommoran_extraction.resource_locker");
    }

    @Nullable @Override
    public class_1703 createMenu(int syncId, class_1661 playerInventory, class_1657 player) {
        // Opens a 9×3 generic container screen backed directly by this inventory.
        return class_1707.method_19245(syncId, playerInventory, this);
    }

    // ── Inventory ─────────────────────────────────────────────────────────────

    @Override public int method_5439() { return SLOTS; }

    @Override
    public boolean method_5442() {
        for (class_1799 s : items) if (!s.method_7960()) return false;
        return true;
    }

    @Override public class_1799 method_5438(int slot) {
        // Out-of-range slots return the shared empty stack instead of throwing.
        return (slot >= 0 && slot < SLOTS) ? items.get(slot) : class_1799.field_8037;
    }

    @Override
    public class_1799 method_5434(int slot, int amount) {
        // Splits up to amount items off the slot and marks dirty only when something was actually
        // removed.
        class_1799 result = class_1262.method_5430(items, slot, amount);
        if (!result.method_7960()) method_5431();
        return result;
    }

    @Override
    public class_1799 method_5441(int slot) {
        // Takes the whole stack out of the slot and leaves the slot empty.
        return class_1262.method_5428(items, slot);
    }

    @Override
    public void method_5447(int slot, class_1799 stack) {
        // Out-of-range slots are ignored without error.
        if (slot >= 0 && slot < SLOTS) {
            items.set(slot, stack);
            method_5431();
        }
    }

    @Override public boolean method_5437(int slot, class_1799 stack) { return true; }
    @Override public boolean method_5443(class_1657 player) { return true; }
    /**
     * Empties every slot by replacing it, which keeps the list size fixed.
     */
    @Override public void method_5448() { items.replaceAll(s -> class_1799.field_8037); method_5431(); }

    // ── NBT ──────────────────────────────────────────────────────────────────

    @Override
    protected void method_11007(class_2487 nbt, class_7225.class_7874 registries) {
        super.method_11007(nbt, registries);
        // Writes the item list into the tag; the reader below loads it back into the same list.
        class_1262.method_5426(nbt, items, registries);
    }

    @Override
    public void method_11014(class_2487 nbt, class_7225.class_7874 registries) {
        super.method_11014(nbt, registries);
        class_1262.method_5429(nbt, items, registries);
    }
}
