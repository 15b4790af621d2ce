// Stand-in for Minecraft's ResourceManager (intermediary class_3300): finds files under the data/
// folders of its roots (folders or jars on the classpath).
package net.minecraft;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Stream;

/**
 * Scans every root rather than the game's loaded data packs, and a later root replaces an earlier
 * one that yields the same id.
 */
public class class_3300 {
    /** Folders that each hold a data/ folder. */
    public final List<Path> roots;

    public class_3300(List<Path> roots) {
        this.roots = roots;
    }

    /** A resource manager over every data/ folder the class loader can see. */
    public static class_3300 fromClasspath(ClassLoader loader) {
        List<Path> roots = new ArrayList<>();
        try {
            for (URL url : Collections.list(loader.getResources("data"))) {
                URI uri = url.toURI();
                if (uri.getScheme().equals("jar")) {
                    try {
                        // A jar URI turns into a Path only while its zip file system is open, so
                        // each jar's is opened here and kept open.
                        FileSystems.newFileSystem(uri, Map.of());
                    } catch (FileSystemAlreadyExistsException ignored) {
                        // already open
                    }
                }
                roots.add(Path.of(uri).getParent());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (java.net.URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return new class_3300(roots);
    }

    public Map<class_2960, class_3298> method_14488(String startingPath, Predicate<class_2960> filter) {
        Map<class_2960, class_3298> found = new TreeMap<>(java.util.Comparator.comparing(class_2960::toString));
        for (Path root : roots) {
            Path data = root.resolve("data");
            if (!Files.isDirectory(data)) continue;
            try (Stream<Path> namespaces = Files.list(data)) {
                for (Path ns : (Iterable<Path>) namespaces::iterator) {
                    Path dir = ns.resolve(startingPath);
                    if (!Files.isDirectory(dir)) continue;
                    try (Stream<Path> files = Files.walk(dir)) {
                        files.filter(Files::isRegularFile).forEach(f -> {
                            String rel = ns.relativize(f).toString().replace('\\', '/');
                            class_2960 id = class_2960.method_60655(ns.getFileName().toString().replace("/", ""), rel);
                            if (filter.test(id)) found.put(id, new class_3298(f));
                        });
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return found;
    }
}
