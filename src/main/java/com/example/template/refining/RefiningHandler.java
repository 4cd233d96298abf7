/*
 * Keeps up to three "refined" entries in an item's RefinedAttributes NBT list and mirrors them
 * into the item's AttributeModifiers NBT. applyRandomRefining and handleRefining roll attribute
 * types from getAvailableAttributes, with values either pinned to the configured maximum or spread
 * between min and max. handleLocking and handleUnlocking flip the per-entry Locked flag. Every
 * path that writes the list ends in updateRefinedAttributes, which strips earlier refined
 * modifiers by name-based UUID and adds one per entry. An older format stored the list as plain
 * strings: handleRefining rerolls it, handleLocking converts it, and the two readers answer from
 * it directly.
 */
package com.example.template.refining;

import com.example.template.CommonClass;
import com.example.template.ModItems;
import com.example.template.config.ModConfig;
import com.example.template.item.ItemTypeUtils;
import com.google.common.collect.Multimap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShieldItem;

/**
 * Stateless static helpers. The three handle methods take the stone stack and shrink it by one
 * unless the player's m_150110_().f_35937_ flag is set or the player is null. They return true
 * when the item was changed.
 */
public class RefiningHandler {

    /**
     * Melee and ranged weapons both count, so bows and the like can be refined too.
     */
    private static boolean isWeapon(ItemStack stack) {
        return ItemTypeUtils.isWeapon(stack) || ItemTypeUtils.isRangedWeapon(stack);
    }

