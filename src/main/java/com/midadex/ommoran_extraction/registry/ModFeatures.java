/*
 * Registers four features from the worldgen.feature package, one per node formation plus a surface
 * geode, as static fields filled when the class initializes. Calling the empty register() is
 * enough to cause that initialization.
 */
package com.midadex.ommoran_extraction.registry;

import com.midadex.ommoran_extraction.worldgen.feature.EndNodeFormationFeature;
import com.midadex.ommoran_extraction.worldgen.feature.NetherNodeFormationFeature;
import com.midadex.ommoran_extraction.worldgen.feature.OverworldNodeFormationFeature;
import com.midadex.ommoran_extraction.worldgen.feature.SurfaceGeodeFeature;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3031;
import net.minecraft.class_3111;
import net.minecraft.class_7923;

public class ModFeatures {
    public static final class_3031<class_3111> OVERWORLD_NODE_FORMATION =
            register("overworld_node_formation", new OverworldNodeFormationFeature());

    public static final class_3031<class_3111> NETHER_NODE_FORMATION =
            register("nether_node_formation", new NetherNodeFormationFeature());
    public static final class_3031<class_3111> END_NODE_FORMATION =
            register("end_node_formation", new EndNodeFormationFeature());

    public static final class_3031<class_3111> SURFACE_GEODE = register("surface_geode",
            new SurfaceGeodeFeature());
    public static void register() {}

    /**
     * Generic in F, so each field keeps its feature's declared type without a cast. The id is the
     * name under the ommoran_extraction namespace, and the registry argument is
     * class_7923.field_41144.
     */
    private static <F extends class_3031<?>> F register(String name, F feature) {
        return class_2378.method_10230(class_7923.field_41144,
                class_2960.method_60655("ommoran_extraction", name), feature);
    }
}
