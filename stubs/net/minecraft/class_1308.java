// Stand-in for Minecraft's MobEntity (intermediary class_1308): goals, navigation and a target.
package net.minecraft;

public class class_1308 extends class_1309 {
    protected final class_1355 field_6201 = new class_1355();
    private final class_1408 navigation = new class_1408();
    private class_1309 target;
    public boolean aiDisabled, initialized;

    public class_1308(class_1299<? extends class_1308> type, class_1937 world) {
        super(type, world);
        method_5959();
    }

    protected void method_5959() {
    }

    public class_1408 method_5942() { return navigation; }
    public class_1309 method_5968() { return target; }
    public void method_5980(class_1309 target) { this.target = target; }
    public void method_5977(boolean disabled) { aiDisabled = disabled; }

    /**
     * This stub only sets a flag and returns data, whereas Minecraft's initialize also adds a
     * random follow-range bonus and picks the mob's handedness.
     */
    public Object method_5943(class_1937 world, class_1266 difficulty, class_3730 reason, Object data) {
        initialized = true;
        return data;
    }

    @Override
    public void tick() {
        if (!aiDisabled) field_6201.tick();
    }
}
