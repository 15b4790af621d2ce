// Stand-in for Minecraft's World (intermediary class_1937): stores block states, block entities
// and entities by position, keeps game time, redstone power and the particles and sounds it was
// asked for. A server world mirrors its blocks and block entity data to its client copy.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import net.minecraft.server.MinecraftServer;

public class class_1937 implements class_5281 {
    public final boolean field_9236;
    /**
     * Seeded with 0, so runs repeat; vanilla seeds it randomly.
     */
    public final class_5819 field_9229 = class_5819.create(0L);
    public final MinecraftServer server;
    public final Map<class_2338, class_2680> states = new HashMap<>();
    public final Map<class_2338, class_2586> blockEntities = new LinkedHashMap<>();
    public final List<class_1297> entities = new ArrayList<>();
    public final Set<class_2338> powered = new HashSet<>();
    public final List<class_2394> particles = new ArrayList<>();
    public final List<class_3414> sounds = new ArrayList<>();
    public class_1959 biome = class_1959.PLAINS;
    /** The client's copy of this world, when this is a server world with a client attached. */
    public class_1937 clientCopy;
    public long time;
    public boolean day = true;

    public class_1937(MinecraftServer server, boolean client) {
        this.server = server;
        this.field_9236 = client;
    }

    public MinecraftServer method_8503() { return server; }
    public boolean method_8608() { return field_9236; }
    public long method_8510() { return time; }
    public class_5819 method_8409() { return field_9229; }
    /**
     * Kept as a separate flag here; vanilla derives day from the time of day.
     */
    public boolean method_8530() { return day; }
    public boolean method_49803(class_2338 pos) { return powered.contains(pos); }
    public class_8109 method_48963() { return class_8109.INSTANCE; }
    public class_6880<class_1959> method_23753(class_2338 pos) { return biome; }
    public boolean method_22347(class_2338 pos) { return method_8320(pos).method_26215(); }

    @Override
    public class_2680 method_8320(class_2338 pos) {
        return states.getOrDefault(pos, class_2246.field_10124.method_9564());
    }

    public class_2586 method_8321(class_2338 pos) {
        class_2586 be = blockEntities.get(pos);
        return be == null || be.method_11015() ? null : be;
    }

    /** Sets a state as a chunk does: the old block hears of the change, the new one gets its entity. */
    @Override
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        // Flags are ignored here: no neighbour updates or listeners run, unlike vanilla.
        class_2680 old = method_8320(pos);
        if (old.equals(state)) return false;
        if (state.method_26215()) states.remove(pos); else states.put(pos, state);
        old.method_26204().method_9536(old, this, pos, state, false);
        if (state.method_26204() instanceof class_2237 bwe) {
            class_2586 be = blockEntities.get(pos);
            if (be == null || be.method_11015()) {
                be = bwe.method_10123(pos, state);
                addBlockEntity(be);
            } else {
                be.cachedState = state;
            }
        }
        if (clientCopy != null) clientCopy.method_8652(pos, state, flags);
        return true;
    }

    public boolean method_8650(class_2338 pos, boolean move) {
        // Always sets air here; vanilla leaves the fluid's block and passes move as a flag.
        return method_8652(pos, class_2246.field_10124.method_9564(), 3);
    }

    public void addBlockEntity(class_2586 be) {
        be.field_11863 = this;
        class_2586 old = blockEntities.put(be.field_11867, be);
        if (old != null && old != be) old.method_11012();
        be.method_10996();
    }

    public void removeBlockEntity(class_2338 pos) {
        class_2586 be = blockEntities.remove(pos);
        if (be != null) be.method_11012();
    }

    /** Sends a block entity's update packet to the client copy, which reads its NBT. */
    public void method_8413(class_2338 pos, class_2680 oldState, class_2680 newState, int flags) {
        class_2586 be = method_8321(pos);
        if (clientCopy == null || be == null) return;
        class_2596 packet = be.method_38235();
        class_2586 clientBe = clientCopy.method_8321(pos);
        if (packet instanceof class_2622 update && clientBe != null) clientBe.method_11014(update.nbt(), null);
    }

    public boolean method_8649(class_1297 entity) {
        entity.world = this;
        entities.add(entity);
        return true;
    }

    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (class_1297 e : entities) {
            // Tests only the entity's position here; vanilla tests its bounding box against the
            // box.
            if (type.isInstance(e) && box.contains(e.method_23317(), e.method_23318(), e.method_23321()) && filter.test(type.cast(e))) {
                found.add(type.cast(e));
            }
        }
        return found;
    }

    public <T extends class_1297> List<T> method_18467(Class<T> type, class_238 box) {
        return method_8390(type, box, e -> true);
    }

    public void method_8406(class_2394 particle, double x, double y, double z, double vx, double vy, double vz) {
        particles.add(particle);
    }

    public void method_8486(double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch, boolean useDistance) {
        sounds.add(sound);
    }

    public void method_8396(class_1657 except, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch) {
        sounds.add(sound);
    }

    public void method_20290(int event, class_2338 pos, int data) {
    }

    public class_1266 method_8404(class_2338 pos) {
        return new class_1266(time);
    }

    /** One game tick of this world: time, block entity tickers, mobs' goals, held items. */
    public void tick() {
        time++;
        for (class_2586 be : new ArrayList<>(blockEntities.values())) {
            if (be.method_11015() || !(be.cachedState.method_26204() instanceof class_2237 bwe)) continue;
            tickEntity(bwe, be);
        }
        for (class_1297 e : new ArrayList<>(entities)) {
            if (!e.method_31481()) e.tick();
        }
        // A client world also runs each block's display tick (the game picks random blocks near
        // the player; here every non-air block gets one call a tick).
        if (field_9236) {
            for (Map.Entry<class_2338, class_2680> e : new ArrayList<>(states.entrySet())) {
                if (!e.getValue().method_26215()) e.getValue().method_26204().method_9496(e.getValue(), this, e.getKey(), field_9229);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends class_2586> void tickEntity(class_2237 block, T be) {
        class_5558<T> ticker = block.method_31645(this, be.cachedState, (class_2591<T>) be.method_11017());
        if (ticker != null) ticker.tick(this, be.field_11867, be.cachedState, be);
    }
}
