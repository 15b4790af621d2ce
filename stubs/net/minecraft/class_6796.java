// Stand-in for Minecraft's PlacedFeature (intermediary class_6796); the host reads placed features
// from data files.
package net.minecraft;

public class class_6796 {
}
