// Stand-in for Minecraft's Inventories (intermediary class_1262): slot helpers and the "Items"
// NBT list.
package net.minecraft;

import java.util.List;

public class class_1262 {
    public static class_1799 method_5430(List<class_1799> stacks, int slot, int amount) {
        return slot >= 0 && slot < stacks.size() && !stacks.get(slot).method_7960() && amount > 0
                ? stacks.get(slot).method_7971(amount) : class_1799.field_8037;
    }

    public static class_1799 method_5428(List<class_1799> stacks, int slot) {
        return slot >= 0 && slot < stacks.size() ? stacks.set(slot, class_1799.field_8037) : class_1799.field_8037;
    }

    /**
     * Stores Items as a compound keyed by slot number, where Minecraft writes a list of stacks
     * each tagged with a Slot byte.
     */
    public static class_2487 method_5426(class_2487 nbt, class_2371<class_1799> stacks, class_7225.class_7874 registries) {
        class_2487 items = new class_2487();
        for (int i = 0; i < stacks.size(); i++) {
            if (!stacks.get(i).method_7960()) items.method_10566(String.valueOf(i), stacks.get(i).method_57358(registries));
        }
        nbt.method_10566("Items", items);
        return nbt;
    }

    public static void method_5429(class_2487 nbt, class_2371<class_1799> stacks, class_7225.class_7874 registries) {
        class_2487 items = nbt.method_10562("Items");
        for (String key : items.values.keySet()) {
            int slot = Integer.parseInt(key);
            if (slot < stacks.size()) stacks.set(slot, class_1799.method_57359(registries, items.method_10562(key)));
        }
    }
}
