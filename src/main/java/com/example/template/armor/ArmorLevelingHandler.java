package com.example.template.armor;

public class ArmorLevelingHandler {

    public static void init() {
    }
}
