// Stand-in for Minecraft's CreeperEntity (intermediary class_1548): sets up its goals and can be
// ignited.
package net.minecraft;

public class class_1548 extends class_1588 {
    private boolean ignited;

    public class_1548(class_1299<? extends class_1308> type, class_1937 world) {
        super(type, world);
    }

    /**
     * Adds no goals here; the vanilla creeper registers its attack and wander goals.
     */
    @Override
    protected void method_5959() {
    }

    public boolean method_7000() { return ignited; }
    public void method_7004() { ignited = true; }
}
