// Stand-in for Minecraft's DefaultFeatureConfig (intermediary class_3111): the empty config.
package net.minecraft;

public class class_3111 {
    public static final class_3111 field_24893 = new class_3111();
}
