package com.example.template.talent;

public enum TalentType {
    CRIT_DAMAGE,
    REGEN,
    NIGHT_VISION,
    INVISIBILITY,
    STEP_HEIGHT,
    HASTE,
    DODGE,
    LIFESTEAL,
    THORNS,
    PALADIN_SHIELD,
    BERSERKER,
    ULTIMATE_WARLOCK,
    ULTIMATE_TITAN,
    ULTIMATE_MINER,
    LEGEND_ARCANE_GOD
}
