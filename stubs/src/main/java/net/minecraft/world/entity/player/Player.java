// Stand-in for the host (Minecraft 1.20.1), not its code: only what the mod uses.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import dev.architectury.event.events.common.TickEvent;
import java.util.OptionalInt;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public abstract class Player extends LivingEntity {
    public final Inventory f_36093_ = new Inventory(this);
    protected FoodData f_36097_ = new FoodData();
    private final Abilities f_36077_ = new Abilities();
    private final ItemCooldowns f_36098_ = new ItemCooldowns();
    private final GameProfile f_36084_;
    public final InventoryMenu f_36095_;
    public AbstractContainerMenu f_36096_;
    public int f_36078_, f_36079_;
    public float f_36080_;

    public Player(Level level, BlockPos pos, float yRot, GameProfile profile) {
        super(EntityType.f_20532_, level);
        m_20084_(profile.getId());
        f_36084_ = profile;
        f_36095_ = new InventoryMenu(f_36093_, !level.f_46443_, this);
        f_36096_ = f_36095_;
        m_7678_(pos.m_123341_() + 0.5, pos.m_123342_() + 1, pos.m_123343_() + 0.5, yRot, 0.0F);
    }

    public GameProfile m_36316_() { return f_36084_; }
    public Inventory m_150109_() { return f_36093_; }
    public Abilities m_150110_() { return f_36077_; }
    public ItemCooldowns m_36335_() { return f_36098_; }
    public FoodData m_36324_() { return f_36097_; }
    public abstract boolean m_5833_();
    public abstract boolean m_7500_();
    public Component m_7755_() { return Component.m_237113_(f_36084_.getName()); }
    public String m_6302_() { return f_36084_.getName(); }
    /**
     * Fixed for every pose; in the game, crouching or swimming lowers the eyes.
     */
    public float m_20192_() { return 1.62F; }

    public void m_213846_(Component c) { System.out.println("[to " + m_6302_() + "] " + c.getString()); }
    public void m_5661_(Component c, boolean actionBar) { m_213846_(c); }

    public ItemStack m_6844_(EquipmentSlot s) {
        return switch (s) { case MAINHAND -> f_36093_.m_36056_(); case OFFHAND -> f_36093_.f_35976_.get(0); default -> f_36093_.f_35975_.get(s.m_20749_()); };
    }
    public void m_8061_(EquipmentSlot s, ItemStack st) {
        switch (s) { case MAINHAND -> f_36093_.f_35974_.set(f_36093_.f_35977_, st); case OFFHAND -> f_36093_.f_35976_.set(0, st); default -> f_36093_.f_35975_.set(s.m_20749_(), st); }
    }
    /**
     * Clamps only the level at 0; the game also resets progress and total experience when it
     * clamps.
     */
    public void m_6749_(int levels) { f_36078_ = Math.max(0, f_36078_ + levels); }
    public boolean m_36356_(ItemStack s) { return f_36093_.m_36054_(s); }
    public ItemEntity m_36176_(ItemStack s, boolean withThrower) {
        if (s.m_41619_()) return null;
        ItemEntity e = new ItemEntity(m_9236_(), m_20185_(), m_20188_() - 0.3, m_20189_(), s);
        e.m_32010_(40);
        m_9236_().m_7967_(e);
        return e;
    }
    public boolean m_36391_(boolean always) { return f_36077_.f_35934_ || always || f_36097_.m_38721_(); }
    public ItemStack m_5584_(Level level, ItemStack s) { f_36097_.eat(s.m_41720_(), s, this); return super.m_5584_(level, s); }
    public OptionalInt m_5893_(MenuProvider p) { return OptionalInt.empty(); }
    public void m_6915_() { f_36096_ = f_36095_; }

    public boolean m_6673_(DamageSource s) { return super.m_6673_(s) || f_36077_.f_35934_ && !s.m_269533_(DamageTypeTags.f_268738_); }
    public boolean m_6469_(DamageSource s, float amount) {
        // There is no difficulty scaling; on peaceful, easy and hard the game zeroes damage from
        // scaling sources, halves it plus one, or multiplies it by 1.5.
        if (m_6673_(s) || m_21224_()) return false;
        return amount != 0.0F && super.m_6469_(s, amount);
    }

    public void m_5706_(Entity target) {
        // Simplified: there is no attack-strength charge, enchantment bonus, knockback or sweep,
        // and a crit needs only a fall, no blindness and a living target, where the game also
        // requires being airborne, out of water and not riding, climbing or sprinting.
        float f = (float) m_21133_(Attributes.f_22281_);
        if (f <= 0.0F) return;
        boolean crit = f_19789_ > 0.0F && !m_21023_(MobEffects.f_19610_) && target instanceof LivingEntity;
        float critModifier = crit ? 1.5F : 1.0F;
        if (crit) f *= critModifier;
        if (target.m_6469_(m_269291_().m_269075_(this), f) && target instanceof LivingEntity le) {
            ItemStack st = m_21205_();
            if (!st.m_41619_()) {
                st.m_41640_(le, this);
                if (st.m_41619_()) m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
            }
        }
    }
    public float m_36281_(BlockState state) {
        float f = f_36093_.m_36020_(state);
        if (m_21023_(MobEffects.f_19598_)) f *= 1.0F + (m_21124_(MobEffects.f_19598_).m_19564_() + 1) * 0.2F;
        return f;
    }

    public void m_8119_() {
        super.m_8119_();
        f_36098_.m_41518_();
        TickEvent.PLAYER_POST.invoker().tick(this);
    }
    public void m_7380_(CompoundTag t) {
        super.m_7380_(t);
        t.m_128365_("Inventory", f_36093_.m_36026_(new net.minecraft.nbt.ListTag()));
        t.m_128405_("SelectedItemSlot", f_36093_.f_35977_);
        t.m_128405_("XpLevel", f_36078_); t.m_128405_("XpTotal", f_36079_); t.m_128350_("XpP", f_36080_);
        f_36097_.m_38719_(t);
        f_36077_.m_35945_(t);
    }
    public void m_7378_(CompoundTag t) {
        super.m_7378_(t);
        f_36093_.m_36035_(t.m_128437_("Inventory", 10));
        f_36093_.f_35977_ = t.m_128451_("SelectedItemSlot");
        f_36078_ = t.m_128451_("XpLevel"); f_36079_ = t.m_128451_("XpTotal"); f_36080_ = t.m_128457_("XpP");
        f_36097_.m_38715_(t);
        f_36077_.m_35950_(t);
    }
}
