// Stand-in for Minecraft's BlockItem (intermediary class_1747): the item that places a block.
package net.minecraft;

import java.util.List;

public class class_1747 extends class_1792 {
    private final class_2248 block;

    public class_1747(class_2248 block, class_1792.class_1793 settings) {
        super(settings);
        this.block = block;
    }

    @Override
    public class_2561 method_7848() { return class_2561.method_43471(block.method_9539()); }

    @Override
    public void method_7851(class_1799 stack, class_9635 context, List<class_2561> tooltip, class_1836 type) {
        block.method_9568(stack, context, tooltip, type);
    }
}
