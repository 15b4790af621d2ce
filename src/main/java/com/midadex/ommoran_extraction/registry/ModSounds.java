/*
 * Registers class_3414 values keyed by name under the ommoran_extraction namespace.
 */
package com.midadex.ommoran_extraction.registry;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_7923;

public class ModSounds {
    public static void register() {}

    static class_3414 register(String name) {
        class_2960 id = class_2960.method_60655("ommoran_extraction", name);
        // The same id serves as the registry key and as the argument to method_47908, so the two
        // cannot diverge.
        return class_2378.method_10230(class_7923.field_41172, id, class_3414.method_47908(id));
    }
}
