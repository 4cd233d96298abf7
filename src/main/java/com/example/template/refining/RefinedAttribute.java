/*
 * Lists eight attributes, each with a display label, and formats a value for one as a signed
 * percentage line.
 */
package com.example.template.refining;

import net.minecraft.network.chat.Component;

public enum RefinedAttribute {
    ATTACK_DAMAGE("攻击伤害"),
    ARMOR("护甲"),
    ATTACK_SPEED("攻击速度"),
    ATTACK_KNOCKBACK("攻击击退"),
    MAX_HEALTH("最大生命值"),
    MOVEMENT_SPEED("移动速度"),
    ARMOR_TOUGHNESS("盔甲韧性"),
    KNOCKBACK_RESISTANCE("击退抗性");

    private final String label;

    RefinedAttribute(String label) {
        this.label = label;
    }

    // The value is a fraction: 0.1 shows as "+10.0% 攻击伤害".
    public Component getDisplayName(double value) {
        // The %+ flag always prints a sign, so -0.05 shows as "-5.0%" followed by the label.
        return Component.m_237113_(String.format("§a%+.1f%% %s", value * 100.0, label));
    }
}
