// Stand-in for Minecraft's Blocks (intermediary class_2246): the vanilla blocks the mod places or reads.
package net.minecraft;

public class class_2246 {
    public static final class_2248 field_10124 = air();
    public static final class_2248 field_10164 = new class_2404(class_4970.class_2251.method_9637());
    public static final class_2248 field_10286 = new class_2248(class_4970.class_2251.method_9637());
    public static final class_2248 field_10462 = new class_2248(class_4970.class_2251.method_9637());
    public static final class_2248 field_10471 = new class_2248(class_4970.class_2251.method_9637());
    public static final class_2248 field_10505 = new class_2248(class_4970.class_2251.method_9637());
    public static final class_2248 field_10515 = new class_2248(class_4970.class_2251.method_9637());
    public static final class_2248 field_10540 = new class_2248(class_4970.class_2251.method_9637());
    public static final class_2248 field_10566 = new class_2248(class_4970.class_2251.method_9637());
    public static final class_2248 field_22091 = new class_2248(class_4970.class_2251.method_9637());
    public static final class_2248 field_22423 = new class_2248(class_4970.class_2251.method_9637());
    public static final class_2248 field_23869 = new class_2248(class_4970.class_2251.method_9637());
    public static final class_2248 field_23880 = new class_2248(class_4970.class_2251.method_9637());
    public static final class_2248 field_27114 = new class_2248(class_4970.class_2251.method_9637());
    public static final class_2248 field_27159 = new class_2248(class_4970.class_2251.method_9637());
    public static final class_2248 field_27161 = new Facing(class_4970.class_2251.method_9637());
    public static final class_2248 field_27162 = new Facing(class_4970.class_2251.method_9637());
    public static final class_2248 field_27165 = new class_2248(class_4970.class_2251.method_9637());
    public static final class_2248 field_28049 = new class_2248(class_4970.class_2251.method_9637());

    private static class_2248 air() {
        class_2248 air = new class_2248(class_4970.class_2251.method_9637());
        // Air here is a plain block marked by a public flag, while Minecraft gives air its own
        // block class.
        air.isAir = true;
        return air;
    }

    /** A vanilla block with a facing property (the clusters the geode places). */
    private static class Facing extends class_2248 {
        Facing(class_4970.class_2251 settings) {
            super(settings);
        }

        @Override
        protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
            // Facing is the only property declared here; the other plain blocks get no properties
            // at all, whatever their Minecraft counterparts hold.
            builder.method_11667(class_2741.field_12525);
        }
    }
}
