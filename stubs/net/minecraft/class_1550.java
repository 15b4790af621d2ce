// Stand-in for Minecraft's a boss mob the kill-harvest generator counts (intermediary class_1550).
package net.minecraft;

public class class_1550 extends class_1588 {
    public class_1550(class_1299<? extends class_1308> type, class_1937 world) {
        super(type, world);
    }
}
