/*
 * Adds the mod's placed features to biomes through the Fabric biome modification API when
 * register() is called during startup.
 */
package com.midadex.ommoran_extraction;

import com.midadex.ommoran_extraction.worldgen.ModWorldgen;

import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.fabricmc.fabric.api.biome.v1.BiomeSelectors;
import net.minecraft.class_2893;
import net.minecraft.class_6908;

public class FabricWorldgen {
    public static void register() {
        // Each dimension gets its own node feature, and all three go in at the same generation
        // step, given by field_13176.
        BiomeModifications.addFeature(
                BiomeSelectors.foundInOverworld(),
                class_2893.class_2895.field_13176,
                ModWorldgen.OVERWORLD_NODE
        );
        BiomeModifications.addFeature(
                BiomeSelectors.foundInTheNether(),
                class_2893.class_2895.field_13176,
                ModWorldgen.NETHER_NODE
        );
        BiomeModifications.addFeature(
                BiomeSelectors.foundInTheEnd(),
                class_2893.class_2895.field_13176,
                ModWorldgen.END_NODE
        );
        // The surface geode goes only into overworld biomes that lack the class_6908.field_36509
        // tag, and it uses a different generation step, given by field_13171.
        BiomeModifications.addFeature(
                BiomeSelectors.foundInOverworld()
                        .and(ctx -> !ctx.hasTag(class_6908.field_36509)),
                class_2893.class_2895.field_13171,
                ModWorldgen.SURFACE_GEODE
        );
    }
}
