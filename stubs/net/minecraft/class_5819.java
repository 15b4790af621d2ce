// Stand-in for Minecraft's Random (intermediary class_5819), backed by java.util.Random.
package net.minecraft;

public interface class_5819 {
    static class_5819 create(long seed) {
        java.util.Random r = new java.util.Random(seed);
        return new class_5819() {
            public int method_43048(int bound) { return r.nextInt(bound); }
            public float method_43057() { return r.nextFloat(); }
            public double method_43058() { return r.nextDouble(); }
        };
    }

    int method_43048(int bound);

    float method_43057();

    double method_43058();

    default int method_39332(int min, int max) { return min + method_43048(max - min + 1); }
}
