/*
 * Checks the mod's main creative tab and its tooltips against the registries. The tab test reads
 * the tab's entries and icon under both rpgMode values. It compares them with every item
 * registered in the mod's namespace, less MACHINES when rpgMode is on. The tooltip test uses adds
 * to find which items and blocks declare a tooltip method, collects lines through tooltip, and
 * requires lines exactly there, none a raw key. Stacks built by holding then pin the containers'
 * exact text.
 */
package com.midadex.ommoran_extraction.registry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.midadex.ommoran_extraction.UserConfig;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.function.Consumer;

import org.junit.jupiter.api.Test;

import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2248;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_7923;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

import stubhost.host.Host;

/** Jobs J4 and J5: the creative tab and the tooltips. */
class CreativeTabTooltipTest {
    /**
     * Items that leave the tab under rpgMode; the rpgMode tab must equal the other one minus
     * these, in the same order.
     */
    static final List<class_1792> MACHINES = List.of(ModItems.GENERATOR, ModItems.COMBUSTION_GENERATOR, ModItems.MAGMA_GENERATOR,
            ModItems.KILL_HARVEST_GENERATOR, ModItems.INFINITE_GENERATOR, ModItems.TRANSFER_NODE, ModItems.EXTRACTOR,
            ModItems.EXTRACTOR_CHASSIS, ModItems.EXTRACTOR_CHASSIS_ALT, ModItems.OVERCLOCKER, ModItems.HAZMAT_HANDLER,
            ModItems.LOCKER, ModItems.MONITOR, ModItems.HAZMAT_CONTAINER);

    /**
     * Registry paths in input order, so tab lists compare as ordered lists.
     */
    static List<String> ids(List<class_1792> items) {
        return items.stream().map(item -> class_7923.field_41178.idOf(item).path()).toList();
    }

    /**
     * Hands source a fresh list and turns each added text into its plain string; a source that
     * adds nothing gives an empty list.
     */
    static List<String> tooltip(Consumer<List<class_2561>> source) {
        List<class_2561> lines = new ArrayList<>();
        source.accept(lines);
        return lines.stream().map(class_2561::getString).toList();
    }

    static List<String> tooltip(class_1799 stack) {
        return tooltip(l -> stack.method_7909().method_7851(stack, class_1792.class_9635.DEFAULT, l, class_1836.BASIC));
    }

    /**
     * Stores {"source": source} in the stack's custom data component, which is where the container
     * tooltips find their source.
     */
    static class_1799 holding(class_1792 item, String source) {
        class_2487 nbt = new class_2487();
        nbt.method_10582("source", source);
        class_1799 stack = new class_1799(item);
        stack.method_57379(class_9334.field_49628, class_9279.method_57456(nbt));
        return stack;
    }

    @Test
    void tabListsMachinesAndIconOnlyFollowingRpgMode() {
        new Host();
        List<class_1792> off, on;
        // Entries and icon are read inside each block, while that rpgMode value is set.
        try (var c = UserConfig.set("{'rpgMode': false}")) {
            off = ModCreativeTabs.MAIN.entries();
            assertEquals(ModItems.EXTRACTOR, ModCreativeTabs.MAIN.icon().method_7909());
        }
        try (var c = UserConfig.set("{'rpgMode': true}")) {
            on = ModCreativeTabs.MAIN.entries();
            assertEquals(ModItems.OVERWORLD_NODE, ModCreativeTabs.MAIN.icon().method_7909());
        }
        List<String> all = new ArrayList<>();
        class_7923.field_41178.entries.forEach((id, item) -> { if (id.namespace().equals("ommoran_extraction")) all.add(id.path()); });
        assertEquals(new HashSet<>(all), new HashSet<>(ids(off)), "rpgMode off lists every item of the mod");
        // Registry ids are unique, so equal sets plus equal sizes rule out an item listed twice.
        assertEquals(all.size(), off.size(), "each item once");
        List<String> always = new ArrayList<>(ids(off));
        // removeAll drops every match and keeps order: off [A, B, C] with A and C in MACHINES
        // leaves [B].
        always.removeAll(ids(MACHINES));
        assertEquals(always, ids(on));
    }

    @Test
    void tooltipsReadTheirLangLinesAndContainersShowTheirSource() {
        new Host();
        // Every item whose class (or its block's, under the same id) adds tooltip lines shows lines, none a raw key;
        // blocks without an item (the spill) are asked directly.
        class_7923.field_41175.entries.forEach((id, block) -> {
            // Blocks with no item under their id are asked directly, with the empty stack.
            if (id.namespace().equals("ommoran_extraction") && class_7923.field_41178.method_17966(id).isEmpty()) {
                check(id.toString(), adds(block.getClass(), class_2248.class, "method_9568"), tooltip(l -> block.method_9568(
                        class_1799.field_8037, class_1792.class_9635.DEFAULT, l, class_1836.BASIC)));
            }
        });
        class_7923.field_41178.entries.forEach((id, item) -> {
            if (!id.namespace().equals("ommoran_extraction")) return;
            // A block item is judged by the class of the block under its own id; orElseThrow fails
            // the test if there is no such block.
            boolean adds = item instanceof class_1747 ? adds(class_7923.field_41175.method_17966(id).orElseThrow().getClass(), class_2248.class, "method_9568")
                    : adds(item.getClass(), class_1792.class, "method_7851");
            check(id.toString(), adds, tooltip(new class_1799(item)));
        });

        assertEquals(List.of("Holding: Thermal Flux"), tooltip(holding(ModItems.HAZMAT_CONTAINER, "thermal")));
        // No custom data and an empty source string both read as Empty.
        assertEquals(List.of("Empty"), tooltip(new class_1799(ModItems.HAZMAT_CONTAINER)));
        assertEquals(List.of("Empty"), tooltip(holding(ModItems.HAZMAT_CONTAINER, "")));
        assertEquals(List.of("Source: Precious Slag", "A sealed container of hazardous material."),
                tooltip(holding(ModItems.SEALED_CONTAINER, "mineral")));
        assertEquals(List.of("A sealed container of hazardous material."), tooltip(new class_1799(ModItems.SEALED_CONTAINER)));
        assertEquals(List.of("Heartstone", "A resource node that can be extracted.", "Yields: Mineral Shard, Deep Crystal, Raw Precious Slag"),
                tooltip(new class_1799(ModItems.OVERWORLD_NODE)));
    }

    /**
     * Walks type and its superclasses, stopping before base. A type equal to base gives false, and
     * a base that is not an ancestor lets the walk reach null and throw.
     */
    static boolean adds(Class<?> type, Class<?> base, String method) {
        for (Class<?> c = type; c != base; c = c.getSuperclass()) {
            for (var m : c.getDeclaredMethods()) if (m.getName().equals(method)) return true;
        }
        return false;
    }

    static void check(String what, boolean adds, List<String> lines) {
        // Lines are required exactly when adds is true; any "ommoran_extraction." in a line marks
        // an untranslated key.
        assertEquals(adds, !lines.isEmpty(), what + " " + lines);
        for (String line : lines) assertFalse(line.contains("ommoran_extraction."), what + ": raw key in " + line);
    }
}
