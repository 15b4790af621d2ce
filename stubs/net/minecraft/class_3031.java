// Stand-in for Minecraft's Feature (intermediary class_3031): places blocks at a context's origin.
package net.minecraft;

public abstract class class_3031<FC> {
    protected class_3031(Object configCodec) {
    }

    public abstract boolean method_13151(class_5821<FC> context);
}
