// Stand-in for the host (Minecraft 1.20.1), not its code: only what the mod uses.
package net.minecraft.world.level.storage.loot;

import java.util.IdentityHashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSet;

public class LootParams {
    private final ServerLevel level;
    private final Map<LootContextParam<?>, Object> params;

    LootParams(ServerLevel level, Map<LootContextParam<?>, Object> params) { this.level = level; this.params = params; }

    public ServerLevel m_287258_() { return level; }
    @SuppressWarnings("unchecked") @Nullable public <T> T m_287267_(LootContextParam<T> p) { return (T) params.get(p); }

    public static class Builder {
        private final ServerLevel level;
        private final Map<LootContextParam<?>, Object> params = new IdentityHashMap<>();

        public Builder(ServerLevel level) { this.level = level; }

        public <T> Builder m_287286_(LootContextParam<T> p, T value) { params.put(p, value); return this; }
        public <T> Builder m_287289_(LootContextParam<T> p, @Nullable T value) { if (value == null) params.remove(p); else params.put(p, value); return this; }
        /**
         * This stub ignores the set; the game throws when a required parameter is missing or one
         * the set does not allow is given.
         */
        public LootParams m_287235_(LootContextParamSet set) { return new LootParams(level, new IdentityHashMap<>(params)); }
    }
}
