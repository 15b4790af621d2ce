// Stand-in for Fabric Loader's Knot launcher: boots Mixin with the mod's configs, then loads the game through a transforming class loader.
package stubhost;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

public final class Launch {
    private static ClassLoader loader;

    /** Boots Mixin once and makes the transforming loader the thread's context class loader. */
    public static synchronized ClassLoader boot() {
        if (loader == null) {
            try {
                MixinBootstrap.init();
                MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT); // the host runs client and server
                try (Reader in = new InputStreamReader(Launch.class.getClassLoader().getResourceAsStream("fabric.mod.json"), StandardCharsets.UTF_8)) {
                    // Only the first fabric.mod.json on the classpath is read, whereas Knot
                    // collects the mixin configs of every loaded mod.
                    for (JsonElement config : JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("mixins")) {
                        Mixins.addConfiguration(config.getAsString());
                    }
                }
                Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
                gotoPhase.setAccessible(true);
                gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
                gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
            } catch (Exception e) {
                throw new IllegalStateException("Mixin bootstrap failed", e);
            }
            loader = new TransformingClassLoader(Launch.class.getClassLoader());
        }
        Thread.currentThread().setContextClassLoader(loader);
        return loader;
    }

    public static void main(String[] args) throws Throwable {
        try {
            boot().loadClass("stubhost.host.Start").getMethod("main", String[].class).invoke(null, (Object) args);
        } catch (InvocationTargetException e) {
            // Rethrows the entry method's own exception instead of the reflection wrapper.
            throw e.getCause();
        }
    }
}
