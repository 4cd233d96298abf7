// Stand-in for the host (Minecraft 1.20.1), not its code: only what the mod uses.
package net.minecraft.world.level.storage.loot.providers.number;

import net.minecraft.world.level.storage.loot.LootContext;

/**
 * Uniform number roll; when min is not below max, both methods give min.
 */
public class UniformGenerator implements NumberProvider {
    final float min, max;

    UniformGenerator(float min, float max) { this.min = min; this.max = max; }

    public static UniformGenerator m_165780_(float min, float max) { return new UniformGenerator(min, max); }
    public int m_142683_(LootContext ctx) { int a = Math.round(min), b = Math.round(max); return a >= b ? a : a + ctx.m_230907_().m_188503_(b - a + 1); }
    public float m_142688_(LootContext ctx) { return min >= max ? min : min + ctx.m_230907_().m_188501_() * (max - min); }
}
