// Stand-in for Minecraft's Biome (intermediary class_1959), which here is also its own registry
// entry: a key, a dimension, a temperature and tags.
package net.minecraft;

import java.util.Optional;
import java.util.Set;

public class class_1959 implements class_6880<class_1959> {
    public enum Dimension { OVERWORLD, NETHER, END }

    public static final class_1959 PLAINS = new class_1959(
            new class_5321<>(class_2960.method_60654("worldgen/biome"), class_2960.method_60654("plains")),
            Dimension.OVERWORLD, 0.8f, Set.of());

    public final class_5321<class_1959> key;
    /**
     * Minecraft's Biome holds no dimension, whereas in this stub each biome carries one.
     */
    public final Dimension dimension;
    public final float temperature;
    public final Set<class_6862<class_1959>> tags;

    public class_1959(class_5321<class_1959> key, Dimension dimension, float temperature, Set<class_6862<class_1959>> tags) {
        this.key = key;
        this.dimension = dimension;
        this.temperature = temperature;
        this.tags = tags;
    }

    public float method_8712() { return temperature; }

    @Override
    public class_1959 comp_349() { return this; }

    @Override
    public Optional<class_5321<class_1959>> method_40230() { return Optional.ofNullable(key); }

    @Override
    public boolean method_40220(class_6862<class_1959> tag) { return tags.contains(tag); }
}
