// Stand-in for Minecraft's BiomeKeys (intermediary class_1972): the biome keys the mod tests.
package net.minecraft;

public class class_1972 {
    public static final class_5321<class_1959> field_9471 = new class_5321<>(class_2960.method_60654("worldgen/biome"), class_2960.method_60654("field_9471"));
    public static final class_5321<class_1959> field_38748 = new class_5321<>(class_2960.method_60654("worldgen/biome"), class_2960.method_60654("field_38748"));
}
