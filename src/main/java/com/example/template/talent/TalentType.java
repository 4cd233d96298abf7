package com.example.template.talent;

/**
 * Each talent: its name on the talent screen, its highest level and its value per level (a chance,
 * a fraction or an amount, as its reader uses it).
 */
public enum TalentType {
    CRIT_DAMAGE("暴击伤害", 5, 0.1F),
    REGEN("生命恢复", 5, 0.5F),
    NIGHT_VISION("夜视", 1, 1.0F),
    INVISIBILITY("隐身", 1, 1.0F),
    STEP_HEIGHT("步高", 5, 0.1F),
    HASTE("急迫", 5, 0.1F),
    DODGE("闪避", 5, 0.05F),
    LIFESTEAL("吸血", 5, 0.04F),
    THORNS("荆棘", 5, 0.05F),
    PALADIN_SHIELD("圣骑士之盾", 5, 0.05F),
    BERSERKER("狂战士", 5, 1.0F),
    ULTIMATE_WARLOCK("终极术士", 1, 1.0F),
    ULTIMATE_TITAN("终极泰坦", 1, 0.3F),
    ULTIMATE_MINER("终极矿工", 1, 1.0F),
    LEGEND_ARCANE_GOD("传说奥术之神", 1, 1.0F);

    public final String displayName;
    public final int maxLevel;
    public final float valuePerLevel;

    TalentType(String displayName, int maxLevel, float valuePerLevel) {
        this.displayName = displayName;
        this.maxLevel = maxLevel;
        this.valuePerLevel = valuePerLevel;
    }
}
