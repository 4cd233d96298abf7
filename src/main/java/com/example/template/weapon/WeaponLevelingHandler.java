package com.example.template.weapon;

public class WeaponLevelingHandler {

    public static void init() {
    }
}
