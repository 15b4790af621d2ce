// Stand-in for Minecraft's DrawContext (intermediary class_332): records fills and text, and can
// paint them into an image.
package net.minecraft;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

public class class_332 {
    public record Fill(int x1, int y1, int x2, int y2, int color) {}
    public record Text(String text, int x, int y, int color) {}

    public final List<Fill> fills = new ArrayList<>();
    public final List<Text> texts = new ArrayList<>();

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        fills.add(new Fill(x1, y1, x2, y2, color));
    }

    /**
     * The shadow flag is ignored; the game draws a drop shadow when it is set.
     */
    public int method_51433(class_327 renderer, String text, int x, int y, int color, boolean shadow) {
        texts.add(new Text(text, x, y, color));
        return x + renderer.method_1727(text);
    }

    /** Paints the recorded fills and text, in order, at the given scale. */
    public BufferedImage paint(int width, int height, int scale) {
        BufferedImage image = new BufferedImage(width * scale, height * scale, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.scale(scale, scale);
        for (Fill f : fills) {
            g.setColor(new Color(f.color(), true));
            g.fillRect(Math.min(f.x1(), f.x2()), Math.min(f.y1(), f.y2()), Math.abs(f.x2() - f.x1()), Math.abs(f.y2() - f.y1()));
        }
        g.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 9));
        for (Text t : texts) {
            g.setColor(new Color(t.color() | 0xFF000000, true));
            // Adding 8 puts AWT's baseline below y, so y stays the top of the text.
            g.drawString(t.text(), t.x(), t.y() + 8);
        }
        g.dispose();
        return image;
    }
}
