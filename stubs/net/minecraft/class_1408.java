// Stand-in for Minecraft's EntityNavigation (intermediary class_1408): the current path, if any.
package net.minecraft;

public class class_1408 {
    /** The path the mob follows; null when it has none. */
    public Object path;
    public boolean idle = true;

    public Object method_6345() { return path; }
    /**
     * Kept as a separate flag here; vanilla derives idle from the path.
     */
    public boolean method_6357() { return idle; }
}
