// Stand-in for Minecraft's EntityType (intermediary class_1299): creates plain mobs. Types the
// shipped wave data names are registered under their vanilla ids; the rest under their field name.
package net.minecraft;

import java.util.function.BiFunction;

public class class_1299<T extends class_1297> {
    public static final class_1299<class_1588> field_22281 = register("field_22281", class_1588::new);
    public static final class_1299<class_1588> field_25751 = register("field_25751", class_1588::new);
    public static final class_1299<class_1548> field_6046 = register("creeper", class_1548::new);
    public static final class_1299<class_1588> field_6050 = register("field_6050", class_1588::new);
    public static final class_1299<class_1642> field_6051 = register("zombie", class_1642::new);
    public static final class_1299<class_1588> field_6059 = register("vex", class_1588::new);
    /**
     * Slime, like spider, enderman, blaze and witch, is built here as a plain class_1588, whereas
     * in Minecraft each has its own entity class and slime does not extend HostileEntity.
     */
    public static final class_1299<class_1588> field_6069 = register("slime", class_1588::new);
    public static final class_1299<class_1642> field_6071 = register("husk", class_1642::new);
    public static final class_1299<class_1547> field_6076 = register("wither_skeleton", class_1547::new);
    public static final class_1299<class_1588> field_6078 = register("field_6078", class_1588::new);
    public static final class_1299<class_1588> field_6079 = register("spider", class_1588::new);
    public static final class_1299<class_1588> field_6084 = register("cave_spider", class_1588::new);
    public static final class_1299<class_1588> field_6090 = register("field_6090", class_1588::new);
    public static final class_1299<class_1588> field_6091 = register("enderman", class_1588::new);
    public static final class_1299<class_1547> field_6098 = register("stray", class_1547::new);
    public static final class_1299<class_1588> field_6099 = register("blaze", class_1588::new);
    public static final class_1299<class_1588> field_6105 = register("field_6105", class_1588::new);
    public static final class_1299<class_1588> field_6116 = register("field_6116", class_1588::new);
    public static final class_1299<class_1588> field_6117 = register("field_6117", class_1588::new);
    public static final class_1299<class_1642> field_6123 = register("drowned", class_1642::new);
    public static final class_1299<class_1588> field_6128 = register("field_6128", class_1588::new);
    public static final class_1299<class_1588> field_6134 = register("field_6134", class_1588::new);
    public static final class_1299<class_1547> field_6137 = register("skeleton", class_1547::new);
    public static final class_1299<class_1588> field_6145 = register("witch", class_1588::new);

    private final BiFunction<class_1299<T>, class_1937, T> factory;

    private class_1299(BiFunction<class_1299<T>, class_1937, T> factory) {
        this.factory = factory;
    }

    private static <T extends class_1297> class_1299<T> register(String name, BiFunction<class_1299<T>, class_1937, T> factory) {
        return class_2378.method_10230(class_7923.field_41177, class_2960.method_60655("minecraft", name), new class_1299<>(factory));
    }

    /**
     * This method always builds a mob in this stub, whereas Minecraft's create gives null for a
     * type that is not enabled in the world.
     */
    public T method_5883(class_1937 world) {
        return factory.apply(this, world);
    }
}
