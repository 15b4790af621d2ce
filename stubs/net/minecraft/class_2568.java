// Stand-in for Minecraft's HoverEvent (intermediary class_2568): an action and its content.
package net.minecraft;

public record class_2568(class_5247 action, Object content) {

    /** Stand-in for HoverEvent.ItemStackContent: the stack shown on hover. */
    public record class_5249(class_1799 stack) {
    }

    /** Stand-in for HoverEvent.Action. */
    public static class class_5247 {
        public static final class_5247 field_24343 = new class_5247();
    }
}
