// Stand-in for Minecraft's AbstractFurnaceBlockEntity (intermediary class_2609): the fuel table,
// with the vanilla burn time of each fuel the stand-in has an item for.
package net.minecraft;

import java.util.Map;

public class class_2609 {
    public static Map<class_1792, Integer> method_11196() {
        return Map.of(class_1802.field_8187, 20000);
    }
}
