// Stand-in for Minecraft's FluidBlock (intermediary class_2404): a fluid with a level property.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_2404 extends class_2248 {
    public static final class_2769<Integer> field_11278 = new class_2769<>("level", levels());

    public class_2404(class_4970.class_2251 settings) {
        super(settings);
    }

    private static List<Integer> levels() {
        List<Integer> levels = new ArrayList<>();
        for (int i = 0; i <= 15; i++) levels.add(i);
        return levels;
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(field_11278);
    }
}
