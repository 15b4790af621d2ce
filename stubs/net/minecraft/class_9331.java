// Stand-in for Minecraft's ComponentType (intermediary class_9331): a key for item stack data.
package net.minecraft;

public class class_9331<T> {
    public final String name;

    public class_9331(String name) {
        this.name = name;
    }
}
