// Stand-in for the host (Minecraft 1.20.1), not its code: only what the mod uses.
package net.minecraft.util;

import java.util.Random;

/** Seedable; same generator as the game's legacy random (java.util.Random's LCG). */
public interface RandomSource {
    static RandomSource m_216327_() { return new Legacy(new Random().nextLong()); }
    static RandomSource m_216335_(long seed) { return new Legacy(seed); }

    int m_188503_(int bound);
    long m_188505_();
    boolean m_188499_();
    float m_188501_();
    double m_188500_();
    /** From origin to bound, the bound excluded (as the game's nextInt(origin, bound)). */
    default int m_216339_(int origin, int bound) { return origin + m_188503_(bound - origin); }

    final class Legacy implements RandomSource {
        private final Random r;
        Legacy(long seed) { r = new Random(seed); }
        public int m_188503_(int bound) { return r.nextInt(bound); }
        public long m_188505_() { return r.nextLong(); }
        public boolean m_188499_() { return r.nextBoolean(); }
        public float m_188501_() { return r.nextFloat(); }
        public double m_188500_() { return r.nextDouble(); }
    }
}
