// Stand-in for Minecraft's StackReference (intermediary class_5630): the cursor stack.
package net.minecraft;

public interface class_5630 {
    boolean method_32332(class_1799 stack);
}
