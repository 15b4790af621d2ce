// Stand-in for the game's start: boots the mod as Fabric Loader would, prints what it registered,
// then plays one scripted extraction session (or runs data generation with --datagen).
package stubhost.host;

import com.midadex.ommoran_extraction.block.entity.ExtractorBlockEntity;
import com.midadex.ommoran_extraction.block.entity.ResourceLockerBlockEntity;
import com.midadex.ommoran_extraction.extraction.ExtractionPhase;
import com.midadex.ommoran_extraction.registry.ModBlocks;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;
import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.minecraft.class_1657;
import net.minecraft.class_2338;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3222;
import net.minecraft.class_437;
import net.minecraft.class_7923;
import org.spongepowered.asm.mixin.transformer.meta.MixinMerged;

public class Start {
    public static void main(String[] args) throws Exception {
        // Fabric API starts data generation from a system property that the build tooling sets,
        // not from a program argument. This stub looks for a --datagen argument instead, and
        // returns before any world is made.
        if (List.of(args).contains("--datagen")) {
            Host.dataGeneration();
            System.out.println("Data generation ran.");
            return;
        }
        Host host = new Host();
        // The real Fabric BiomeModifications keeps no public list of what was added, but this stub
        // does. The last count is therefore the size of that whole list, with no filter on the
        // mod's namespace as the other counts have.
        System.out.printf("Registered: %d blocks, %d items, %d block entity types, %d features, %d item groups, %d biome modifications%n",
                count(class_7923.field_41175, "ommoran_extraction"), count(class_7923.field_41178, "ommoran_extraction"),
                count(class_7923.field_41181, "ommoran_extraction"), count(class_7923.field_41144, "ommoran_extraction"),
                count(class_7923.field_44687, "ommoran_extraction"), BiomeModifications.ADDITIONS.size());
        System.out.println("Mixins applied: " + appliedMixins());
        session(host);
    }

    private static long count(net.minecraft.class_2378<?> registry, String namespace) {
        return registry.entries.keySet().stream().filter(id -> id.namespace().equals(namespace)).count();
    }

    private static List<String> appliedMixins() throws ClassNotFoundException {
        List<String> applied = new ArrayList<>();
        for (String target : new String[] {"net.minecraft.class_1548", "net.minecraft.class_1297", "net.minecraft.class_1308"}) {
            for (Method m : Class.forName(target, false, Start.class.getClassLoader()).getDeclaredMethods()) {
                MixinMerged merged = m.getAnnotation(MixinMerged.class);
                if (merged != null) applied.add(merged.mixin().replaceAll(".*\\.", "") + " -> " + target.replaceAll(".*\\.", "") + "." + m.getName());
            }
        }
        return applied;
    }

    /** Builds an extraction site, powers it, ticks to completion, collects and reads the monitor. */
    private static void session(Host host) throws Exception {
        class_2338 node = new class_2338(0, 64, 0);
        class_2338 extractor = node.method_10069(1, 0, 0);
        class_2338 locker = extractor.method_10069(1, 1, 0);
        class_2338 monitor = extractor.method_10069(0, 1, 1);
        host.place(node, ModBlocks.OVERWORLD_NODE.method_9564());
        host.place(extractor, ModBlocks.EXTRACTOR.method_9564());
        host.place(extractor.method_10069(1, 0, 0), ModBlocks.EXTRACTOR_CHASSIS.method_9564());
        host.place(extractor.method_10069(0, 1, 0), ModBlocks.TRANSFER_NODE.method_9564());
        host.place(extractor.method_10069(0, 2, 0), ModBlocks.INFINITE_GENERATOR.method_9564());
        host.place(locker, ModBlocks.RESOURCE_LOCKER.method_9564());
        host.place(monitor, ModBlocks.NETWORK_MONITOR.method_9564());
        class_3222 player = host.player(3.5, 64, 3.5);
        System.out.println("Site built: node " + node + ", extractor " + extractor + ", chassis, transfer node, infinite generator, locker, monitor.");

        host.world.powered.add(extractor);
        ExtractorBlockEntity be = (ExtractorBlockEntity) host.world.method_8321(extractor);
        int ticks = 0;
        ExtractionPhase last = null;
        while (be.getPhase() != ExtractionPhase.EXFILTRATING && ticks < 20_000) {
            host.tick(1);
            ticks++;
            if (be.getPhase() != last) {
                last = be.getPhase();
                System.out.println("tick " + ticks + ": extractor " + last);
            }
        }
        host.rightClick(player, extractor);
        System.out.println("After collecting, the extractor is " + be.getPhase());
        host.tick(40);
        host.rightClick(player, monitor);

        System.out.println("Messages to the player:");
        for (class_1657.Message m : player.messages) System.out.println("  " + (m.overlay() ? "[action bar] " : "") + m.text().getString());
        ResourceLockerBlockEntity lockerBe = (ResourceLockerBlockEntity) host.world.method_8321(locker);
        System.out.println("Resource locker holds: " + stacks(lockerBe, lockerBe.method_5439()));
        System.out.println("Player inventory holds: " + stacks(player.method_31548(), player.method_31548().method_5439()));

        class_437 screen = class_310.method_1551().field_1755;
        System.out.println("Open screen: " + (screen == null ? "none" : screen.title.getString()));
        if (screen != null) {
            class_332 ctx = new class_332();
            screen.method_25394(ctx, 0, 0, 0f);
            for (class_332.Text t : ctx.texts) System.out.println("  | " + t.text());
            Path png = Path.of("run", "network_monitor.png");
            Files.createDirectories(png.getParent());
            ImageIO.write(ctx.paint(class_310.method_1551().width, class_310.method_1551().height, 2), "png", png.toFile());
            System.out.println("Screen painted to " + png);
        }
    }

    private static List<String> stacks(net.minecraft.class_1263 inventory, int size) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < size; i++) if (!inventory.method_5438(i).method_7960()) out.add(inventory.method_5438(i).toString());
        return out;
    }
}
