// Stand-in for Minecraft's PlayerEntity (intermediary class_1657): an inventory with a selected
// hotbar slot, the messages it was sent and the container menu it has open.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1657 extends class_1309 {
    /** A message the player was sent, and whether it went to the action bar. */
    public record Message(class_2561 text, boolean overlay) {}

    public final class_1661 inventory = new class_1661(this);
    public final List<Message> messages = new ArrayList<>();
    public class_1703 field_7512;
    public boolean spectator;
    private int nextSyncId;

    public class_1657(class_1937 world) {
        super(null, world);
    }

    public class_1661 method_31548() { return inventory; }
    public class_1799 method_6047() { return inventory.method_5438(inventory.selectedSlot); }
    public boolean method_7325() { return spectator; }
    public boolean method_7270(class_1799 stack) { return inventory.insertStack(stack); }

    public class_1542 method_7328(class_1799 stack, boolean retainOwnership) {
        class_1542 item = new class_1542(world, method_23317(), method_23318() + 1.3, method_23321(), stack);
        world.method_8649(item);
        return item;
    }

    public void method_7353(class_2561 message, boolean overlay) { messages.add(new Message(message, overlay)); }
    public void method_43496(class_2561 message) { method_7353(message, false); }

    public void method_17355(class_3908 factory) {
        // The sync id only counts up here; the vanilla server player wraps it after 100.
        field_7512 = factory.createMenu(++nextSyncId, inventory, this);
    }

    @Override
    public void tick() {
        for (int i = 0; i < inventory.method_5439(); i++) {
            class_1799 stack = inventory.method_5438(i);
            if (!stack.method_7960()) stack.method_7909().method_7888(stack, world, this, i, i == inventory.selectedSlot);
        }
    }
}
