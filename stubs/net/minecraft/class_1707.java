// Stand-in for Minecraft's GenericContainerScreenHandler (intermediary class_1707): rows of nine.
package net.minecraft;

public class class_1707 extends class_1703 {
    public final int rows;

    private class_1707(int syncId, class_1263 inventory, int rows) {
        super(syncId, inventory);
        this.rows = rows;
    }

    public static class_1707 method_19245(int syncId, class_1661 playerInventory, class_1263 inventory) {
        // The player inventory is ignored here; vanilla adds its slots below the three rows.
        return new class_1707(syncId, inventory, 3);
    }
}