    private static boolean isTconstructItem(ItemStack stack) {
        // Compares the namespace of the item's registry key with "tconstruct"; calling equals on
        // the literal makes a null namespace give false instead of throwing.
        return "tconstruct".equals(BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()).m_135827_());
    }

    /**
     * Unlike handleRefining, this ignores locks and replaces the whole list with fresh unlocked
     * entries; it uses no stone, sends no message and plays no sound.
     */
    public static void applyRandomRefining(ItemStack targetItem, RandomSource random) {
        if (!isWeapon(targetItem) && !ItemTypeUtils.isArmor(targetItem) && !ItemTypeUtils.isTool(targetItem)) {
            return;
        }

        CompoundTag tag = targetItem.m_41784_();
        
        // Randomly pick 3 attributes
        List<RefinedAttribute> allAttributes = getAvailableAttributes(targetItem);
        // The shuffle uses Collections' own randomness, not the supplied RandomSource, so only the
        // values, not the chosen types, come from that source.
        Collections.shuffle(allAttributes);
        // A view of the first three shuffled types, or all of them when fewer than three are
        // available, so no type appears twice.
        List<RefinedAttribute> selected = allAttributes.subList(0, Math.min(3, allAttributes.size()));
        
        ListTag newListTag = new ListTag();
        for (RefinedAttribute attr : selected) {
            CompoundTag attrTag = new CompoundTag();
            attrTag.m_128359_("AttributeName", attr.name());
            double value;
            // The first draw decides whether the value is pinned to the maximum. Otherwise a
            // second draw in [0,1) scales linearly: with min 0.05, max 0.2 and a draw of 0.5 the
            // value is 0.05 + 0.5 × 0.15 = 0.125.
            if (random.m_188501_() < ModConfig.REFINING_MAX_VALUE_CHANCE) {
                value = ModConfig.REFINING_MAX_VALUE;
            } else {
                value = ModConfig.REFINING_MIN_VALUE + (random.m_188500_() * (ModConfig.REFINING_MAX_VALUE - ModConfig.REFINING_MIN_VALUE));
            }

            attrTag.m_128347_("AttributeValue", value);
            attrTag.m_128379_("Locked", false);
            newListTag.add(attrTag);
        }
        
        tag.m_128365_("RefinedAttributes", newListTag);
        // The modifiers must be rebuilt after the list is replaced, or the old bonuses would stay
        // on the item.
        updateRefinedAttributes(targetItem);
    }

    public static boolean handleRefining(Player player, ItemStack targetItem, ItemStack stone) {
        if (!isWeapon(targetItem) && !ItemTypeUtils.isArmor(targetItem) && !ItemTypeUtils.isTool(targetItem)) {
            return false;
        }

        // The stone is taken before anything else is checked, so it is spent even when every entry
        // is locked and nothing new is rolled.
        if (player != null && !player.m_150110_().f_35937_) {
            stone.m_41774_(1);
        }

        CompoundTag tag = targetItem.m_41784_();
        
        List<CompoundTag> existingAttributes = new ArrayList<>();
        
        if (tag.m_128425_("RefinedAttributes", 9)) {
            // Elements are read as compounds (type 10); a list of legacy strings comes back empty
            // here, so all of its entries are rerolled.
            ListTag listTag = tag.m_128437_("RefinedAttributes", 10);
            for (int i = 0; i < listTag.size(); i++) {
                existingAttributes.add(listTag.m_128728_(i));
            }
        } else if (tag.m_128425_("RefinedAttributes", 8)) {
            // A bare string value (type 8) is deleted, and the item is then rolled from nothing.
            tag.m_128473_("RefinedAttributes");
        }

        // Preserve locked attributes
        List<CompoundTag> lockedAttributes = new ArrayList<>();
        List<RefinedAttribute> lockedTypes = new ArrayList<>();
        for (CompoundTag attrTag : existingAttributes) {
            if (attrTag.m_128471_("Locked")) {
                lockedAttributes.add(attrTag);
                try {
                    // The parsed type keeps a locked attribute out of the new rolls. A locked
                    // entry with an unknown name is still kept, but nothing is excluded for it.
                    lockedTypes.add(RefinedAttribute.valueOf(attrTag.m_128461_("AttributeName")));
                } catch (Exception e) {}
            }
        }

        // Determine how many new attributes to generate
        // Ideally we want 3 attributes total
        int needed = 3 - lockedAttributes.size();
        // More than three locked entries would make this negative; clamping to zero keeps them all
        // and adds nothing. With one locked ATTACK_DAMAGE entry, needed is 2 and ATTACK_DAMAGE is
        // removed from the pool.
        if (needed < 0) needed = 0;

        List<RefinedAttribute> allAttributes = getAvailableAttributes(targetItem);
        // Exclude already used attributes (locked ones)
        allAttributes.removeAll(lockedTypes);
        Collections.shuffle(allAttributes);
        
        List<RefinedAttribute> selected = allAttributes.subList(0, Math.min(needed, allAttributes.size()));
        
        ListTag newListTag = new ListTag();
        // An unseeded java.util.Random serves this call's value rolls and the bonus draw.
        Random random = new Random();
        
        // Add back locked attributes
        for (CompoundTag locked : lockedAttributes) {
            // Locked entries go first and unchanged, so their values and flags survive the reroll.
            newListTag.add(locked);
        }

        // Add new attributes
        for (RefinedAttribute attr : selected) {
            // New entries carry no Locked key; a missing boolean reads as false, so they count as
            // unlocked.
            CompoundTag attrTag = new CompoundTag();
            attrTag.m_128359_("AttributeName", attr.name());
            double value;
            if (random.nextFloat() < ModConfig.REFINING_MAX_VALUE_CHANCE) {
                value = ModConfig.REFINING_MAX_VALUE;
            } else {
                value = ModConfig.REFINING_MIN_VALUE + random.nextDouble() * (ModConfig.REFINING_MAX_VALUE - ModConfig.REFINING_MIN_VALUE);
            }
            attrTag.m_128347_("AttributeValue", value);
            newListTag.add(attrTag);
        }
        
        tag.m_128365_("RefinedAttributes", newListTag);
        updateRefinedAttributes(targetItem);

        if (player != null) {
            player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 1.0F, 1.0F);
            player.m_5661_(Component.m_237113_("§d洗炼成功！获得新词条！"), true);
            
            // Breakthrough Stone Chance (3%)
            if (random.nextFloat() < 0.03f) {
                ItemStack breakthroughStone = new ItemStack(ModItems.BREAKTHROUGH_STONE.get());
                // If the inventory call returns false the stack does not fit, so it is passed to
                // m_36176_ at the player.
                if (!player.m_150109_().m_36054_(breakthroughStone)) {
                    player.m_36176_(breakthroughStone, false);
                }
                player.m_5661_(Component.m_237113_("§6§l运气爆发！洗炼时意外获得了一块突破石！"), false);
                player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12275_, SoundSource.PLAYERS, 1.0F, 1.0F);
            }
        }
        
        return true;
    }

    /**
     * Locks the unlocked entry with the highest value, picking at random among ties. The stone is
     * spent only when something is actually locked.
     */
    public static boolean handleLocking(Player player, ItemStack targetItem, ItemStack stone) {
        if (!isWeapon(targetItem) && !ItemTypeUtils.isArmor(targetItem) && !ItemTypeUtils.isTool(targetItem)) {
            return false;
        }

        CompoundTag tag = targetItem.m_41784_();
        if (!tag.m_128441_("RefinedAttributes")) {
            if (player != null) {
                player.m_5661_(Component.m_237113_("§c该物品没有洗炼属性，无法锁定！"), true);
                player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12507_, SoundSource.PLAYERS, 1.0F, 1.0F);
            }
            return false;
        }

        ListTag listTag = tag.m_128437_("RefinedAttributes", 10);
        // An empty compound list means either the legacy string format or a list with no entries.
        if (listTag.isEmpty()) {
            // Check if it's legacy format and upgrade
            ListTag oldList = tag.m_128437_("RefinedAttributes", 8);
            if (!oldList.isEmpty()) {
                // Each legacy name becomes an unlocked compound valued 0.1, the same fallback
                // getAttributeValue reports. The call returns false without taking a stone so the
                // player can use it again on the converted list.
                ListTag newList = new ListTag();
                for (int i = 0; i < oldList.size(); i++) {
                    String name = oldList.m_128778_(i);
                    CompoundTag attrTag = new CompoundTag();
                    attrTag.m_128359_("AttributeName", name);
                    attrTag.m_128347_("AttributeValue", 0.1); // Default value for existing
                    attrTag.m_128379_("Locked", false);
                    newList.add(attrTag);
                }
                tag.m_128365_("RefinedAttributes", newList);
                updateRefinedAttributes(targetItem);
                if (player != null) {
                     player.m_5661_(Component.m_237113_("§a已升级旧版洗炼属性，请再次使用锁定石。"), true);
                }
                return false;
            } else {
                if (player != null) {
                    player.m_5661_(Component.m_237113_("§c该物品没有洗炼属性，无法锁定！"), true);
                }
                return false;
            }
        }

        // Find highest unlocked attribute
        double maxValue = -1.0;
        List<Integer> maxIndices = new ArrayList<>();

        for (int i = 0; i < listTag.size(); i++) {
            CompoundTag attrTag = listTag.m_128728_(i);
            if (attrTag.m_128471_("Locked")) continue;
            
            double val = attrTag.m_128459_("AttributeValue");
            // Values within 0.0001 count as equal. For values 0.2, 0.15 and 0.20005, indices 0 and
            // 2 tie, and one of them is locked.
            if (val > maxValue + 0.0001) {
                maxValue = val;
                maxIndices.clear();
                maxIndices.add(i);
            } else if (Math.abs(val - maxValue) < 0.0001) {
                maxIndices.add(i);
            }
        }

        // Empty only when every entry is already locked, or the list had only locked entries.
        if (maxIndices.isEmpty()) {
            if (player != null) {
                player.m_5661_(Component.m_237113_("§c没有可锁定的属性（可能所有属性都已锁定）。"), true);
            }
            return false;
        }

        // The stone is taken only after a lockable entry is known to exist, so failed attempts are
        // free.
        if (player != null && !player.m_150110_().f_35937_) {
            stone.m_41774_(1);
        }

        // Pick randomly among ties
        int indexToLock = maxIndices.get(new Random().nextInt(maxIndices.size()));
        CompoundTag attrTag = listTag.m_128728_(indexToLock);
        attrTag.m_128379_("Locked", true);
        // Writing the entry into the list and the list under its key keeps the stored NBT current
        // whatever the reads returned.
        listTag.set(indexToLock, attrTag); // Replace the tag in list
        tag.m_128365_("RefinedAttributes", listTag); // Save back
        // Locking changes no value; the rebuild only keeps the modifiers in line with the list.
        updateRefinedAttributes(targetItem);

        if (player != null) {
            player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11671_, SoundSource.PLAYERS, 1.0F, 1.0F);
            String name = attrTag.m_128461_("AttributeName");
            try {
                // An unknown stored name falls back to the plain success message.
                RefinedAttribute attr = RefinedAttribute.valueOf(name);
                player.m_5661_(Component.m_237113_("§e成功锁定属性：").m_7220_(attr.getDisplayName(attrTag.m_128459_("AttributeValue"))).m_130946_(" §l(已锁定)"), true);
            } catch (Exception e) {
                player.m_5661_(Component.m_237113_("§e成功锁定属性！"), true);
            }
        }
        return true;
    }

    /**
     * Clears every lock at once; a single stone spent here undoes all earlier locks.
     */
    public static boolean handleUnlocking(Player player, ItemStack targetItem, ItemStack stone) {
        if (!isWeapon(targetItem) && !ItemTypeUtils.isArmor(targetItem) && !ItemTypeUtils.isTool(targetItem)) {
            return false;
        }

        CompoundTag tag = targetItem.m_41784_();
        if (!tag.m_128425_("RefinedAttributes", 9)) { // 9 is ListTag
             if (player != null) {
                player.m_5661_(Component.m_237113_("§c该物品没有洗炼属性，无需解锁！"), true);
             }
             return false;
        }
        
        // Compound elements only; a legacy string list reads as empty and reports that nothing is
        // locked.
        ListTag listTag = tag.m_128437_("RefinedAttributes", 10);
        boolean anyUnlocked = false;
        
        for (int i = 0; i < listTag.size(); i++) {
            CompoundTag attrTag = listTag.m_128728_(i);
            if (attrTag.m_128471_("Locked")) {
                attrTag.m_128379_("Locked", false);
                listTag.set(i, attrTag);
                anyUnlocked = true;
            }
        }
        
        // Nothing was locked, so the stone is kept and false is returned.
        if (!anyUnlocked) {
            if (player != null) {
                player.m_5661_(Component.m_237113_("§c该物品没有任何被锁定的属性！"), true);
            }
            return false;
        }
        
        if (player != null && !player.m_150110_().f_35937_) {
            stone.m_41774_(1);
        }
        
        // The list is written back before the rebuild so the rebuild reads the cleared flags.
        tag.m_128365_("RefinedAttributes", listTag);
        updateRefinedAttributes(targetItem);
        
        if (player != null) {
            player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12012_, SoundSource.PLAYERS, 1.0F, 1.0F);
            player.m_5661_(Component.m_237113_("§a成功解锁所有词条！"), true);
        }
        
        return true;
    }

    /**
     * Rebuilds the refined modifiers from the list. Each RefinedAttribute constant gives one
     * name-based UUID per slot, so running this many times never stacks bonuses.
     */
    public static void updateRefinedAttributes(ItemStack item) {
        CompoundTag tag = item.m_41784_();
        if (!tag.m_128425_("RefinedAttributes", 9)) { // 9 is ListTag
            return;
        }
        
        ListTag listTag = tag.m_128437_("RefinedAttributes", 10); // CompoundTag
        
        // Ensure AttributeModifiers exists and contains base values for the item
        if (!tag.m_128425_("AttributeModifiers", 9)) {
            EquipmentSlot slot = getSlot(item);
            Multimap<Attribute, AttributeModifier> defaults = item.m_41720_().m_7167_(slot);
            for (Map.Entry<Attribute, AttributeModifier> entry : defaults.entries()) {
                CommonClass.addAttributeModifierToNbt(item, entry.getKey(), entry.getValue(), slot);
            }
        }
        
        // Remove a legacy string-typed tag
        if (listTag.isEmpty() && tag.m_128425_("RefinedAttributes", 8)) { 
             tag.m_128473_("RefinedAttributes"); 
             return;
        }
        
        // The slot feeds the UUID, so an item that resolved to a different slot would not match
        // modifiers written under the old one.
        EquipmentSlot slot = getSlot(item);
        
        ListTag modifiers = tag.m_128437_("AttributeModifiers", 10);
        
        // Remove all Refined modifiers first
        for (RefinedAttribute attr : RefinedAttribute.values()) {
            // Name-based (MD5) UUID from "Refined:", the constant name and the slot's m_20751_
            // string. Each constant is removed, not just those listed, so entries dropped by a
            // reroll lose their bonus too.
            UUID uuid = UUID.nameUUIDFromBytes(("Refined:" + attr.name() + ":" + slot.m_20751_()).getBytes());
            removeModifier(modifiers, uuid);
        }
        
        for (int i = 0; i < listTag.size(); i++) {
            CompoundTag attrTag = listTag.m_128728_(i);
            // Each entry adds one modifier; names that are not RefinedAttribute constants make
            // valueOf throw and are skipped.
            String name = attrTag.m_128461_("AttributeName");
            double value = attrTag.m_128459_("AttributeValue");
            try {
                RefinedAttribute attr = RefinedAttribute.valueOf(name);
                applyAttribute(item, attr, value, slot);
            } catch (IllegalArgumentException e) {
                // Ignore invalid attributes
            }
        }
    }
    
    /**
     * Walks backwards so removing index i does not shift entries not yet checked; every match is
     * removed, not just the first.
     */
    private static void removeModifier(ListTag modifiers, UUID uuid) {
        for (int i = modifiers.size() - 1; i >= 0; i--) {
            CompoundTag modifierTag = modifiers.m_128728_(i);
            if (modifierTag.m_128403_("UUID")) {
                UUID id = modifierTag.m_128342_("UUID");
                if (uuid.equals(id)) {
                    modifiers.remove(i);
                }
            }
        }
    }
    
    /**
     * Uses the same name-and-slot UUID as the removal loop in updateRefinedAttributes.
     * MULTIPLY_TOTAL and MULTIPLY_BASE scale by the value, so 0.1 means +10%. Attack knockback and
     * knockback resistance instead add 0.1 flat. A constant not listed here gets no modifier.
     */
    private static void applyAttribute(ItemStack item, RefinedAttribute attr, double value, EquipmentSlot slot) {
        UUID uuid = UUID.nameUUIDFromBytes(("Refined:" + attr.name() + ":" + slot.m_20751_()).getBytes());
        
        switch (attr) {
            case ATTACK_DAMAGE:
                addAttribute(item, Attributes.f_22281_, uuid, value, AttributeModifier.Operation.MULTIPLY_TOTAL, slot);
                break;
            case ARMOR:
                addAttribute(item, Attributes.f_22284_, uuid, value, AttributeModifier.Operation.MULTIPLY_BASE, slot);
                break;
            case ATTACK_SPEED:
                addAttribute(item, Attributes.f_22283_, uuid, value, AttributeModifier.Operation.MULTIPLY_TOTAL, slot);
                break;
            case ATTACK_KNOCKBACK:
                addAttribute(item, Attributes.f_22282_, uuid, value, AttributeModifier.Operation.ADDITION, slot); // ADDITION: its base is 0
                break;
            case MAX_HEALTH:
                addAttribute(item, Attributes.f_22276_, uuid, value, AttributeModifier.Operation.MULTIPLY_BASE, slot);
                break;
            case MOVEMENT_SPEED:
                addAttribute(item, Attributes.f_22279_, uuid, value, AttributeModifier.Operation.MULTIPLY_BASE, slot);
                break;
            case ARMOR_TOUGHNESS:
                addAttribute(item, Attributes.f_22285_, uuid, value, AttributeModifier.Operation.MULTIPLY_BASE, slot);
                break;
            case KNOCKBACK_RESISTANCE:
                addAttribute(item, Attributes.f_22278_, uuid, value, AttributeModifier.Operation.ADDITION, slot);
                break;
        }
    }

    private static void addAttribute(ItemStack item, Attribute attribute, UUID uuid, double amount, AttributeModifier.Operation operation, EquipmentSlot slot) {
        // The modifier name is "Refined " plus the path of the attribute's registry key; the UUID,
        // not this name, is what later removal matches on.
        AttributeModifier modifier = new AttributeModifier(uuid, "Refined " + BuiltInRegistries.f_256951_.m_7981_(attribute).m_135815_(), amount, operation);
        CommonClass.addAttributeModifierToNbt(item, attribute, modifier, slot);
    }

    /**
     * Read-only check: a null tag or a missing list means the item has no refined data.
     */
    public static boolean hasAttribute(ItemStack item, RefinedAttribute attr) {
        CompoundTag tag = item.m_41783_();
        if (tag == null || !tag.m_128425_("RefinedAttributes", 9)) {
            return false;
        }
        
        ListTag listTag = tag.m_128437_("RefinedAttributes", 10);
        // The legacy path is used only when the compound view is empty and a string view has
        // names.
        if (listTag.isEmpty() && !tag.m_128437_("RefinedAttributes", 8).isEmpty()) { // Check legacy
            ListTag oldList = tag.m_128437_("RefinedAttributes", 8);
            for (int i = 0; i < oldList.size(); i++) {
                if (oldList.m_128778_(i).equals(attr.name())) return true;
            }
            return false;
        }

        for (int i = 0; i < listTag.size(); i++) {
            if (listTag.m_128728_(i).m_128461_("AttributeName").equals(attr.name())) return true;
        }
        return false;
    }

    /**
     * Returns the first matching entry's value. Absent data gives 0.0 and a legacy name gives 0.1,
     * so an item converted by handleLocking reports the same value before and after.
     */
    public static double getAttributeValue(ItemStack item, RefinedAttribute attr) {
        CompoundTag tag = item.m_41783_();
        if (tag == null || !tag.m_128425_("RefinedAttributes", 9)) {
            return 0.0;
        }

        ListTag listTag = tag.m_128437_("RefinedAttributes", 10);
        if (listTag.isEmpty() && !tag.m_128437_("RefinedAttributes", 8).isEmpty()) {
             ListTag oldList = tag.m_128437_("RefinedAttributes", 8);
             for (int i = 0; i < oldList.size(); i++) {
                 if (oldList.m_128778_(i).equals(attr.name())) return 0.1; // Migration fallback
             }
             return 0.0;
        }

        for (int i = 0; i < listTag.size(); i++) {
            CompoundTag attrTag = listTag.m_128728_(i);
            if (attrTag.m_128461_("AttributeName").equals(attr.name())) {
                return attrTag.m_128459_("AttributeValue");
            }
        }
        return 0.0;
    }

    /**
     * Armor uses its own slot, shields the offhand and everything else the main hand; this slot
     * sets both the UUIDs and where the modifiers apply.
     */
    private static EquipmentSlot getSlot(ItemStack item) {
        if (item.m_41720_() instanceof ArmorItem armor) {
            return armor.m_40402_();
        }
        if (item.m_41720_() instanceof ShieldItem) {
            return EquipmentSlot.OFFHAND;
        }
        return EquipmentSlot.MAINHAND;
    }

    private static List<RefinedAttribute> getAvailableAttributes(ItemStack stack) {
        // A new mutable list on each call, since callers shuffle it, take sublists of it and
        // remove from it.
        List<RefinedAttribute> attributes = new ArrayList<>(Arrays.asList(RefinedAttribute.values()));
        
        // Filter out attributes not applicable to non-armor items
        if (!ItemTypeUtils.isArmor(stack)) {
            // MAX_HEALTH is offered only to armor; the other constants are offered to every
            // qualifying item.
            attributes.remove(RefinedAttribute.MAX_HEALTH);
        }
        
        return attributes;
    }
}
