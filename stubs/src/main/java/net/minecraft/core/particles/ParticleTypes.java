// Stand-in for the host (Minecraft 1.20.1), not its code: only what the mod uses.
package net.minecraft.core.particles;

/** Plain constants (nothing is drawn). */
public class ParticleTypes {
    public static final SimpleParticleType
        f_123744_ = new SimpleParticleType(), f_123746_ = new SimpleParticleType(), f_123747_ = new SimpleParticleType(), f_123748_ = new SimpleParticleType(),
        f_123757_ = new SimpleParticleType(), f_123759_ = new SimpleParticleType(), f_123760_ = new SimpleParticleType(), f_123762_ = new SimpleParticleType(),
        f_123765_ = new SimpleParticleType(), f_123777_ = new SimpleParticleType(), f_123792_ = new SimpleParticleType(), f_123796_ = new SimpleParticleType(),
        f_123797_ = new SimpleParticleType(), f_123798_ = new SimpleParticleType(), f_123812_ = new SimpleParticleType(), f_123813_ = new SimpleParticleType(),
        f_175821_ = new SimpleParticleType(), f_175830_ = new SimpleParticleType();
}
