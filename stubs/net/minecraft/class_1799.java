// Stand-in for Minecraft's ItemStack (intermediary class_1799): an item, a count and components.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799((class_1792) null, 0);

    private final class_1792 item;
    private int count;
    private final Map<class_9331<?>, Object> components = new HashMap<>();

    public class_1799(class_1792 item) {
        this(item, 1);
    }

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean method_7960() { return this == field_8037 || item == null || count <= 0; }
    public class_1792 method_7909() { return method_7960() ? class_1802.field_8162 : item; }
    public int method_7947() { return method_7960() ? 0 : count; }
    /**
     * The limit here comes from the item alone, whereas in Minecraft it is read from the stack's
     * own max stack size component, which a single stack can override.
     */
    public int method_7914() { return method_7960() ? 64 : item.maxCount; }
    public void method_7939(int n) { if (this != field_8037) count = n; }
    public void method_7933(int n) { method_7939(count + n); }
    public void method_7934(int n) { method_7939(count - n); }
    public boolean method_31574(class_1792 other) { return method_7909() == other; }
    public class_2561 method_7964() { return method_7909().method_7848(); }

    public class_1799 method_7972() { return method_46651(count); }

    public class_1799 method_46651(int n) {
        if (method_7960()) return field_8037;
        class_1799 copy = new class_1799(item, n);
        copy.components.putAll(components);
        return copy;
    }

    public class_1799 method_7971(int n) {
        int taken = Math.min(n, method_7947());
        class_1799 split = method_46651(taken);
        method_7934(taken);
        return split;
    }

    @SuppressWarnings("unchecked")
    public <T> T method_57824(class_9331<T> type) { return (T) components.get(type); }

    public <T> void method_57379(class_9331<T> type, T value) { components.put(type, value); }

    public static boolean method_31577(class_1799 a, class_1799 b) { return a.method_7909() == b.method_7909(); }

    public static boolean method_7984(class_1799 a, class_1799 b) {
        return a.method_7909() == b.method_7909() && a.components.equals(b.components);
    }

    /**
     * This writes only the id, the count and the custom data under a top-level custom_data key,
     * whereas Minecraft nests every changed component under components and throws on an empty
     * stack.
     */
    public class_2520 method_57358(class_7225.class_7874 registries) {
        class_2487 nbt = new class_2487();
        nbt.method_10582("id", String.valueOf(class_7923.field_41178.idOf(item)));
        nbt.method_10569("count", count);
        class_9279 data = method_57824(class_9334.field_49628);
        if (data != null) nbt.method_10566("custom_data", data.method_57461());
        return nbt;
    }

    public static Optional<class_1799> method_57360(class_7225.class_7874 registries, class_2487 nbt) {
        class_1792 item = class_7923.field_41178.method_17966(class_2960.method_60654(nbt.method_10558("id"))).orElse(null);
        if (item == null) return Optional.empty();
        class_1799 stack = new class_1799(item, nbt.method_10550("count"));
        if (nbt.method_10545("custom_data")) {
            stack.method_57379(class_9334.field_49628, class_9279.method_57456(nbt.method_10562("custom_data")));
        }
        return Optional.of(stack);
    }

    public static class_1799 method_57359(class_7225.class_7874 registries, class_2487 nbt) {
        return method_57360(registries, nbt).orElse(field_8037);
    }

    @Override
    public String toString() {
        return method_7960() ? "empty" : count + " " + class_7923.field_41178.idOf(item);
    }
}
