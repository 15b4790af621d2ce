// Stand-in for Minecraft's Slot (intermediary class_1735): a slot of an inventory.
package net.minecraft;

public record class_1735(class_1263 inventory, int index) {
}
