/*
 * Rewrites the attribute lines of tooltips for upgradable stacks that have an EmeraldUpgradeLevel
 * above zero or a RefinedAttributes entry. The handler walks the lines, opening a block at any
 * line that contains a translated slot header and closing it at the next blank line or at the end
 * of the list. Inside a block, each attribute line is replaced by a value recomputed from the
 * stack's modifiers plus the upgrade and leveling bonuses, and later duplicates are removed.
 * Attributes with a non-zero value but no line are inserted where the block closes. Ranged items
 * with an upgrade level also get a ranged-damage line after the main-hand header.
 */
package com.example.template.client;

import com.example.template.CommonClass;
import com.example.template.armor.ArmorLeveling;
import com.example.template.item.ItemTypeUtils;
import com.example.template.weapon.WeaponLeveling;
import com.google.common.collect.Multimap;

import dev.architectury.event.events.client.ClientTooltipEvent;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class AttributeMergeTooltipHandler {

    /**
     * These are translation keys: findSlotFromHeader translates them at each lookup, so headers
     * match in the current language.
     */
    private static final Map<String, EquipmentSlot> SLOT_HEADERS = new HashMap<>();
    
    static {
        SLOT_HEADERS.put("item.modifiers.mainhand", EquipmentSlot.MAINHAND);
        SLOT_HEADERS.put("item.modifiers.offhand", EquipmentSlot.OFFHAND);
        SLOT_HEADERS.put("item.modifiers.head", EquipmentSlot.HEAD);
        SLOT_HEADERS.put("item.modifiers.chest", EquipmentSlot.CHEST);
        SLOT_HEADERS.put("item.modifiers.legs", EquipmentSlot.LEGS);
        SLOT_HEADERS.put("item.modifiers.feet", EquipmentSlot.FEET);
    }

    /**
     * Holds one recomputed value. isPercentage marks a fraction that is printed as a percent, so
     * 0.15 shows as +15%.
     */
    private static class MergedResult {
        double value;
        boolean isPercentage;
        MergedResult(double v, boolean p) { value = v; isPercentage = p; }
    }

    public static void init() {
        ClientTooltipEvent.ITEM.register((stack, lines, flag) -> {
            if (stack.m_41619_() || !CommonClass.isUpgradable(stack)) return;

            // The upgrade level comes from the EmeraldUpgradeLevel entry, or is 0 when m_41782_ is
            // false; RefinedAttributes only has to exist.
            int emeraldLevel = stack.m_41782_() ? stack.m_41783_().m_128451_("EmeraldUpgradeLevel") : 0;
            boolean hasRefining = stack.m_41782_() && stack.m_41783_().m_128441_("RefinedAttributes");

            // 既没有升级等级，也没有精炼属性，则跳过处理
            if (emeraldLevel <= 0 && !hasRefining) return;

            boolean isWeapon = ItemTypeUtils.isWeapon(stack);
            boolean isRanged = ItemTypeUtils.isRangedWeapon(stack);
            boolean isArmor = ItemTypeUtils.isArmor(stack);
            boolean isTool = ItemTypeUtils.isTool(stack);

            // currentSlot is null outside a modifier block, and lines seen then are left
            // untouched. processedAttributes holds the attributes already shown in the open block.
            EquipmentSlot currentSlot = null;
            Set<Attribute> processedAttributes = new HashSet<>();
            
            // Each list starts with the translated attribute name in lower case, which is also the
            // label written on rewritten lines. The rest are fixed English and Chinese aliases,
            // matched against the lowercased line.
            Map<Attribute, List<String>> attrMatchMap = new HashMap<>();
            attrMatchMap.put(Attributes.f_22281_, Arrays.asList(Component.m_237115_(Attributes.f_22281_.m_22087_()).getString().toLowerCase(), "attack damage", "攻击力"));
            attrMatchMap.put(Attributes.f_22284_, Arrays.asList(Component.m_237115_(Attributes.f_22284_.m_22087_()).getString().toLowerCase(), "armor", "护甲值", "护甲"));
            attrMatchMap.put(Attributes.f_22285_, Arrays.asList(Component.m_237115_(Attributes.f_22285_.m_22087_()).getString().toLowerCase(), "armor toughness", "盔甲韧性", "韧性"));
            attrMatchMap.put(Attributes.f_22279_, Arrays.asList(Component.m_237115_(Attributes.f_22279_.m_22087_()).getString().toLowerCase(), "movement speed", "移速", "速度"));
            attrMatchMap.put(Attributes.f_22283_, Arrays.asList(Component.m_237115_(Attributes.f_22283_.m_22087_()).getString().toLowerCase(), "attack speed", "攻击速度"));
            attrMatchMap.put(Attributes.f_22278_, Arrays.asList(Component.m_237115_(Attributes.f_22278_.m_22087_()).getString().toLowerCase(), "knockback resistance", "击退抗性"));
            attrMatchMap.put(Attributes.f_22276_, Arrays.asList(Component.m_237115_(Attributes.f_22276_.m_22087_()).getString().toLowerCase(), "max health", "最大生命值", "生命值"));

            for (int i = 0; i < lines.size(); i++) {
                Component line = lines.get(i);
                String lineStr = line.getString().toLowerCase();

                // 1. 槽位切换
                EquipmentSlot foundSlot = findSlotFromHeader(line.getString());
                if (foundSlot != null) {
                    currentSlot = foundSlot;
                    processedAttributes.clear();
                } 
                // 2. 槽位块结束，补全缺失属性
                else if (line.getString().trim().isEmpty() && currentSlot != null) {
                    insertMissingMergedLines(stack, lines, i, currentSlot, processedAttributes, emeraldLevel, isWeapon, isRanged, isArmor, isTool, attrMatchMap);
                    // With currentSlot null, the lines just inserted and the shifted blank line
                    // fall through every branch on the following iterations.
                    currentSlot = null;
                }
                // 3. 属性合并/覆盖逻辑
                else if (currentSlot != null) {
                    boolean matched = false;
                    // The attribute with the longest contained name claims the line, so armor
                    // toughness wins over armor and 攻击速度 over 速度.
                    int longest = 0;
                    for (List<String> names : attrMatchMap.values())
                        for (String name : names) if (lineStr.contains(name)) longest = Math.max(longest, name.length());
                    // If aliases of two attributes tie at the longest length, the first attribute
                    // in attrMatchMap's HashMap order takes the line.
                    for (Map.Entry<Attribute, List<String>> entry : attrMatchMap.entrySet()) {
                        Attribute attribute = entry.getKey();
                        for (String matchName : entry.getValue()) {
                            if (lineStr.contains(matchName) && matchName.length() == longest) {
                                // A second line for the same attribute in this block is dropped.
                                // The i-- makes the line that moved into position i be checked
                                // next.
                                if (processedAttributes.contains(attribute)) {
                                    // 该属性已处理过，直接删除后续重复行
                                    lines.remove(i);
                                    i--;
                                } else {
                                    // 完全根据当前物品属性重新计算，而非在原文基础上叠加
                                    MergedResult result = calculateMergedValue(stack, attribute, currentSlot, emeraldLevel, isWeapon, isRanged, isArmor, isTool);
                                    lines.set(i, formatAttributeLine(result.value, entry.getValue().get(0), "", true, result.isPercentage));
                                    processedAttributes.add(attribute);
                                }
                                matched = true;
                                break;
                            }
                        }
                        if (matched) break;
                    }
                }
            }
            
            // 提示末尾若仍有槽位未闭合，执行补全
            if (currentSlot != null) {
                insertMissingMergedLines(stack, lines, lines.size(), currentSlot, processedAttributes, emeraldLevel, isWeapon, isRanged, isArmor, isTool, attrMatchMap);
            }

            // The ranged-damage line goes directly below the first line containing the main-hand
            // header. If there is none, a m_237119_ line and the header are appended first, and
            // the new line goes last. Its value is the upgrade level, so level 3 shows +3.
            if (isRanged && emeraldLevel > 0) {
                int insertIndex = -1;
                String mainhandHeader = Component.m_237115_("item.modifiers.mainhand").getString();
                for (int i = 0; i < lines.size(); i++) {
                    if (lines.get(i).getString().contains(mainhandHeader)) { insertIndex = i + 1; break; }
                }
                if (insertIndex < 0) {
                    lines.add(Component.m_237119_());
                    lines.add(Component.m_237115_("item.modifiers.mainhand").m_130940_(ChatFormatting.GRAY));
                    insertIndex = lines.size();
                }
                String valStr = (emeraldLevel % 1.0 == 0.0) ? String.format("+%d", emeraldLevel) : String.format("+%.1f", (double)emeraldLevel);
                Component rangedLine = Component.m_237113_(" " + valStr + " 远程伤害").m_130940_(ChatFormatting.BLUE);
                lines.add(insertIndex, rangedLine);
            }
        });
    }

    /**
     * Inserts, from insertPos on and in attrMatchMap key order, a line for each attribute the
     * block did not show whose value is non-zero. Attack damage and speed are limited to the hand
     * slots, and armor and toughness to slots whose m_20743_ is ARMOR; the other three attributes
     * are tried for any slot.
     */
    private static void insertMissingMergedLines(ItemStack stack, List<Component> lines, int insertPos, EquipmentSlot slot, Set<Attribute> processed, int emeraldLevel, boolean isWeapon, boolean isRanged, boolean isArmor, boolean isTool, Map<Attribute, List<String>> matchMap) {
        for (Attribute attribute : matchMap.keySet()) {
            if (processed.contains(attribute)) continue;
            if (attribute == Attributes.f_22281_ && slot != EquipmentSlot.MAINHAND && slot != EquipmentSlot.OFFHAND) continue;
            if (attribute == Attributes.f_22283_ && slot != EquipmentSlot.MAINHAND && slot != EquipmentSlot.OFFHAND) continue;
            if (attribute == Attributes.f_22284_ && slot.m_20743_() != EquipmentSlot.Type.ARMOR) continue;
            if (attribute == Attributes.f_22285_ && slot.m_20743_() != EquipmentSlot.Type.ARMOR) continue;

            MergedResult result = calculateMergedValue(stack, attribute, slot, emeraldLevel, isWeapon, isRanged, isArmor, isTool);
            // Values within 0.0001 of zero count as absent, so no zero lines appear.
            if (Math.abs(result.value) > 0.0001) {
                lines.add(insertPos++, formatAttributeLine(result.value, matchMap.get(attribute).get(0), "", true, result.isPercentage));
                processed.add(attribute);
            }
        }
    }

    /**
     * Recomputes what the stack gives for one attribute in one slot. ADDITION and MULTIPLY_BASE
     * amounts are summed and MULTIPLY_TOTAL factors multiplied, then the upgrade bonuses and the
     * leveling multiplier are applied before combining.
     */
    private static MergedResult calculateMergedValue(ItemStack stack, Attribute attribute, EquipmentSlot slot, int emeraldLevel, boolean isWeapon, boolean isRanged, boolean isArmor, boolean isTool) {
        // 直接从物品本身获取该槽位的属性修饰符
        Multimap<Attribute, AttributeModifier> modifiers = stack.m_41638_(slot);
        Collection<AttributeModifier> mods = modifiers.get(attribute);
        
        // 按运算类型累计物品实际的修饰符
        double addition = 0;
        double multiplyBase = 0;
        double multiplyTotal = 1.0;
        // As the game's own line, the base attack modifiers also carry the player's base value; the
        // upgrade and leveling factors below raise only the item's part, as on the holder.
        Player player = Minecraft.m_91087_().f_91074_;
        double playerBase = 0;
        
        for (AttributeModifier mod : mods) {
            // playerBase is kept apart from addition, so the 1.1 factor and the weapon leveling
            // factor below never scale it.
            if (player != null && mod.m_22209_().equals(CommonClass.BASE_ATTACK_DAMAGE_UUID)) playerBase += player.m_21172_(Attributes.f_22281_);
            else if (player != null && mod.m_22209_().equals(CommonClass.BASE_ATTACK_SPEED_UUID)) playerBase += player.m_21172_(Attributes.f_22283_);
            switch (mod.m_22217_()) {
                case ADDITION -> addition += mod.m_22218_();
                case MULTIPLY_BASE -> multiplyBase += mod.m_22218_();
                case MULTIPLY_TOTAL -> multiplyTotal *= (1.0 + mod.m_22218_());
            }
        }

        // 叠加升级等级带来的额外加成
        if (attribute == Attributes.f_22281_) {
            // Tools get 0.5 per upgrade level and weapons and ranged items 1 per level; the tool
            // check wins for items that are both. From level 24, a main-hand weapon's whole
            // addition, item modifiers included, is raised by 10%.
            double bonus = isTool ? emeraldLevel * 0.5 : ((isWeapon || isRanged) ? emeraldLevel : 0);
            addition += bonus;
            if (emeraldLevel >= 24 && (isWeapon || isRanged) && slot == EquipmentSlot.MAINHAND) addition *= 1.1;
        } else if (attribute == Attributes.f_22284_) {
            if (isArmor) addition += emeraldLevel;
        } else if (attribute == Attributes.f_22285_) {
            // Toughness gains a flat 1.0 once level 8 is reached, not an amount per level.
            if (isArmor && emeraldLevel >= 8) addition += 1.0;
        }

        // 应用等级提升倍率
        if (attribute == Attributes.f_22281_ && (isWeapon || isRanged)) {
            // Weapon leveling scales addition, while armor leveling multiplies multiplyTotal and
            // so acts on the final armor value. When m_41782_ is false, level 1 is used.
            int weaponLevel = stack.m_41782_() ? stack.m_41783_().m_128451_("WeaponLevel") : 1;
            float levelingBonus = WeaponLeveling.getDamageBonusPercentage(weaponLevel);
            addition *= (1.0 + levelingBonus);
        } else if (attribute == Attributes.f_22284_ && isArmor) {
            int armorLevel = stack.m_41782_() ? stack.m_41783_().m_128451_("ArmorLevel") : 1;
            float levelingBonus = ArmorLeveling.getArmorBonusPercentage(armorLevel);
            multiplyTotal *= (1.0 + levelingBonus);
        }
        
        // With no flat part, the result is the summed percentage: for movement speed, a lone
        // MULTIPLY_BASE 0.1 gives 0.1 + (1.0 - 1.0) = 0.1, shown as +10%. Otherwise, take ADDITION
        // 6 under the base-damage UUID, player base 1, upgrade level 2 and a leveling bonus of
        // 0.1: (6 + 2) × 1.1 = 8.8, then (8.8 + 1) × 1 × 1 = 9.8.
        if (Math.abs(addition) < 0.0001) return new MergedResult(multiplyBase + (multiplyTotal - 1.0), true);
        return new MergedResult((addition + playerBase) * (1.0 + multiplyBase) * multiplyTotal, false);
    }

    /**
     * Returns the slot of the first entry, in HashMap order, whose translated header appears in
     * the line, or null when none does.
     */
    private static EquipmentSlot findSlotFromHeader(String lineStr) {
        for (Map.Entry<String, EquipmentSlot> entry : SLOT_HEADERS.entrySet()) {
            String header = Component.m_237115_(entry.getKey()).getString();
            if (lineStr.contains(header)) return entry.getValue();
        }
        return null;
    }

    /**
     * Percent values are scaled by 100. Whole numbers print with no decimals and others with one,
     * always signed: 0.125 gives +12.5% and -2.0 gives -2. Negative values are red and the rest
     * blue.
     */
    private static Component formatAttributeLine(double value, String cnName, String enName, boolean isCn, boolean isPercentage) {
        String valStr;
        if (isPercentage) {
            double displayValue = value * 100.0;
            valStr = (displayValue % 1.0 == 0.0) ? String.format("%+.0f%%", displayValue) : String.format("%+.1f%%", displayValue);
        } else {
            valStr = (value % 1.0 == 0.0) ? String.format("%+.0f", value) : String.format("%+.1f", value);
        }
        String name = isCn ? cnName : enName;
        ChatFormatting color = value < 0.0 ? ChatFormatting.RED : ChatFormatting.BLUE;
        return Component.m_237113_(" " + valStr + " " + name).m_130940_(color);
    }
}
