// Stand-in for Fabric API's BiomeSelectionContext: the biome a selector is asked about.
package net.fabricmc.fabric.api.biome.v1;

import net.minecraft.class_1959;
import net.minecraft.class_6862;

public class BiomeSelectionContext {
    public final class_1959 biome;

    public BiomeSelectionContext(class_1959 biome) {
        this.biome = biome;
    }

    public boolean hasTag(class_6862<class_1959> tag) {
        return biome.tags.contains(tag);
    }
}
