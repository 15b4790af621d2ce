// Stand-in for Minecraft's Formatting (intermediary class_124): text colours used by the mod.
package net.minecraft;

/**
 * Only eight constants, with none of Formatting's colour or code data.
 */
public enum class_124 {
    field_1054, field_1060, field_1061, field_1062, field_1063, field_1065, field_1076, field_1080
}
