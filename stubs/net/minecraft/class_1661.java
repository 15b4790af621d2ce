// Stand-in for Minecraft's PlayerInventory (intermediary class_1661): 36 slots, the first nine
// the hotbar.
package net.minecraft;

public class class_1661 implements class_1263 {
    /**
     * Only the 36 main slots exist here, whereas Minecraft's player inventory also holds armor and
     * offhand slots.
     */
    private final class_2371<class_1799> main = class_2371.method_10213(36, class_1799.field_8037);
    private final class_1657 player;
    public int selectedSlot;

    public class_1661(class_1657 player) {
        this.player = player;
    }

    /** Merges into matching stacks, then fills empty slots; true when all of it went in. */
    public boolean insertStack(class_1799 stack) {
        for (class_1799 s : main) {
            if (stack.method_7960()) return true;
            if (!s.method_7960() && class_1799.method_7984(s, stack) && s.method_7947() < s.method_7914()) {
                int add = Math.min(stack.method_7947(), s.method_7914() - s.method_7947());
                s.method_7933(add);
                stack.method_7934(add);
            }
        }
        for (int i = 0; i < main.size() && !stack.method_7960(); i++) {
            if (main.get(i).method_7960()) {
                // The whole remaining count goes into one empty slot even past the item's maximum
                // (for example, 5 lava buckets in one slot), whereas Minecraft caps each slot at
                // the maximum stack size.
                main.set(i, stack.method_7972());
                stack.method_7939(0);
            }
        }
        return stack.method_7960();
    }

    @Override public int method_5439() { return main.size(); }
    @Override public boolean method_5442() { return main.stream().allMatch(class_1799::method_7960); }
    @Override public class_1799 method_5438(int slot) { return main.get(slot); }
    @Override public class_1799 method_5434(int slot, int amount) { return class_1262.method_5430(main, slot, amount); }
    @Override public class_1799 method_5441(int slot) { return class_1262.method_5428(main, slot); }
    @Override public void method_5447(int slot, class_1799 stack) { main.set(slot, stack); }
    @Override public void method_5431() { }
    @Override public boolean method_5443(class_1657 p) { return p == player; }
    @Override public void method_5448() { main.replaceAll(s -> class_1799.field_8037); }
}
