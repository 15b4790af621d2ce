// Stand-in for the game's feature generation pass: resolves each biome modification's placed feature through the data files to its registered feature and places it at an origin.
package stubhost.host;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.fabricmc.fabric.api.biome.v1.BiomeSelectionContext;
import net.minecraft.class_1959;
import net.minecraft.class_2338;
import net.minecraft.class_2893;
import net.minecraft.class_2960;
import net.minecraft.class_3031;
import net.minecraft.class_3111;
import net.minecraft.class_3218;
import net.minecraft.class_3298;
import net.minecraft.class_3300;
import net.minecraft.class_5819;
import net.minecraft.class_5821;
import net.minecraft.class_7923;

public final class Worldgen {
    private Worldgen() {}

    /**
     * One generation step: each feature added to a biome the selector accepts is resolved
     * placed_feature -> configured_feature -> the feature registered under its "type", and placed
     * at the origin (placement modifiers are not applied).
     */
    public static List<class_2960> generate(class_3218 world, class_1959 biome, class_2893.class_2895 step, class_2338 origin, class_5819 random) {
        // The game reads worldgen data into registries once, when the server loads its data packs.
        // This stub reads the JSON files again from the classpath on every call.
        class_3300 manager = class_3300.fromClasspath(Thread.currentThread().getContextClassLoader());
        BiomeSelectionContext context = new BiomeSelectionContext(biome);
        List<class_2960> ran = new ArrayList<>();
        for (BiomeModifications.Addition addition : BiomeModifications.ADDITIONS) {
            if (addition.step() != step || !addition.selector().test(context)) continue;
            class_2960 key = addition.key().id();
            JsonObject placed = read(manager, "worldgen/placed_feature", key);
            JsonObject configured = read(manager, "worldgen/configured_feature", class_2960.method_60654(placed.get("feature").getAsString()));
            class_2960 type = class_2960.method_60654(configured.get("type").getAsString());
            class_3031<?> feature = class_7923.field_41144.method_17966(type)
                    .orElseThrow(() -> new IllegalStateException("No feature registered as " + type + " (configured feature of " + key + ")"));
            JsonObject config = configured.has("config") ? configured.getAsJsonObject("config") : new JsonObject();
            // The game decodes a configured feature's config through the feature's codec. This
            // stub accepts only a missing or empty config and throws for any other.
            if (!config.isEmpty()) throw new IllegalStateException("Only the empty feature config is supported: " + key);
            place(feature, world, random, origin);
            ran.add(key);
        }
        return ran;
    }

    @SuppressWarnings("unchecked")
    private static void place(class_3031<?> feature, class_3218 world, class_5819 random, class_2338 origin) {
        ((class_3031<class_3111>) feature).method_13151(new class_5821<>(world, random, origin, class_3111.field_24893));
    }

    private static JsonObject read(class_3300 manager, String folder, class_2960 id) {
        String path = folder + "/" + id.path() + ".json";
        Map<class_2960, class_3298> found = manager.method_14488(folder, f -> f.namespace().equals(id.namespace()) && f.path().equals(path));
        if (found.isEmpty()) throw new IllegalStateException("Missing data file data/" + id.namespace() + "/" + path);
        try (Reader in = new InputStreamReader(found.values().iterator().next().method_14482(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
