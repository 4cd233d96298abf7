// Stand-in for the host (Minecraft 1.20.1), not its code: only what the mod uses.
package net.minecraft.world.entity;

import java.util.EnumMap;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

public abstract class Mob extends LivingEntity {
    public final GoalSelector f_21345_ = new GoalSelector();
    public final GoalSelector f_21346_ = new GoalSelector();
    protected PathNavigation f_21344_;
    private LivingEntity target;
    private boolean persistenceRequired;
    private final EnumMap<EquipmentSlot, Float> dropChances = new EnumMap<>(EquipmentSlot.class);

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        f_21344_ = new PathNavigation(this, level);
        if (level != null && !level.f_46443_) m_8099_();
    }

    protected void m_8099_() {}
    public void m_8119_() { super.m_8119_(); }
    protected void m_8097_() { super.m_8097_(); }
    public void m_6710_(LivingEntity t) { target = t; }
    public LivingEntity m_5448_() { return target; }
    public PathNavigation m_21573_() { return f_21344_; }
    public void m_21409_(EquipmentSlot s, float chance) { dropChances.put(s, chance); }
    public void m_21530_() { persistenceRequired = true; }
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason, SpawnGroupData data, CompoundTag tag) { return data; }
    /**
     * The game also ticks sensing and the move, look and jump controls here.
     */
    protected void m_6140_() { f_21346_.m_25373_(); f_21345_.m_25373_(); f_21344_.m_7638_(); }
    protected void m_7472_(DamageSource s, int looting, boolean byPlayer) {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack st = m_6844_(slot);
            float c = dropChances.getOrDefault(slot, 0.085F);
            // Unlike the game, items with the vanishing curse still drop and chance-based drops
            // keep full durability.
            if (!st.m_41619_() && (c > 1.0F || byPlayer && f_19796_.m_188501_() < c)) { m_19983_(st); m_8061_(slot, ItemStack.f_41583_); }
        }
    }
    public void m_7380_(CompoundTag t) { super.m_7380_(t); t.m_128379_("PersistenceRequired", persistenceRequired); }
    public void m_7378_(CompoundTag t) { super.m_7378_(t); persistenceRequired = t.m_128471_("PersistenceRequired"); }
}
