// Stand-in for Minecraft's NbtCompound (intermediary class_2487): named values; missing keys read
// as 0, false, "" or an empty compound.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_2487 implements class_2520 {
    public final Map<String, Object> values = new LinkedHashMap<>();

    public boolean method_10545(String key) { return values.containsKey(key); }
    public void method_10551(String key) { values.remove(key); }

    public void method_10569(String key, int v) { values.put(key, v); }
    public void method_10544(String key, long v) { values.put(key, v); }
    public void method_10556(String key, boolean v) { values.put(key, v); }
    public void method_10582(String key, String v) { values.put(key, v); }
    public void method_10566(String key, class_2520 v) { values.put(key, v); }

    public int method_10550(String key) { return values.get(key) instanceof Number n ? n.intValue() : 0; }
    public long method_10537(String key) { return values.get(key) instanceof Number n ? n.longValue() : 0L; }
    public boolean method_10577(String key) { return values.get(key) instanceof Boolean b && b; }
    public String method_10558(String key) { return values.get(key) instanceof String s ? s : ""; }

    public class_2487 method_10562(String key) {
        return values.get(key) instanceof class_2487 c ? c : new class_2487();
    }

    public class_2487 method_10553() {
        class_2487 copy = new class_2487();
        // Only nested compounds are copied here and other stored elements are shared, whereas
        // Minecraft copies every element.
        values.forEach((k, v) -> copy.values.put(k, v instanceof class_2487 c ? c.method_10553() : v));
        return copy;
    }

    @Override
    public String toString() { return values.toString(); }
}
