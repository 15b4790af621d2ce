// Stand-in for Minecraft's SoundEvents (intermediary class_3417): the sounds the mod plays.
package net.minecraft;

public class class_3417 {
    /**
     * Each id's path is the field's own name rather than the game's sound name.
     */
    public static final class_3414 field_14737 = class_3414.method_47908(class_2960.method_60654("field_14737"));
    public static final class_3414 field_14879 = class_3414.method_47908(class_2960.method_60654("field_14879"));
    public static final class_3414 field_14991 = class_3414.method_47908(class_2960.method_60654("field_14991"));
    public static final class_3414 field_15211 = class_3414.method_47908(class_2960.method_60654("field_15211"));
    public static final class_3414 field_23116 = class_3414.method_47908(class_2960.method_60654("field_23116"));
    public static final class_3414 field_26980 = class_3414.method_47908(class_2960.method_60654("field_26980"));
    public static final class_3414 field_28081 = class_3414.method_47908(class_2960.method_60654("field_28081"));
}
