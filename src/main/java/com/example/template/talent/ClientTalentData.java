package com.example.template.talent;

public class ClientTalentData {
    public static int getTalentLevel(TalentType type) {
        return 0;
    }
}
