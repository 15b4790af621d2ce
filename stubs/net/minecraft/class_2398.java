// Stand-in for Minecraft's ParticleTypes (intermediary class_2398): the particles the mod emits,
// each a named effect the host records.
package net.minecraft;

/**
 * Each particle here is a bare record named after its field, while Minecraft's are registered
 * particle types.
 */
public class class_2398 {
    public static final class_2394 field_11202 = new class_2396("field_11202");
    public static final class_2394 field_11207 = new class_2396("field_11207");
    public static final class_2394 field_11214 = new class_2396("field_11214");
    public static final class_2394 field_11215 = new class_2396("field_11215");
    public static final class_2394 field_11216 = new class_2396("field_11216");
    public static final class_2396 field_11217 = new class_2396("field_11217");
    public static final class_2394 field_11232 = new class_2396("field_11232");
    public static final class_2394 field_11237 = new class_2396("field_11237");
    public static final class_2394 field_11239 = new class_2396("field_11239");
    public static final class_2394 field_11240 = new class_2396("field_11240");
    public static final class_2394 field_11241 = new class_2396("field_11241");
    public static final class_2394 field_11249 = new class_2396("field_11249");
    public static final class_2394 field_11251 = new class_2396("field_11251");
    public static final class_2394 field_22246 = new class_2396("field_22246");
    public static final class_2394 field_22247 = new class_2396("field_22247");
    public static final class_2394 field_23114 = new class_2396("field_23114");
    public static final class_2394 field_23190 = new class_2396("field_23190");
    public static final class_2394 field_23956 = new class_2396("field_23956");
    public static final class_2394 field_28013 = new class_2396("field_28013");
    public static final class_2394 field_28479 = new class_2396("field_28479");
    public static final class_2394 field_29644 = new class_2396("field_29644");
    public static final class_2394 field_38004 = new class_2396("field_38004");
}
