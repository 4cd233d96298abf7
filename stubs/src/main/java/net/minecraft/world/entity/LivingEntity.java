// Stand-in for the host (Minecraft 1.20.1), not its code: only what the mod uses.
package net.minecraft.world.entity;

import dev.architectury.event.events.common.EntityEvent;
import java.util.*;
import net.minecraft.nbt.*;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;

public abstract class LivingEntity extends Entity {
    private final AttributeMap attributes = new AttributeMap();
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final EnumMap<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final EnumMap<EquipmentSlot, ItemStack> lastEquipment = new EnumMap<>(EquipmentSlot.class);
    private float health, absorption;
    protected int f_20889_;
    protected Player f_20888_;
    protected boolean f_20890_;
    public int f_20919_, f_20916_;
    protected float f_20898_;
    protected ItemStack f_20935_ = ItemStack.f_41583_;
    protected int f_20936_;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;
    private float maxUpStep = 0.6F;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        double[] a = type.attrs;
        if (a != null) {
            attributes.m_22146_(Attributes.f_22276_).m_22100_(a[0]);
            attributes.m_22146_(Attributes.f_22279_).m_22100_(a[1]);
            attributes.m_22146_(Attributes.f_22281_).m_22100_(a[2]);
            attributes.m_22146_(Attributes.f_22284_).m_22100_(a[3]);
        }
        health = (float) attributes.m_22181_(Attributes.f_22276_); // no equipment sync: a subclass (Player) has no inventory yet
    }

    protected void m_8097_() {}

    // attributes and health
    public AttributeMap m_21204_() { syncEquipment(); return attributes; }
    public AttributeInstance m_21051_(Attribute a) { return m_21204_().m_22146_(a); }
    public double m_21133_(Attribute a) { return m_21204_().m_22181_(a); }
    public double m_21172_(Attribute a) { return m_21204_().m_22185_(a); }
    public float m_21223_() { return health; }
    public void m_21153_(float h) { health = Math.max(0, Math.min(h, m_21233_())); }
    public float m_21233_() { return (float) m_21133_(Attributes.f_22276_); }
    public void m_5634_(float amount) { if (health > 0) m_21153_(health + amount); }
    public boolean m_21224_() { return health <= 0; }
    public boolean m_6084_() { return !m_213877_() && health > 0; }
    public float m_6103_() { return absorption; }
    public void m_7911_(float f) { absorption = Math.max(0, f); }
    public int m_21230_() { return (int) Math.floor(m_21133_(Attributes.f_22284_)); }
    public void m_274367_(float f) { maxUpStep = f; }
    public float m_6134_() { return 1.0F; }

    // effects
    public Collection<MobEffectInstance> m_21220_() { return activeEffects.values(); }
    public boolean m_21023_(MobEffect e) { return activeEffects.containsKey(e); }
    public MobEffectInstance m_21124_(MobEffect e) { return activeEffects.get(e); }
    public boolean m_7292_(MobEffectInstance i) { return m_147207_(i, null); }
    /**
     * Unlike the game, nothing checks whether this entity can take the effect, so undead accept
     * any effect.
     */
    public boolean m_147207_(MobEffectInstance i, Entity source) {
        if (m_9236_().f_46443_) return false;
        MobEffectInstance old = activeEffects.get(i.m_19544_());
        if (old == null) {
            activeEffects.put(i.m_19544_(), i);
            i.m_19544_().m_6385_(this, attributes, i.m_19564_());
            return true;
        }
        int amp = old.m_19564_();
        if (!old.m_19558_(i)) return false;
        if (amp != old.m_19564_()) { old.m_19544_().m_6386_(this, attributes, amp); old.m_19544_().m_6385_(this, attributes, old.m_19564_()); }
        return true;
    }
    public boolean m_21195_(MobEffect e) {
        MobEffectInstance i = activeEffects.remove(e);
        if (i != null) onEffectRemoved(i);
        return i != null;
    }
    private void onEffectRemoved(MobEffectInstance i) {
        i.m_19544_().m_6386_(this, attributes, i.m_19564_());
        if (health > m_21233_()) m_21153_(m_21233_());
    }
    protected void m_21217_() {
        List<MobEffectInstance> ended = new ArrayList<>();
        for (MobEffectInstance i : new ArrayList<>(activeEffects.values())) if (!i.m_19552_(this, () -> {})) ended.add(i);
        for (MobEffectInstance i : ended) if (activeEffects.remove(i.m_19544_(), i)) onEffectRemoved(i);
    }

    // equipment and hands
    public ItemStack m_6844_(EquipmentSlot s) { return equipment.getOrDefault(s, ItemStack.f_41583_); }
    public void m_8061_(EquipmentSlot s, ItemStack st) { equipment.put(s, st); }
    public ItemStack m_21120_(InteractionHand h) { return m_6844_(h == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND); }
    public void m_21008_(InteractionHand h, ItemStack s) { m_8061_(h == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, s); }
    public void m_6674_(InteractionHand h) {}
    public ItemStack m_21205_() { return m_6844_(EquipmentSlot.MAINHAND); }
    public ItemStack m_21206_() { return m_6844_(EquipmentSlot.OFFHAND); }
    /** Item attribute modifiers follow the equipment, as the game's equipment-change check does each tick. */
    private void syncEquipment() {
        for (EquipmentSlot s : EquipmentSlot.values()) {
            ItemStack now = m_6844_(s), was = lastEquipment.getOrDefault(s, ItemStack.f_41583_);
            if (same(now, was)) continue;
            if (!was.m_41619_()) attributes.m_22161_(was.m_41638_(s));
            if (!now.m_41619_()) attributes.m_22178_(now.m_41638_(s));
            lastEquipment.put(s, now.m_41777_());
        }
    }
    /**
     * The game's change check also compares counts; here a count change alone re-applies no item
     * modifiers.
     */
    private static boolean same(ItemStack a, ItemStack b) {
        if (a.m_41619_() || b.m_41619_()) return a.m_41619_() && b.m_41619_();
        return a.m_41720_() == b.m_41720_() && Objects.equals(a.m_41783_(), b.m_41783_());
    }

    // using items (an edible item is eaten once its use duration has passed)
    public void m_6672_(InteractionHand hand) {
        ItemStack s = m_21120_(hand);
        if (s.m_41619_() || m_6117_()) return;
        f_20935_ = s;
        usedHand = hand;
        f_20936_ = s.m_41779_();
    }
    /** Each tick, as the game's updatingUsingItem: another item in the hand stops the use; at 0 the server finishes it. */
    private void updatingUsingItem() {
        ItemStack s = m_21120_(usedHand);
        if (!ItemStack.m_41656_(s, f_20935_)) { m_5810_(); return; }
        f_20935_ = s;
        // Unlike the game, no per-tick item callback runs and items finished on release are not
        // exempt, so they complete once the countdown reaches zero.
        if (--f_20936_ == 0 && !m_9236_().f_46443_) m_8095_();
    }
    protected void m_8095_() {
        InteractionHand h = usedHand;
        ItemStack r = f_20935_.m_41720_().m_5922_(f_20935_, m_9236_(), this);
        if (r != f_20935_) m_21008_(h, r);
        m_5810_();
    }
    public boolean m_6117_() { return !f_20935_.m_41619_(); }
    public void m_5810_() { f_20935_ = ItemStack.f_41583_; f_20936_ = 0; }
    /**
     * The game blocks with any item whose use animation is blocking, and only after five ticks of
     * use; here only a shield blocks, from its first tick.
     */
    public boolean m_21254_() {
        return m_6117_() && f_20935_.m_41720_() instanceof net.minecraft.world.item.ShieldItem;
    }
    public ItemStack m_5584_(Level level, ItemStack s) {
        FoodProperties fp = s.m_41720_().m_41473_();
        if (fp != null) {
            for (com.mojang.datafixers.util.Pair<MobEffectInstance, Float> e : fp.m_38749_())
                if (!level.f_46443_ && level.f_46441_.m_188501_() < e.getSecond()) m_7292_(new MobEffectInstance(e.getFirst()));
            if (!(this instanceof Player p) || !p.m_150110_().f_35937_) s.m_41774_(1);
        }
        return s;
    }

    // damage and death
    public boolean m_6673_(DamageSource s) {
        // The game also grants immunity for the invulnerable flag, fire on fire-immune types and
        // falls on fall-immune types; here only a removed entity is immune.
        return m_213877_();
    }
    /**
     * Unlike the game, shield-bypassing damage and piercing arrows are not let through.
     */
    public boolean m_21275_(DamageSource s) {
        if (!m_21254_()) return false;
        Vec3 from = s.m_7270_();
        if (from == null) return false;
        Vec3 v = from.m_82546_(m_20182_()).m_82541_();
        return v.f_82479_ * m_20154_().f_82479_ + v.f_82481_ * m_20154_().f_82481_ > 0;
    }
    public boolean m_6469_(DamageSource s, float amount) {
        if (EntityEvent.LIVING_HURT.invoker().hurt(this, s, amount).isFalse()) return false;
        if (m_6673_(s) || m_9236_().f_46443_ || m_21224_()) return false;
        if (s.m_269533_(DamageTypeTags.f_268745_) && m_21023_(MobEffects.f_19607_)) return false;
        boolean blocked = false;
        if (amount > 0 && m_21275_(s)) { amount = 0; blocked = true; }
        if (f_19802_ > 10) {
            if (amount <= f_20898_) return false;
            m_6475_(s, amount - f_20898_);
            f_20898_ = amount;
        } else {
            f_20898_ = amount;
            f_19802_ = 20;
            m_6475_(s, amount);
            f_20916_ = 10;
        }
        Entity by = s.m_7639_();
        if (by instanceof Player p) { f_20889_ = 100; f_20888_ = p; }
        // No totem check here: in the game a totem of undying can cancel this death.
        if (m_21224_()) m_6667_(s);
        return !blocked || amount > 0;
    }
    protected void m_6475_(DamageSource s, float amount) {
        if (m_6673_(s)) return;
        // Unlike the game, armor loses no durability and protection enchantments reduce nothing.
        if (!s.m_269533_(DamageTypeTags.f_268490_)) {
            float armor = m_21230_(), f = 2.0F + (float) m_21133_(Attributes.f_22285_) / 4.0F;
            amount *= 1.0F - Math.max(armor * 0.2F, Math.min(armor - amount / f, 20.0F)) / 25.0F;
        }
        MobEffectInstance res = m_21124_(MobEffects.f_19606_);
        if (res != null && !s.m_269533_(DamageTypeTags.f_268738_)) amount = Math.max(amount * (25 - (res.m_19564_() + 1) * 5) / 25.0F, 0.0F);
        float rest = Math.max(amount - absorption, 0.0F);
        m_7911_(absorption - (amount - rest));
        if (rest != 0) m_21153_(health - rest);
    }
    protected void m_6088_() { m_6469_(m_269291_().m_269341_(), 4.0F); }
    public void m_6074_() { m_6469_(m_269291_().m_287172_(), Float.MAX_VALUE); }
    public void m_6667_(DamageSource s) {
        if (EntityEvent.LIVING_DEATH.invoker().die(this, s).isFalse()) return;
        if (m_213877_() || f_20890_) return;
        f_20890_ = true;
        if (m_9236_() instanceof ServerLevel) m_6668_(s);
    }
    /**
     * Unlike the game, the mob-loot game rule, looting and experience drops are ignored.
     */
    protected void m_6668_(DamageSource s) {
        boolean byPlayer = f_20889_ > 0;
        m_7625_(s, byPlayer);
        m_7472_(s, 0, byPlayer);
    }
    protected void m_7472_(DamageSource s, int looting, boolean byPlayer) {}
    public net.minecraft.resources.ResourceLocation m_5743_() { return m_6095_().m_20677_(); }
    public long m_287233_() { return 0L; }
    protected void m_7625_(DamageSource s, boolean byPlayer) {
        MinecraftServer server = m_9236_().m_7654_();
        if (server == null) return;
        LootTable table = server.m_278653_().m_278676_(m_5743_());
        LootParams.Builder b = new LootParams.Builder((ServerLevel) m_9236_())
                .m_287286_(LootContextParams.f_81455_, this).m_287286_(LootContextParams.f_81460_, m_20182_())
                .m_287286_(LootContextParams.f_81457_, s).m_287289_(LootContextParams.f_81458_, s.m_7639_())
                .m_287289_(LootContextParams.f_81459_, s.m_7640_());
        // The game also passes the player's luck here.
        if (byPlayer && f_20888_ != null) b = b.m_287286_(LootContextParams.f_81456_, f_20888_);
        LootParams params = b.m_287235_(LootContextParamSets.f_81415_);
        table.m_287276_(params, m_287233_(), this::m_19983_);
    }
    public net.minecraft.world.entity.item.ItemEntity m_19983_(ItemStack s) { return m_19998_(s); }
    protected void m_6153_() {
        if (++f_20919_ >= 20 && !m_9236_().f_46443_ && !m_213877_() && !(this instanceof Player)) m_142687_(RemovalReason.KILLED);
    }

    // ticking
    public void m_142687_(RemovalReason r) { super.m_142687_(r); }
    public void m_6075_() {
        super.m_6075_();
        if (m_21224_()) m_6153_();
        if (f_20889_ > 0) --f_20889_; else f_20888_ = null;
        if (f_20916_ > 0) --f_20916_;
        if (f_19802_ > 0) --f_19802_;
        if (!m_9236_().f_46443_) m_21217_();
    }
    public void m_8119_() {
        super.m_8119_();
        if (m_6117_()) updatingUsingItem();
        if (!m_9236_().f_46443_) syncEquipment();
        if (health > m_21233_()) m_21153_(m_21233_());
        m_8107_();
    }
    public void m_8107_() {
        if (!m_21224_()) m_6140_();
        Vec3 v = m_20184_();
        // Unlike the game, there is no gravity, collision or block friction: motion is added to
        // the position and scaled by 0.6, so 1.0 becomes 0.6 then 0.36, until its squared length
        // is at most 1.0E-7 and it is zeroed.
        if (v.m_82556_() > 1.0E-7) { m_146884_(m_20182_().m_82549_(v)); m_20256_(v.m_82490_(0.6)); } else m_20256_(Vec3.f_82478_);
    }
    protected void m_6140_() {}

    // saving
    public void m_7380_(CompoundTag t) {
        t.m_128350_("Health", health);
        t.m_128350_("AbsorptionAmount", absorption);
        t.m_128376_("DeathTime", (short) f_20919_);
        t.m_128365_("Attributes", attributes.m_22180_());
        ListTag l = new ListTag();
        for (MobEffectInstance i : activeEffects.values()) l.add(i.m_19555_(new CompoundTag()));
        if (!l.isEmpty()) t.m_128365_("ActiveEffects", l);
    }
    public void m_7378_(CompoundTag t) {
        attributes.m_22168_(t.m_128437_("Attributes", 10));
        ListTag l = t.m_128437_("ActiveEffects", 10);
        for (int i = 0; i < l.size(); i++) {
            MobEffectInstance e = MobEffectInstance.m_19560_(l.m_128728_(i));
            // The game only puts loaded effects back; this stub also applies their attribute
            // modifiers on load.
            if (e != null) { activeEffects.put(e.m_19544_(), e); e.m_19544_().m_6385_(this, attributes, e.m_19564_()); }
        }
        if (t.m_128425_("Health", 99)) m_21153_(t.m_128457_("Health"));
        absorption = t.m_128457_("AbsorptionAmount");
        f_20919_ = t.m_128448_("DeathTime");
    }
}
