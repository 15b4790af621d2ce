// Stand-in for Minecraft's BlockStateParticleEffect (intermediary class_2388): a particle showing a
// block state.
package net.minecraft;

public record class_2388(class_2396 type, class_2680 state) implements class_2394 {
}
