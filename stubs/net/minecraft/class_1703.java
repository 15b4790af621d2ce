// Stand-in for Minecraft's ScreenHandler (intermediary class_1703): an open container menu.
package net.minecraft;

public class class_1703 {
    public final int syncId;
    public final class_1263 inventory;

    public class_1703(int syncId, class_1263 inventory) {
        this.syncId = syncId;
        this.inventory = inventory;
    }
}
