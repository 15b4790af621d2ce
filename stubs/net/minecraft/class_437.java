// Stand-in for Minecraft's Screen (intermediary class_437).
package net.minecraft;

public class class_437 {
    public final class_2561 title;
    protected int field_22789, field_22790;
    protected class_327 field_22793;
    protected class_310 client;

    protected class_437(class_2561 title) {
        this.title = title;
    }

    /** Sizes the screen and runs its init, as the client does when it opens it. */
    public void init(class_310 client, int width, int height) {
        this.client = client;
        this.field_22793 = client.textRenderer;
        this.field_22789 = width;
        this.field_22790 = height;
        method_25426();
    }

    protected void method_25426() {
    }

    /** Draws the background; a screen's widgets would follow. */
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        method_25420(context, mouseX, mouseY, delta);
    }

    /** Blurs, then darkens the whole screen. */
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        method_57734(delta);
        context.method_25294(0, 0, field_22789, field_22790, 0xA0000000);
    }

    public boolean method_25421() {
        return true;
    }

    /**
     * Blur does nothing in this stub; Minecraft blurs what lies behind the screen.
     */
    protected void method_57734(float delta) {
    }

    public void method_25419() {
        client.method_1507(null);
    }
}
