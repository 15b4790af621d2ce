// Stand-in for the game and Fabric Loader together: runs the mod's entrypoints and reload
// listeners, and plays a server world with its client copy as a player would.
package stubhost.host;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.function.Consumer;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1269;
import net.minecraft.class_1299;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2237;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3264;
import net.minecraft.class_3300;
import net.minecraft.server.MinecraftServer;

public final class Host {
    private static boolean started;

    public final MinecraftServer server = new MinecraftServer();
    public final class_3218 world = server.createWorld(true);
    public final class_1937 client = world.clientCopy;

    /** A fresh server world with its client copy, on a mod that has been started once. */
    public Host() {
        start(Path.of("run", "config"));
        class_310.method_1551().field_1687 = client;
        class_310.method_1551().method_1507(null);
    }

    /** The start: main and client entrypoints, then every reload listener over the data. */
    public static synchronized void start(Path configDir) {
        if (started) return;
        started = true;
        // The game's bootstrap: the vanilla registries are filled before any mod runs.
        for (Class<?> vanilla : new Class<?>[] {class_1802.class, class_2246.class, class_1299.class}) {
            try {
                Class.forName(vanilla.getName(), true, vanilla.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        FabricLoader.configDir = configDir;
        Host.<ModInitializer>entrypoints("main", ModInitializer::onInitialize);
        Host.<ClientModInitializer>entrypoints("client", ClientModInitializer::onInitializeClient);
        reload(class_3300.fromClasspath(Thread.currentThread().getContextClassLoader()));
    }

    public static void reload(class_3300 manager) {
        ResourceManagerHelper.get(class_3264.field_14190).listeners.forEach(l -> l.method_14491(manager));
    }

    public static void dataGeneration() {
        Host.<DataGeneratorEntrypoint>entrypoints("fabric-datagen", e -> e.onInitializeDataGenerator(new FabricDataGenerator()));
    }

    @SuppressWarnings("unchecked")
    private static <T> void entrypoints(String key, Consumer<T> call) {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        try (Reader in = new InputStreamReader(loader.getResourceAsStream("fabric.mod.json"), StandardCharsets.UTF_8)) {
            JsonObject entrypoints = JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("entrypoints");
            // Only plain string entries naming a class with a public no-argument constructor work
            // here, and they are read from the first fabric.mod.json found. Fabric Loader also
            // accepts object entries with "value" and an adapter, and it gathers entrypoints from
            // every mod.
            for (JsonElement name : entrypoints.getAsJsonArray(key)) {
                call.accept((T) Class.forName(name.getAsString(), true, loader).getConstructor().newInstance());
            }
        } catch (ReflectiveOperationException | java.io.IOException e) {
            throw new IllegalStateException("Entrypoint " + key + " failed", e);
        }
    }

    public class_3222 player(double x, double y, double z) {
        class_3222 player = new class_3222(world);
        player.method_5859(x, y, z);
        world.method_8649(player);
        return player;
    }

    public void place(class_2338 pos, class_2680 state) {
        world.method_8652(pos, state, 3);
    }

    /** A right-click: the block's use runs on the client world, then on the server world. */
    public class_1269 rightClick(class_1657 player, class_2338 pos) {
        class_2680 clientState = client.method_8320(pos);
        clientState.method_26204().use(clientState, client, pos, player);
        class_2680 state = world.method_8320(pos);
        return state.method_26204().use(state, world, pos, player);
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) server.tick();
    }

    /** Writes a block entity to NBT and has its block create a fresh one that reads it back. */
    public class_2586 saveAndReload(class_2338 pos) {
        class_2586 old = world.method_8321(pos);
        var nbt = old.method_38244(null);
        world.removeBlockEntity(pos);
        class_2680 state = world.method_8320(pos);
        class_2586 fresh = ((class_2237) state.method_26204()).method_10123(pos, state);
        fresh.method_11014(nbt, null);
        world.addBlockEntity(fresh);
        return fresh;
    }
}
