// Stand-in for Fabric API's BiomeSelectors: picks biomes by dimension.
package net.fabricmc.fabric.api.biome.v1;

import java.util.function.Predicate;
import net.minecraft.class_1959;

public final class BiomeSelectors {
    /**
     * Compares a stored dimension field; Fabric API uses
     * context.canGenerateIn(DimensionOptions.OVERWORLD) instead.
     */
    public static Predicate<BiomeSelectionContext> foundInOverworld() {
        return ctx -> ctx.biome.dimension == class_1959.Dimension.OVERWORLD;
    }

    public static Predicate<BiomeSelectionContext> foundInTheNether() {
        return ctx -> ctx.biome.dimension == class_1959.Dimension.NETHER;
    }

    public static Predicate<BiomeSelectionContext> foundInTheEnd() {
        return ctx -> ctx.biome.dimension == class_1959.Dimension.END;
    }
}
