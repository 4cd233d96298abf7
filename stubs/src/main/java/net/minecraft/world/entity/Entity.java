// Stand-in for the host (Minecraft 1.20.1), not its code: only what the mod uses.
package net.minecraft.world.entity;

import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.*;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static int nextId;
    private final EntityType<?> type;
    private Level level;
    private int id = ++nextId;
    protected UUID f_19820_;
    protected final RandomSource f_19796_ = RandomSource.m_216327_();
    protected final SynchedEntityData f_19804_;
    public int f_19797_, f_19802_;
    public boolean f_19864_, f_19794_;
    public float f_19789_;
    public double f_19854_, f_19855_, f_19856_;
    private double x, y, z;
    private float yRot, xRot;
    private Vec3 motion = Vec3.f_82478_;
    private final Set<String> tags = new HashSet<>();
    private CompoundTag persistentData;
    private RemovalReason removalReason;
    private int remainingFireTicks;
    private Component customName;
    private boolean customNameVisible, shiftKeyDown;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        f_19820_ = UUID.randomUUID();
        f_19804_ = new SynchedEntityData(this);
        m_8097_();
    }

    protected abstract void m_8097_();
    protected abstract void m_7378_(CompoundTag tag);
    protected abstract void m_7380_(CompoundTag tag);

    public EntityType<?> m_6095_() { return type; }
    public Level m_9236_() { return level; }
    public void m_284535_(Level l) { level = l; }
    public SynchedEntityData m_20088_() { return f_19804_; }
    public RandomSource m_217043_() { return f_19796_; }
    public DamageSources m_269291_() { return level.m_269111_(); }
    public int m_19879_() { return id; }
    public void m_20234_(int i) { id = i; }
    public UUID m_20148_() { return f_19820_; }
    public void m_20084_(UUID u) { f_19820_ = u; }
    public CompoundTag getPersistentData() { if (persistentData == null) persistentData = new CompoundTag(); return persistentData; }

    public Set<String> m_19880_() { return tags; }
    public boolean m_20049_(String t) { return tags.size() < 1024 && tags.add(t); }
    public boolean m_20137_(String t) { return tags.remove(t); }

    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public double m_20227_(double f) { return y + m_20206_() * f; }
    public double m_20188_() { return y + m_20192_(); }
    public float m_20192_() { return m_20206_() * 0.85F; }
    public float m_20205_() { return type.m_20678_(); }
    public float m_20206_() { return type.m_20679_(); }
    public Vec3 m_20182_() { return new Vec3(x, y, z); }
    public BlockPos m_20183_() { return BlockPos.m_274561_(x, y, z); }
    public void m_6034_(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public void m_146884_(Vec3 v) { m_6034_(v.f_82479_, v.f_82480_, v.f_82481_); }
    public void m_7678_(double x, double y, double z, float yRot, float xRot) { m_6034_(x, y, z); this.yRot = yRot; this.xRot = xRot; }
    public void m_20219_(Vec3 v) { m_7678_(v.f_82479_, v.f_82480_, v.f_82481_, yRot, xRot); }
    public void m_6021_(double x, double y, double z) { m_7678_(x, y, z, yRot, xRot); }
    public float m_146908_() { return yRot; }
    public float m_146909_() { return xRot; }
    public void m_146922_(float f) { yRot = f; }
    public void m_146926_(float f) { xRot = f; }
    public Vec3 m_20154_() {
        double p = Math.toRadians(xRot), w = Math.toRadians(-yRot);
        return new Vec3(Math.sin(w) * Math.cos(p), -Math.sin(p), Math.cos(w) * Math.cos(p));
    }
    public Vec3 m_20184_() { return motion; }
    public void m_20256_(Vec3 v) { motion = v; }
    public void m_20334_(double x, double y, double z) { motion = new Vec3(x, y, z); }
    public AABB m_20191_() { double w = m_20205_() / 2; return new AABB(x - w, y, z - w, x + w, y + m_20206_(), z + w); }
    public float m_20270_(Entity e) { return (float) Math.sqrt(m_20280_(e)); }
    public double m_20280_(Entity e) { return m_20275_(e.x, e.y, e.z); }
    public double m_20275_(double x, double y, double z) { double a = this.x - x, b = this.y - y, c = this.z - z; return a * a + b * b + c * c; }

    public Component m_7755_() { return customName != null ? customName : type.m_20676_(); }
    public String m_6302_() { return f_19820_.toString(); }
    /**
     * The game adds team formatting and a hover event to the display name; this stub returns the
     * plain name.
     */
    public Component m_5446_() { return m_7755_(); }
    public void m_6593_(Component c) { customName = c; }
    public void m_20340_(boolean b) { customNameVisible = b; }
    public void m_213846_(Component c) {}
    public boolean m_6047_() { return shiftKeyDown; }
    public void m_20260_(boolean b) { shiftKeyDown = b; }

    public int m_20094_() { return remainingFireTicks; }
    public void m_7311_(int t) { remainingFireTicks = t; }
    /**
     * Unlike Minecraft, which first lowers the ticks by a living entity's fire protection
     * enchantment, this stub always asks for seconds times 20.
     */
    public void m_20254_(int s) { if (remainingFireTicks < s * 20) remainingFireTicks = s * 20; }
    public boolean m_6060_() { return remainingFireTicks > 0; }
    public void m_8038_(ServerLevel l, LightningBolt b) {
        m_7311_(remainingFireTicks + 1);
        if (remainingFireTicks == 0) m_20254_(8);
        m_6469_(m_269291_().m_269548_(), 5.0F);
    }

    public boolean m_6469_(DamageSource s, float amount) { return false; }
    public void m_6074_() { m_142687_(RemovalReason.KILLED); }
    public void m_8119_() { m_6075_(); }
    /**
     * Unlike the game's base tick, this one has no water, lava, portal or fire-immunity handling,
     * so fire only runs down by one per tick and water never puts it out.
     */
    public void m_6075_() {
        f_19854_ = x;
        f_19855_ = y;
        f_19856_ = z;
        f_19797_++;
        if (remainingFireTicks > 0 && !level.f_46443_) {
            if (remainingFireTicks % 20 == 0) m_6469_(m_269291_().m_269387_(), 1.0F);
            remainingFireTicks--;
        }
        if (y < level.m_141937_() - 64) m_6088_();
    }
    protected void m_6088_() { m_146870_(); }

    public boolean m_6084_() { return !m_213877_(); }
    public boolean m_213877_() { return removalReason != null; }
    public void m_146870_() { m_142687_(RemovalReason.DISCARDED); }
    public void m_142687_(RemovalReason r) { if (removalReason == null) removalReason = r; }
    public void m_146912_() { removalReason = null; }

    public ItemEntity m_19998_(ItemStack s) { return m_5552_(s, 0.0F); }
    public ItemEntity m_5552_(ItemStack s, float dy) {
        if (s.m_41619_() || level.f_46443_) return null;
        ItemEntity e = new ItemEntity(level, x, y + dy, z, s);
        e.m_32010_(10);
        level.m_7967_(e);
        return e;
    }

    /**
     * The game saves many more fields, such as air, on-ground, invulnerable and passengers; this
     * stub keeps only those below.
     */
    public CompoundTag m_20240_(CompoundTag t) {
        ListTag pos = new ListTag(), mo = new ListTag(), rot = new ListTag(), tl = new ListTag();
        for (double d : new double[]{x, y, z}) pos.add(DoubleTag.m_128500_(d));
        for (double d : new double[]{motion.f_82479_, motion.f_82480_, motion.f_82481_}) mo.add(DoubleTag.m_128500_(d));
        rot.add(FloatTag.m_128566_(yRot)); rot.add(FloatTag.m_128566_(xRot));
        t.m_128365_("Pos", pos); t.m_128365_("Motion", mo); t.m_128365_("Rotation", rot);
        t.m_128350_("FallDistance", f_19789_);
        t.m_128376_("Fire", (short) remainingFireTicks);
        t.m_128362_("UUID", f_19820_);
        // The game stores a custom name as component JSON; this stub writes only its plain text,
        // and loading reads it back as literal text.
        if (customName != null) t.m_128359_("CustomName", customName.getString());
        if (customNameVisible) t.m_128379_("CustomNameVisible", true);
        if (persistentData != null) t.m_128365_("ForgeData", persistentData.m_6426_());
        if (!tags.isEmpty()) { for (String s : tags) tl.add(StringTag.m_129297_(s)); t.m_128365_("Tags", tl); }
        m_7380_(t);
        return t;
    }
    public void m_20258_(CompoundTag t) {
        ListTag pos = t.m_128437_("Pos", 6), mo = t.m_128437_("Motion", 6), rot = t.m_128437_("Rotation", 5);
        if (pos.size() == 3) m_6034_(d(pos, 0), d(pos, 1), d(pos, 2));
        if (mo.size() == 3) motion = new Vec3(d(mo, 0), d(mo, 1), d(mo, 2));
        if (rot.size() == 2) { yRot = (float) d(rot, 0); xRot = (float) d(rot, 1); }
        f_19789_ = t.m_128457_("FallDistance");
        remainingFireTicks = t.m_128448_("Fire");
        if (t.m_128403_("UUID")) f_19820_ = t.m_128342_("UUID");
        if (t.m_128425_("CustomName", 8)) customName = Component.m_237113_(t.m_128461_("CustomName"));
        customNameVisible = t.m_128471_("CustomNameVisible");
        if (t.m_128425_("ForgeData", 10)) persistentData = t.m_128469_("ForgeData");
        if (t.m_128425_("Tags", 9)) { tags.clear(); ListTag l = t.m_128437_("Tags", 8); for (int i = 0; i < l.size(); i++) tags.add(l.m_128778_(i)); }
        m_7378_(t);
    }
    private static double d(ListTag l, int i) { return ((NumericTag) l.get(i)).m_7061_(); }

    @Override public String toString() { return getClass().getSimpleName() + "['" + m_7755_().getString() + "'/" + id + ", x=" + x + ", y=" + y + ", z=" + z + "]"; }

    public enum RemovalReason {
        KILLED, DISCARDED, UNLOADED_TO_CHUNK, UNLOADED_WITH_PLAYER, CHANGED_DIMENSION
    }
}
