// Stand-in for Minecraft's ParticleType (intermediary class_2396): a named particle.
package net.minecraft;

public record class_2396(String name) implements class_2394 {
}
