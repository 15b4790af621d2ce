// Stand-in for Minecraft's Style (intermediary class_2583): a text's colour and hover event.
package net.minecraft;

public record class_2583(class_124 color, class_2568 hoverEvent) {
    public class_2583() {
        this(null, null);
    }

    public class_2583 method_10977(class_124 formatting) {
        return new class_2583(formatting, hoverEvent);
    }

    public class_2583 method_10949(class_2568 event) {
        return new class_2583(color, event);
    }
}
