// Stand-in for Fabric Loader's JUnit support: boots Mixin so test classes load, woven, through the stub host's class loader.
package stubhost;

import org.junit.platform.launcher.LauncherSession;
import org.junit.platform.launcher.LauncherSessionListener;

public class MixinSessionListener implements LauncherSessionListener {
    /**
     * Runs when the launcher session opens, before any test class is discovered or loaded.
     */
    @Override
    public void launcherSessionOpened(LauncherSession session) {
        Launch.boot(); // also sets the context class loader, which Jupiter loads test classes through
    }
}
