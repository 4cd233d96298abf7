/*
 * Turns client input into server requests. Key mappings are polled on client ticks, and right
 * clicks on items and blocks are intercepted for the arcane god fireball (Control held) and the
 * talent skill. Shift-scrolling with a dungeon stone in either hand sends a level step, and two L
 * presses within 1.5 seconds while the level key is CommonClass.DUNGEON_LEVEL_KEY request an exit.
 * Every action goes through NetworkHandler.sendToServer except the talent key, which opens
 * TalentScreen on the client.
 */
package com.example.template.client;

import com.example.template.CommonClass;
import com.example.template.ModItems;
import com.example.template.network.ArcaneGodFireballPacket;
import com.example.template.network.C2SRejectOfferPacket;
import com.example.template.network.DungeonStoneScrollPacket;
import com.example.template.network.ExitDungeonPacket;
import com.example.template.network.NetworkHandler;
import com.example.template.network.OpenRunePanelPacket;
import com.example.template.network.TalentSkillKeyPacket;
import com.example.template.talent.ClientTalentData;
import com.example.template.talent.TalentScreen;
import com.example.template.talent.TalentType;
import com.mojang.blaze3d.platform.InputConstants;

import dev.architectury.event.CompoundEventResult;
import dev.architectury.event.EventResult;
import dev.architectury.event.events.client.ClientRawInputEvent;
import dev.architectury.event.events.client.ClientTickEvent;
import dev.architectury.event.events.common.InteractionEvent;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

public class ClientInputHandler {
    private static boolean spaceWasDown = false;
    /**
     * Defaults to U; presses open TalentScreen from the CLIENT_PRE handler.
     */
    public static final KeyMapping TALENT_KEY = new KeyMapping(
        "key.puyu.talent",
        InputConstants.Type.KEYSYM,
        GLFW.GLFW_KEY_U,
        "category.puyu.general"
    );
    /**
     * Defaults to I; presses ask the server for the rune panel instead of opening a screen
     * locally.
     */
    public static final KeyMapping RUNE_PANEL_KEY = new KeyMapping(
        "key.puyu.rune_panel",
        InputConstants.Type.KEYSYM,
        GLFW.GLFW_KEY_I,
        "category.puyu.general"
    );
    public static final KeyMapping EXIT_DUNGEON_KEY = new KeyMapping(
        "key.puyu.exit_dungeon",
        InputConstants.Type.KEYSYM,
        GLFW.GLFW_KEY_L,
        "category.puyu.general"
    );
    /**
     * Defaults to the right mouse button. Its presses are read both by the tick handler and by the
     * right-click handlers, split by whether m_90830_ accepts the right button.
     */
    public static final KeyMapping TALENT_SKILL_KEY = new KeyMapping(
        "key.puyu.talent_skill",
        InputConstants.Type.MOUSE,
        GLFW.GLFW_MOUSE_BUTTON_RIGHT,
        "category.puyu.general"
    );
    public static final KeyMapping REJECT_OFFER_KEY = new KeyMapping(
        "key.puyu.reject_offer",
        InputConstants.Type.KEYSYM,
        GLFW.GLFW_KEY_SEMICOLON, // Default to ; key
        "category.puyu.general"
    );
    /**
     * Milliseconds of the last L press that showed the exit prompt. Starting at 0 means the first
     * press always prompts.
     */
    private static long lastExitPress = 0;

