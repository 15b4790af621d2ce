// Stand-in for Minecraft's ClickType (intermediary class_5536).
package net.minecraft;

public enum class_5536 { LEFT, RIGHT }
