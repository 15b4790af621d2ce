// Stand-in for Minecraft's Properties (intermediary class_2741): shared block state properties.
package net.minecraft;

import java.util.List;

public class class_2741 {
    public static final class_2769<class_2350> field_12525 = new class_2769<>("facing", List.of(class_2350.values()));
}
