// Stand-in for Minecraft's DamageSources (intermediary class_8109).
package net.minecraft;

public class class_8109 {
    static final class_8109 INSTANCE = new class_8109();
    private static final class_1282 MAGIC = new class_1282("magic");

    public class_1282 method_48831() { return MAGIC; }
}
