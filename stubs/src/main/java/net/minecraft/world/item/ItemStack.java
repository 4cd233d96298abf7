// Stand-in for the host (Minecraft 1.20.1), not its code: only what the mod uses.
package net.minecraft.world.item;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import javax.annotation.Nullable;
import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack((Item) null, 0);
    /** The game bootstraps its registries before any stack is used: the vanilla constants register themselves here. */
    static { Object[] bootstrap = {Items.f_41852_, net.minecraft.world.level.block.Blocks.f_50016_, net.minecraft.world.item.enchantment.Enchantments.f_44965_,
            net.minecraft.world.level.block.entity.BlockEntityType.f_58918_}; }
    private static final DecimalFormat FORMAT = new DecimalFormat("#.##");
    @Nullable private final Item item;
    private int count;
    @Nullable private CompoundTag tag;

    public ItemStack(ItemLike item) { this(item, 1); }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
        if (this.item != null && this.item.m_41465_()) m_41721_(m_41773_());
    }

    public boolean m_41619_() { return item == null || item == Items.f_41852_ || count <= 0; }
    public Item m_41720_() { return m_41619_() ? Items.f_41852_ : item; }
    public boolean m_150930_(Item other) { return m_41720_() == other; }
    public boolean m_204117_(TagKey<Item> tagKey) { return standin.Tags.has(tagKey, BuiltInRegistries.f_257033_.m_7981_(m_41720_())); }
    public int m_41613_() { return m_41619_() ? 0 : count; }
    public void m_41764_(int n) { count = n; }
    public void m_41769_(int n) { count += n; }
    public void m_41774_(int n) { count -= n; }
    public int m_41741_() { return m_41720_().m_41459_(); }
    public boolean m_41753_() { return m_41741_() > 1 && (!m_41763_() || !m_41768_()); }
    public Rarity m_41791_() { return m_41720_().m_41460_(this); }

    public ItemStack m_41777_() {
        if (m_41619_()) return f_41583_;
        ItemStack s = new ItemStack(item, count);
        if (tag != null) s.tag = tag.m_6426_();
        return s;
    }

    public ItemStack m_255036_(int n) {
        ItemStack s = m_41777_();
        if (!s.m_41619_()) s.m_41764_(n);
        return s;
    }

    public ItemStack m_41620_(int n) {
        int i = Math.min(n, m_41613_());
        ItemStack s = m_255036_(i);
        m_41774_(i);
        return s;
    }

    // ---- NBT ----
    @Nullable public CompoundTag m_41783_() { return tag; }
    public boolean m_41782_() { return !m_41619_() && tag != null && !tag.m_128456_(); }
    public CompoundTag m_41784_() { if (tag == null) tag = new CompoundTag(); return tag; }
    /**
     * Only the tag is stored here; the game also rewrites Damage on damageable items and lets the
     * item check the new tag.
     */
    public void m_41751_(@Nullable CompoundTag t) { tag = t; }

    @Nullable public CompoundTag m_41737_(String key) { return tag != null && tag.m_128425_(key, 10) ? tag.m_128469_(key) : null; }

    public CompoundTag m_41698_(String key) {
        if (tag != null && tag.m_128425_(key, 10)) return tag.m_128469_(key);
        CompoundTag t = new CompoundTag();
        m_41700_(key, t);
        return t;
    }

    public void m_41700_(String key, net.minecraft.nbt.Tag value) { m_41784_().m_128365_(key, value); }

    public CompoundTag m_41739_(CompoundTag out) {
        ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(m_41720_());
        out.m_128359_("id", id == null ? "minecraft:air" : id.toString());
        out.m_128344_("Count", (byte) count);
        if (tag != null) out.m_128365_("tag", tag.m_6426_());
        return out;
    }

    public static ItemStack m_41712_(CompoundTag in) {
        try {
            ResourceLocation id = ResourceLocation.m_135820_(in.m_128461_("id"));
            Item it = id == null ? null : BuiltInRegistries.f_257033_.m_7745_(id);
            if (it == null) return f_41583_;
            ItemStack s = new ItemStack(it, in.m_128445_("Count"));
            if (in.m_128425_("tag", 10)) s.tag = in.m_128469_("tag").m_6426_();
            return s;
        } catch (RuntimeException e) {
            return f_41583_;
        }
    }

    // ---- equality ----
    private static boolean tagMatches(ItemStack a, ItemStack b) {
        if (a.tag == null) return b.tag == null;
        return a.tag.equals(b.tag);
    }

    public static boolean m_41728_(ItemStack a, ItemStack b) {
        if (a.m_41619_() && b.m_41619_()) return true;
        return !a.m_41619_() && !b.m_41619_() && a.m_41613_() == b.m_41613_() && m_150942_(a, b);
    }

    public static boolean m_41656_(ItemStack a, ItemStack b) { return a.m_150930_(b.m_41720_()); }

    public static boolean m_150942_(ItemStack a, ItemStack b) {
        return a.m_150930_(b.m_41720_()) && (a.m_41619_() && b.m_41619_() || tagMatches(a, b));
    }

    // ---- names ----
    public Component m_41786_() {
        CompoundTag display = m_41737_("display");
        if (display != null && display.m_128425_("Name", 8)) {
            try {
                Component c = Component.Serializer.m_130701_(display.m_128461_("Name"));
                // A name that parses to null stays in the tag here; the game removes it then as
                // well as on a parse error.
                if (c != null) return c;
            } catch (Exception ignored) {
                display.m_128473_("Name");
            }
        }
        return m_41720_().m_7626_(this);
    }

    public ItemStack m_41714_(@Nullable Component name) {
        CompoundTag display = m_41698_("display");
        if (name != null) display.m_128359_("Name", Component.Serializer.m_130703_(name));
        else display.m_128473_("Name");
        return this;
    }

    public boolean m_41788_() {
        CompoundTag display = m_41737_("display");
        return display != null && display.m_128425_("Name", 8);
    }

    // ---- enchantments ----
    public ListTag m_41785_() { return tag != null ? tag.m_128437_("Enchantments", 10) : new ListTag(); }
    public boolean m_41793_() { return tag != null && tag.m_128425_("Enchantments", 9) && !tag.m_128437_("Enchantments", 10).isEmpty(); }

    public void m_41663_(Enchantment ench, int level) {
        CompoundTag t = m_41784_();
        if (!t.m_128425_("Enchantments", 9)) t.m_128365_("Enchantments", new ListTag());
        // The level is stored uncut here; the game casts it to a byte first, so 200 is saved as
        // -56 there.
        t.m_128437_("Enchantments", 10).add(EnchantmentHelper.m_182443_(EnchantmentHelper.m_182432_(ench), level));
    }

    // ---- damage ----
    public boolean m_41763_() { return !m_41619_() && m_41720_().m_41462_() > 0 && (tag == null || !tag.m_128471_("Unbreakable")); }
    public boolean m_41768_() { return m_41763_() && m_41773_() > 0; }
    public int m_41773_() { return tag == null ? 0 : tag.m_128451_("Damage"); }
    public void m_41721_(int damage) { m_41784_().m_128405_("Damage", Math.max(0, damage)); }
    public int m_41776_() { return m_41720_().m_41462_(); }

    /**
     * Each call here adds the full amount; the game skips client worlds and creative players, lets
     * Unbreaking cancel points, and counts a broken-item stat.
     */
    public <T extends LivingEntity> void m_41622_(int amount, T entity, Consumer<T> onBroken) {
        if (!m_41763_()) return;
        int d = m_41773_() + amount;
        m_41721_(d);
        if (d >= m_41776_()) { onBroken.accept(entity); m_41774_(1); m_41721_(0); }
    }

    // ---- behaviour passed to the item ----
    public int m_41779_() { return m_41720_().m_8105_(this); }
    public InteractionResultHolder<ItemStack> m_41682_(Level level, Player player, InteractionHand hand) { return m_41720_().m_7203_(level, player, hand); }
    /**
     * The item's result is dropped here; in the game a true result counts a use statistic for the
     * attacker.
     */
    public void m_41640_(LivingEntity target, Player attacker) { m_41720_().m_7579_(this, target, attacker); }
    public float m_41691_(BlockState state) { return m_41720_().m_8102_(this, state); }
    public boolean m_41614_() { return m_41720_().m_41472_(); }

    // ---- attribute modifiers (the NBT list replaces the item's defaults, as in the game) ----
    public Multimap<Attribute, AttributeModifier> m_41638_(EquipmentSlot slot) {
        if (!m_41782_() || !tag.m_128425_("AttributeModifiers", 9)) return m_41720_().m_7167_(slot);
        Multimap<Attribute, AttributeModifier> map = HashMultimap.create();
        ListTag list = tag.m_128437_("AttributeModifiers", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag t = list.m_128728_(i);
            if (t.m_128425_("Slot", 8) && !t.m_128461_("Slot").equals(slot.m_20751_())) continue;
            ResourceLocation id = ResourceLocation.m_135820_(t.m_128461_("AttributeName"));
            Attribute attr = id == null ? null : BuiltInRegistries.f_256951_.m_7745_(id);
            AttributeModifier m = attr == null ? null : AttributeModifier.m_22212_(t);
            if (m != null && m.m_22209_().getLeastSignificantBits() != 0L && m.m_22209_().getMostSignificantBits() != 0L) map.put(attr, m);
        }
        return map;
    }

    // ---- tooltip: name, the item's lines, enchantments, then the attribute lines ----
    public List<Component> m_41651_(@Nullable Player player, TooltipFlag flag) {
        List<Component> lines = new ArrayList<>();
        MutableComponent name = Component.m_237119_().m_7220_(m_41786_()).m_130940_(m_41791_().f_43028_);
        if (m_41788_()) name.m_130940_(ChatFormatting.ITALIC);
        lines.add(name);
        m_41720_().m_7373_(this, player == null ? null : player.m_9236_(), lines, flag);
        // HideFlags are ignored here; the game can hide enchantment and modifier lines with them,
        // and adds lines such as Unbreakable.
        if (m_41782_()) appendEnchantmentNames(lines, m_41785_());
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            Multimap<Attribute, AttributeModifier> mods = m_41638_(slot);
            if (mods.isEmpty()) continue;
            lines.add(Component.m_237119_());
            lines.add(Component.m_237115_("item.modifiers." + slot.m_20751_()).m_130940_(ChatFormatting.GRAY));
            for (Map.Entry<Attribute, AttributeModifier> e : mods.entries()) {
                AttributeModifier m = e.getValue();
                // Unlike the game, the enchantment damage bonus such as Sharpness is not added to
                // the base attack damage line here.
                double d = m.m_22218_();
                boolean base = false;
                // By identity, as the game compares them: modifiers read from the tag never count as the base ones.
                if (player != null && m.m_22209_() == Item.f_41374_) { d += player.m_21172_(Attributes.f_22281_); base = true; }
                else if (player != null && m.m_22209_() == Item.f_41375_) { d += player.m_21172_(Attributes.f_22283_); base = true; }
                boolean percent = m.m_22217_() != AttributeModifier.Operation.ADDITION;
                double shown = percent ? d * 100.0 : e.getKey() == Attributes.f_22278_ ? d * 10.0 : d;
                Component attrName = Component.m_237115_(e.getKey().m_22087_());
                if (base) lines.add(Component.m_237113_(" " + FORMAT.format(shown) + (percent ? "%" : "") + " ").m_7220_(attrName).m_130940_(ChatFormatting.DARK_GREEN));
                else if (d > 0.0) lines.add(Component.m_237113_("+" + FORMAT.format(shown) + (percent ? "%" : "") + " ").m_7220_(attrName).m_130940_(ChatFormatting.BLUE));
                else if (d < 0.0) lines.add(Component.m_237113_("-" + FORMAT.format(-shown) + (percent ? "%" : "") + " ").m_7220_(attrName).m_130940_(ChatFormatting.RED));
            }
        }
        return lines;
    }

    public static void appendEnchantmentNames(List<Component> lines, ListTag list) {
        for (int i = 0; i < list.size(); i++) {
            CompoundTag t = list.m_128728_(i);
            ResourceLocation id = EnchantmentHelper.m_182446_(t);
            Enchantment e = id == null ? null : BuiltInRegistries.f_256876_.m_7745_(id);
            if (e != null) lines.add(e.m_44700_(EnchantmentHelper.m_182438_(t)));
        }
    }

    public String toString() { return m_41613_() + " " + m_41720_(); }
}
