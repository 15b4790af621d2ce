// Stand-in for Minecraft's MutableText (intermediary class_5250): translatable text with a style and appended siblings, rendered through assets/<namespace>/lang/en_us.json.
package net.minecraft;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.UnaryOperator;

public class class_5250 implements class_2561 {
    private static final Map<String, Map<String, String>> LANGS = new HashMap<>();

    public final String key;
    public final Object[] args;
    public final List<class_2561> siblings = new ArrayList<>();
    public class_2583 style = new class_2583();

    public class_5250(String key, Object[] args) {
        this.key = key;
        this.args = args;
    }

    public class_5250 method_27692(class_124 formatting) {
        style = style.method_10977(formatting);
        return this;
    }

    public class_5250 method_27694(UnaryOperator<class_2583> styler) {
        style = styler.apply(style);
        return this;
    }

    public class_5250 method_10852(class_2561 sibling) {
        siblings.add(sibling);
        return this;
    }

    @Override
    public class_5250 method_27661() {
        class_5250 copy = new class_5250(key, args);
        copy.siblings.addAll(siblings);
        copy.style = style;
        return copy;
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder(format(translate(key), args));
        for (class_2561 s : siblings) out.append(s.getString());
        return out.toString();
    }

    @Override
    public String toString() { return getString(); }

    private static String translate(String key) {
        String[] parts = key.split("\\.");
        // Only the lang file named by the key's second dot-separated part is searched, so
        // item.mymod.gem reads assets/mymod/lang/en_us.json, while the game merges all loaded lang
        // files into one table.
        String ns = parts.length > 1 ? parts[1] : "minecraft";
        Map<String, String> lang = LANGS.computeIfAbsent(ns, class_5250::loadLang);
        return lang.getOrDefault(key, key);
    }

    private static Map<String, String> loadLang(String ns) {
        String path = "assets/" + ns + "/lang/en_us.json";
        try (InputStream in = class_5250.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) return Map.of();
            return new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                    new TypeToken<Map<String, String>>() {}.getType());
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** Fills %s, %d and %n$s in order with the arguments, text arguments rendered. */
    private static String format(String pattern, Object[] args) {
        StringBuilder out = new StringBuilder();
        int next = 0;
        for (int i = 0; i < pattern.length(); i++) {
            char c = pattern.charAt(i);
            if (c != '%' || i + 1 >= pattern.length()) {
                out.append(c);
                continue;
            }
            int j = i + 1;
            int index = -1;
            while (j < pattern.length() && Character.isDigit(pattern.charAt(j))) j++;
            if (j > i + 1 && j < pattern.length() && pattern.charAt(j) == '$') {
                index = Integer.parseInt(pattern.substring(i + 1, j)) - 1;
                j++;
            } else {
                j = i + 1;
            }
            char conv = j < pattern.length() ? pattern.charAt(j) : ' ';
            if (conv == '%') {
                out.append('%');
            } else if (conv == 's' || conv == 'd') {
                // Accepts %d like %s and fills a missing argument with empty text, whereas the
                // game's translations reject any conversion but s and an out-of-range index.
                int a = index >= 0 ? index : next++;
                Object arg = a < args.length ? args[a] : "";
                out.append(arg instanceof class_2561 t ? t.getString() : String.valueOf(arg));
            } else {
                out.append(pattern, i, j + 1);
            }
            i = j;
        }
        return out.toString();
    }
}
