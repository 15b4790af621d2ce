// Stand-in for Minecraft's MinecraftClient (intermediary class_310): the client world and the
// open screen.
package net.minecraft;

public class class_310 {
    private static final class_310 INSTANCE = new class_310();

    public class_1937 field_1687;
    public class_437 field_1755;
    public final class_327 textRenderer = new class_327();
    public int width = 427, height = 240;

    public static class_310 method_1551() { return INSTANCE; }

    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) screen.init(this, width, height);
    }
}
