// Stand-in for Minecraft's BiomeTags (intermediary class_6908): the biome tags the mod tests.
package net.minecraft;

public class class_6908 {
    /**
     * Each tag id's path is the field's own name rather than the game's tag name.
     */
    public static final class_6862<class_1959> field_36508 = new class_6862<>(class_2960.method_60654("field_36508"));
    public static final class_6862<class_1959> field_36509 = new class_6862<>(class_2960.method_60654("field_36509"));
    public static final class_6862<class_1959> field_36510 = new class_6862<>(class_2960.method_60654("field_36510"));
    public static final class_6862<class_1959> field_36515 = new class_6862<>(class_2960.method_60654("field_36515"));
    public static final class_6862<class_1959> field_36516 = new class_6862<>(class_2960.method_60654("field_36516"));
    public static final class_6862<class_1959> field_36518 = new class_6862<>(class_2960.method_60654("field_36518"));
    public static final class_6862<class_1959> field_37394 = new class_6862<>(class_2960.method_60654("field_37394"));
}
