// Stand-in for Minecraft's ItemGroup (intermediary class_1761): a creative tab with a name, an
// icon supplier and an entries callback, asked each time a player opens it.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public class class_1761 {
    public final class_2561 displayName;
    private final Supplier<class_1799> icon;
    private final class_7914 entries;

    private class_1761(class_2561 displayName, Supplier<class_1799> icon, class_7914 entries) {
        this.displayName = displayName;
        this.icon = icon;
        this.entries = entries;
    }

    public static class_7913 method_47307(class_7915 row, int column) {
        return new class_7913();
    }

    /** The icon, as the tab shows it when opened. */
    public class_1799 icon() { return icon.get(); }

    /** The items the tab lists when opened. */
    public List<class_1792> entries() {
        List<class_1792> items = new ArrayList<>();
        // The display context is null here; vanilla passes enabled features, the operator flag and
        // registries.
        entries.accept(null, items::add);
        return items;
    }

    /** Stand-in for ItemGroup.Row. */
    public enum class_7915 { field_41049 }

    /** Stand-in for ItemGroup.Entries. */
    public interface class_7704 {
        void method_45421(class_1792 item);
    }

    /** Stand-in for ItemGroup.EntryCollector. */
    public interface class_7914 {
        void accept(Object displayContext, class_7704 entries);
    }

    /** Stand-in for ItemGroup.Builder. */
    public static class class_7913 {
        private class_2561 displayName;
        private Supplier<class_1799> icon;
        private class_7914 entries;

        public class_7913 method_47321(class_2561 name) {
            displayName = name;
            return this;
        }

        public class_7913 method_47320(Supplier<class_1799> icon) {
            this.icon = icon;
            return this;
        }

        public class_7913 method_47317(class_7914 entries) {
            this.entries = entries;
            return this;
        }

        public class_1761 method_47324() {
            return new class_1761(displayName, icon, entries);
        }
    }
}
