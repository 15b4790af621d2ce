/*
 * Four keys for the ommoran_extraction namespace, each built by key from a name in the field_41245
 * registry, so other code can share one constant per entry.
 */
package com.midadex.ommoran_extraction.worldgen;

import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_6796;
import net.minecraft.class_7924;

public class ModWorldgen {
    public static final class_5321<class_6796> OVERWORLD_NODE  = key("overworld_node");
    public static final class_5321<class_6796> NETHER_NODE     = key("nether_node");
    public static final class_5321<class_6796> END_NODE        = key("end_node");
    public static final class_5321<class_6796> SURFACE_GEODE = key("surface_geode");

    /**
     * The name becomes the path of the id, so it must be a valid path under the fixed namespace.
     */
    private static class_5321<class_6796> key(String name) {
        return class_5321.method_29179(
                class_7924.field_41245,
                class_2960.method_60655("ommoran_extraction", name)
        );
    }

}
