// Stand-in for Minecraft's StateManager (intermediary class_2689): a block's properties and its
// first state.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class class_2689<O, S> {
    private final class_2680 base;

    private class_2689(class_2680 base) {
        this.base = base;
    }

    @SuppressWarnings("unchecked")
    public S method_11664() { return (S) base; }

    /** Stand-in for StateManager.Builder: collects the properties a block declares. */
    public static class class_2690<O, S> {
        private final class_2248 owner;
        private final List<class_2769<?>> properties = new ArrayList<>();

        public class_2690(class_2248 owner) {
            this.owner = owner;
        }

        public class_2690<O, S> method_11667(class_2769<?>... props) {
            properties.addAll(List.of(props));
            return this;
        }

        /**
         * Builds just one state with each property at its first value, while Minecraft builds
         * every combination up front.
         */
        public class_2689<O, S> build() {
            Map<class_2769<?>, Comparable<?>> values = new LinkedHashMap<>();
            for (class_2769<?> p : properties) values.put(p, p.values.get(0));
            return new class_2689<>(new class_2680(owner, values));
        }
    }
}
