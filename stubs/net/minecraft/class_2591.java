// Stand-in for Minecraft's BlockEntityType (intermediary class_2591): creates a block's entity.
package net.minecraft;

import java.util.Set;
import java.util.function.BiFunction;

public class class_2591<T extends class_2586> {
    public final BiFunction<class_2338, class_2680, T> factory;
    public final Set<class_2248> blocks;

    private class_2591(BiFunction<class_2338, class_2680, T> factory, Set<class_2248> blocks) {
        this.factory = factory;
        this.blocks = blocks;
    }

    /** Stand-in for BlockEntityType.Builder. */
    public static final class class_2592<T extends class_2586> {
        private final BiFunction<class_2338, class_2680, T> factory;
        private final class_2248[] blocks;

        private class_2592(BiFunction<class_2338, class_2680, T> factory, class_2248[] blocks) {
            this.factory = factory;
            this.blocks = blocks;
        }

        public static <T extends class_2586> class_2592<T> method_20528(BiFunction<class_2338, class_2680, T> factory, class_2248... blocks) {
            return new class_2592<>(factory, blocks);
        }

        public class_2591<T> build() {
            // Set.of throws on a block given twice, whereas Minecraft's builder collapses
            // duplicates into its set.
            return new class_2591<>(factory, Set.of(blocks));
        }
    }
}
