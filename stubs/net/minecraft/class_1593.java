// Stand-in for Minecraft's PhantomEntity (intermediary class_1593; the mod's comments name it a phantom).
package net.minecraft;

/**
 * Vanilla phantoms extend FlyingEntity, not HostileEntity.
 */
public class class_1593 extends class_1588 {
    public class_1593(class_1299<? extends class_1308> type, class_1937 world) {
        super(type, world);
    }
}
