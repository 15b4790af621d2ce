// Stand-in for Minecraft's StatusEffects (intermediary class_1294): the two effects the mod gives
// (its comments: brief invisibility, and fire resistance in daylight).
package net.minecraft;

public class class_1294 {
    public static final class_1291 field_5905 = new class_1291("invisibility");
    public static final class_1291 field_5918 = new class_1291("fire_resistance");
}
