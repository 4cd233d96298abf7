package com.example.template.tool;

public class ToolLevelingHandler {

    public static void init() {
    }
}
