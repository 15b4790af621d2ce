// Stand-in for Fabric Loader's Knot class loader: loads the game, the host, the mod and tests itself, woven by Mixin.
package stubhost;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

final class TransformingClassLoader extends ClassLoader {
    static { registerAsParallelCapable(); }

    /** Come from the parent, once: the JDK, Mixin and ASM, libraries, JUnit, and the launcher itself. */
    private static final String[] PARENT_FIRST = {"java.", "javax.", "jdk.", "sun.", "com.sun.",
        "org.spongepowered.", "org.objectweb.asm.", "com.google.", "org.slf4j.", "org.jetbrains.",
        "org.intellij.", "org.junit.", "org.opentest4j.", "org.apiguardian.", "org.apache.maven."};

    TransformingClassLoader(ClassLoader parent) {
        super("stub host", parent);
    }

    static boolean parentFirst(String name) {
        for (String prefix : PARENT_FIRST) if (name.startsWith(prefix)) return true;
        return name.startsWith("stubhost.") && !name.startsWith("stubhost.host.");
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (parentFirst(name)) return super.loadClass(name, resolve);
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null) {
                URL url = getParent().getResource(name.replace('.', '/') + ".class");
                if (url != null && url.getProtocol().equals("jrt")) return super.loadClass(name, resolve);
                byte[] bytes = null;
                if (url != null) {
                    try (InputStream in = url.openStream()) {
                        bytes = in.readAllBytes();
                    } catch (IOException e) {
                        throw new ClassNotFoundException(name, e);
                    }
                }
                // With no bytes, Mixin generates the class if it is one of its own (a mixin's inner class copy).
                bytes = MixinServiceStub.transformer.transformClassBytes(name, name, bytes);
                if (bytes == null) throw new ClassNotFoundException(name);
                c = defineClass(name, bytes, 0, bytes.length);
            }
            if (resolve) resolveClass(c);
            return c;
        }
    }
}
