// Stand-in for Minecraft's BlockSoundGroup (intermediary class_2498).
package net.minecraft;

public class class_2498 {
    public static final class_2498 field_22143 = new class_2498();
    public static final class_2498 field_27198 = new class_2498();
    public static final class_2498 field_27203 = new class_2498();
}
