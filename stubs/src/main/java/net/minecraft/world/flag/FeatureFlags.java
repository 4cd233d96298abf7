// Stand-in for the host (Minecraft 1.20.1), not its code: only what the mod uses.
package net.minecraft.world.flag;

public class FeatureFlags {
    public static final FeatureFlagSet f_244571_ = FeatureFlagSet.EMPTY;
}
