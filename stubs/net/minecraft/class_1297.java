// Stand-in for Minecraft's Entity (intermediary class_1297): position, rotation, flags, removal.
package net.minecraft;

import java.util.UUID;

public class class_1297 {
    private static int nextId;

    private final class_1299<?> type;
    protected class_1937 world;
    private final UUID uuid = UUID.randomUUID();
    /**
     * Ids start at 0 here; Minecraft's counter hands out 1 first.
     */
    private final int id = nextId++;
    private double x, y, z;
    public float yaw, pitch;
    public class_243 velocity = new class_243(0, 0, 0);
    public boolean noGravity, invulnerable;
    private class_5529 removalReason;

    public class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
    }

    public class_1299<?> method_5864() { return type; }
    public class_1937 method_37908() { return world; }
    public UUID method_5667() { return uuid; }
    public int method_5628() { return id; }
    public double method_23317() { return x; }
    public double method_23318() { return y; }
    public double method_23321() { return z; }
    public class_243 method_19538() { return new class_243(x, y, z); }
    public class_2338 method_24515() { return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }
    /**
     * Always a box 0.6 wide and 1.8 tall at the feet, whatever the entity type; Minecraft sizes it
     * from the type's dimensions.
     */
    public class_238 method_5829() { return new class_238(x - 0.3, y, z - 0.3, x + 0.3, y + 1.8, z + 0.3); }
    public boolean method_31481() { return removalReason != null; }
    public void method_5875(boolean v) { noGravity = v; }
    public void method_5684(boolean v) { invulnerable = v; }
    public void method_18800(double vx, double vy, double vz) { velocity = new class_243(vx, vy, vz); }

    public void method_5808(double x, double y, double z, float yaw, float pitch) {
        method_5859(x, y, z);
        this.yaw = yaw;
        this.pitch = pitch;
    }

    /**
     * Stores only the coordinates; Minecraft's setPosition also moves the bounding box.
     */
    public void method_5859(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double method_5649(double x, double y, double z) {
        double dx = this.x - x, dy = this.y - y, dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public float method_5739(class_1297 other) {
        return (float) Math.sqrt(method_5649(other.x, other.y, other.z));
    }

    public class_243 method_5720() {
        double p = Math.toRadians(pitch), yw = Math.toRadians(-yaw);
        return new class_243(Math.sin(yw) * Math.cos(p), -Math.sin(p), Math.cos(yw) * Math.cos(p));
    }

    public boolean method_5643(class_1282 source, float amount) {
        return false;
    }

    public void method_5650(class_5529 reason) {
        removalReason = reason;
        if (world != null) world.entities.remove(this);
    }

    /** One tick of this entity (host side). */
    public void tick() {
    }

    @Override
    public String toString() { return getClass().getSimpleName() + "[" + class_7923.field_41177.idOf(type) + "]"; }

    /** Stand-in for Entity.RemovalReason. */
    public enum class_5529 { KILLED, DISCARDED }
}
