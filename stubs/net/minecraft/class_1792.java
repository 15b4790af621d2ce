// Stand-in for Minecraft's Item (intermediary class_1792).
package net.minecraft;

import java.util.List;

public class class_1792 {
    public final int maxCount;

    public class_1792(class_1793 settings) {
        this.maxCount = settings.maxCount;
    }

    public class_2561 method_7848() {
        class_2960 id = class_7923.field_41178.idOf(this);
        return class_2561.method_43471(id == null ? "item.minecraft.air" : "item." + id.namespace() + "." + id.path());
    }

    public void method_7851(class_1799 stack, class_9635 context, List<class_2561> tooltip, class_1836 type) {
    }

    public void method_7888(class_1799 stack, class_1937 world, class_1297 entity, int slot, boolean selected) {
    }

    public boolean method_31566(class_1799 stack, class_1799 otherStack, class_1735 slot, class_5536 clickType,
                                class_1657 player, class_5630 cursorStackReference) {
        return false;
    }

    /** Stand-in for Item.Settings. */
    public static class class_1793 {
        int maxCount = 64;

        public class_1793 method_7889(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }
    }

    /** Stand-in for Item.TooltipContext. */
    public interface class_9635 {
        class_9635 DEFAULT = new class_9635() {};
    }
}