    public static void init() {
        ClientTickEvent.CLIENT_POST.register(client -> {
            // No packets are sent without f_91074_ or while f_91080_ is non-null.
            if (client.f_91074_ == null) return;
            if (client.f_91080_ != null) return;
            
            // This complements the right-click handlers: they act only when m_90830_ accepts the
            // right button, and this only when it does not, so for a given binding only one path
            // sends TalentSkillKeyPacket.
            if (!TALENT_SKILL_KEY.m_90830_(GLFW.GLFW_MOUSE_BUTTON_RIGHT) && Screen.m_96638_() && TALENT_SKILL_KEY.m_90859_()) {
                NetworkHandler.sendToServer(new TalentSkillKeyPacket());
            }
            
            // Loops until m_90859_ returns false, sending one packet for each true result.
            while (REJECT_OFFER_KEY.m_90859_()) {
                NetworkHandler.sendToServer(new C2SRejectOfferPacket());
            }
        });

        // 监听右键动作，拦截 Shift+右键技能和 Ctrl+右键火球术
        InteractionEvent.RIGHT_CLICK_ITEM.register((player, hand) -> {
            if (player.m_9236_().m_5776_()) {
                // Either Control key counts. The fireball check runs first, so with Control held
                // and the talent above level 0, the skill packet is not sent for that click.
                boolean ctrlIsDown = InputConstants.m_84830_(Minecraft.m_91087_().m_91268_().m_85439_(), GLFW.GLFW_KEY_LEFT_CONTROL) || 
                                     InputConstants.m_84830_(Minecraft.m_91087_().m_91268_().m_85439_(), GLFW.GLFW_KEY_RIGHT_CONTROL);
                
                if (ctrlIsDown && ClientTalentData.getTalentLevel(TalentType.LEGEND_ARCANE_GOD) > 0) {
                    NetworkHandler.sendToServer(new ArcaneGodFireballPacket());
                    // interruptTrue ends the event with the held stack as its result, so later
                    // handling of this click is skipped.
                    return CompoundEventResult.interruptTrue(player.m_21120_(hand));
                }

                if (TALENT_SKILL_KEY.m_90830_(GLFW.GLFW_MOUSE_BUTTON_RIGHT) && Screen.m_96638_()) {
                    NetworkHandler.sendToServer(new TalentSkillKeyPacket());
                    return CompoundEventResult.interruptTrue(player.m_21120_(hand));
                }
            }
            return CompoundEventResult.pass();
        });

        // Repeats the item checks for clicks on blocks.
        InteractionEvent.RIGHT_CLICK_BLOCK.register((player, hand, pos, face) -> {
            if (player.m_9236_().m_5776_()) {
                boolean ctrlIsDown = InputConstants.m_84830_(Minecraft.m_91087_().m_91268_().m_85439_(), GLFW.GLFW_KEY_LEFT_CONTROL) || 
                                     InputConstants.m_84830_(Minecraft.m_91087_().m_91268_().m_85439_(), GLFW.GLFW_KEY_RIGHT_CONTROL);
                
                if (ctrlIsDown && ClientTalentData.getTalentLevel(TalentType.LEGEND_ARCANE_GOD) > 0) {
                    NetworkHandler.sendToServer(new ArcaneGodFireballPacket());
                    return EventResult.interruptTrue();
                }
                if (TALENT_SKILL_KEY.m_90830_(GLFW.GLFW_MOUSE_BUTTON_RIGHT) && Screen.m_96638_()) {
                    NetworkHandler.sendToServer(new TalentSkillKeyPacket());
                    return EventResult.interruptTrue();
                }
            }
            return EventResult.pass();
        });

        // 监听鼠标滚轮滚动 (Shift+滚轮调整地牢等级)
        ClientRawInputEvent.MOUSE_SCROLLED.register((client, amount) -> {
            if (client.f_91074_ != null && client.f_91080_ == null && 
               (InputConstants.m_84830_(client.m_91268_().m_85439_(), GLFW.GLFW_KEY_LEFT_SHIFT) || 
                InputConstants.m_84830_(client.m_91268_().m_85439_(), GLFW.GLFW_KEY_RIGHT_SHIFT))) {
                
                // 仅在创造模式下允许调节
                if (client.f_91074_.m_7500_()) {
                    var mainHand = client.f_91074_.m_21205_();
                    var offHand = client.f_91074_.m_21206_();
                    if (mainHand.m_150930_(ModItems.DUNGEON_STONE.get()) || offHand.m_150930_(ModItems.DUNGEON_STONE.get()) ||
                        mainHand.m_150930_(ModItems.BLOOD_TIDE_DUNGEON_STONE.get()) || offHand.m_150930_(ModItems.BLOOD_TIDE_DUNGEON_STONE.get())) {
                        // A positive scroll amount sends -1 and any other amount +1, one step per
                        // scroll event.
                        int delta = amount > 0 ? -1 : 1;
                        NetworkHandler.sendToServer(new DungeonStoneScrollPacket(delta));
                        // Consuming the scroll keeps other listeners from acting on it while a
                        // dungeon stone is held.
                        return EventResult.interruptTrue();
                    }
                }
            }
            return EventResult.pass();
        });

        // 监听按键按下 (未被 GUI 拦截的状态)
        ClientRawInputEvent.KEY_PRESSED.register((client, key, scancode, action, modifiers) -> {
            if (client == null || client.f_91074_ == null) return EventResult.pass();
            
            // 双击 L 键退出地牢逻辑
            // Only the press counts: the event also fires when the key is released.
            if (key == GLFW.GLFW_KEY_L && action == GLFW.GLFW_PRESS && client.f_91080_ == null) {
                // 如果当前在地牢中，允许双击 L 退出
                if (client.f_91073_ != null && client.f_91073_.m_46472_().equals(CommonClass.DUNGEON_LEVEL_KEY)) {
                    // Example: a first press at 10000 ms stores 10000 and shows the prompt. A
                    // press at 11200 is 1200 ms later, under 1500, and sends ExitDungeonPacket; a
                    // press at 12000 instead would be 2000 ms later, so it stores 12000 and
                    // prompts again.
                    long now = System.currentTimeMillis();
                    if (now - lastExitPress < 1500) { // 1.5秒内双击
                        NetworkHandler.sendToServer(new ExitDungeonPacket());
                    } else {
                        lastExitPress = now;
                        client.f_91065_.m_93063_(Component.m_237113_("再次按 L 退出当前世界"), false);
                    }
                    // Inside the dungeon both presses are consumed; elsewhere, L and any key
                    // release pass on.
                    return EventResult.interruptTrue();
                }
            }
            return EventResult.pass();
        });

        ClientTickEvent.CLIENT_PRE.register(client -> {
            // Each loop runs until m_90859_ returns false, so presses made while f_91080_ is
            // non-null are used up without opening anything.
            while (TALENT_KEY.m_90859_()) {
                if (client.f_91080_ == null) {
                    client.m_91152_(new TalentScreen());
                }
            }
            while (RUNE_PANEL_KEY.m_90859_()) {
                if (client.f_91080_ == null) {
                    NetworkHandler.sendToServer(new OpenRunePanelPacket());
                }
            }
        });
    }
}
