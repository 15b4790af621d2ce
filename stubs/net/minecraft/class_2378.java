// Stand-in for Minecraft's Registry (intermediary class_2378): id -> entry, refusing a taken id.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

public class class_2378<T> {
    public final String name;
    public final Map<class_2960, T> entries = new LinkedHashMap<>();

    public class_2378(String name) {
        this.name = name;
    }

    public static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T value) {
        if (registry.entries.containsKey(id)) {
            throw new IllegalStateException("Duplicate registration of " + id + " in registry " + registry.name);
        }
        registry.entries.put(id, value);
        return value;
    }

    public Optional<T> method_17966(class_2960 id) {
        return Optional.ofNullable(entries.get(id));
    }

    /** The id an entry was registered under (host side). */
    public class_2960 idOf(T value) {
        for (Map.Entry<class_2960, T> e : entries.entrySet()) if (e.getValue() == value) return e.getKey();
        return null;
    }
}
