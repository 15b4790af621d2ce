// Stand-in for Minecraft's BlockEntityUpdateS2CPacket (intermediary class_2622): carries the
// entity's chunk-data NBT to the client.
package net.minecraft;

public record class_2622(class_2338 pos, class_2487 nbt) implements class_2596 {
    public static class_2622 method_38585(class_2586 be) {
        // Passes null registries; vanilla reads them from the entity's world.
        return new class_2622(be.method_11016(), be.method_16887(null));
    }
}
