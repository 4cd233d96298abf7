// Stand-in helper (not game code): the launcher's console (STANDIN.md "Console"), one line a command.
package standin;

import dev.architectury.event.CompoundEventResult;
import dev.architectury.event.events.client.ClientTooltipEvent;
import dev.architectury.event.events.common.BlockEvent;
import dev.architectury.event.events.common.InteractionEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.MenuAccess;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.TagParser;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public final class Console {
    private final MinecraftServer server;
    private final Minecraft mc;

    public Console(MinecraftServer server, Minecraft mc) { this.server = server; this.mc = mc; }

    /** Runs lines until `stop` or the end of input; a failing line prints `! <error>` and the next one runs. */
    public void run(BufferedReader in) throws IOException {
        for (String raw; (raw = in.readLine()) != null; ) {
            String line = raw.strip();
            if (line.isEmpty()) continue;
            if (line.startsWith("#")) { System.out.println(line); continue; }
            System.out.println("> " + line);
            try {
                if (!exec(line)) return;
            } catch (Fail | NumberFormatException e) {
                System.out.println("! " + e.getMessage());
            } catch (Exception | LinkageError | AssertionError e) {
                System.out.println("! " + e);
                System.out.flush();
                e.printStackTrace();
            }
            mc.sync();
            System.out.flush();
        }
    }

    /** One command; false for `stop`. */
    boolean exec(String line) throws Exception {
        if (line.startsWith("/")) { server.runCommand(server.m_129893_(), line.substring(1)); return true; }
        String[] a = line.split("\\s+");
        switch (a[0]) {
            case "stop" -> { return false; }
            case "join" -> {
                ServerPlayer p = server.join(arg(a, 1));
                out(p.m_6302_() + " joined " + where(p));
            }
            case "quit" -> server.quit(player(a, 1).m_6302_());
            case "client" -> {
                ServerPlayer p = player(a, 1);
                mc.detach();
                mc.attach(server, p);
                out("the client plays as " + p.m_6302_());
            }
            case "op" -> server.m_6846_().m_11253_(player(a, 1).m_36316_());
            case "mode" -> {
                player(a, 1).m_143403_(GameType.valueOf(arg(a, 2).toUpperCase()));
            }
            case "give" -> {
                ServerPlayer p = player(a, 1);
                ItemStack s = stack(rest(line, 2));
                String what = str(s);
                if (!p.m_150109_().m_36054_(s) || !s.m_41619_()) p.m_36176_(s, false);
                out("gave " + p.m_6302_() + " " + what + (s.m_41619_() ? "" : " (" + s.m_41613_() + " dropped)"));
            }
            case "hold" -> player(a, 1).m_21008_(hand(arg(a, 2)), stack(rest(line, 3)));
            case "xp" -> player(a, 1).m_6749_(Integer.parseInt(arg(a, 2)));
            case "sneak" -> player(a, 1).m_20260_(on(arg(a, 2)));
            case "use" -> use(player(a, 1), hand(a.length > 2 ? a[2] : "main"));
            case "useon" -> useOn(player(a, 1), pos(a, 2));
            case "mine" -> mine(player(a, 1), pos(a, 2));
            case "attack" -> {
                ServerPlayer p = player(a, 1);
                Entity e = entity(arg(a, 2));
                p.m_5706_(e);
                out(p.m_6302_() + " attacked " + str(e));
            }
            case "summon" -> {
                // An optional dimension id right after the position; the rest are entity tags.
                int t = a.length > 5 && a[5].matches("[a-z0-9_.-]+:[a-z0-9_./-]+") ? 6 : 5;
                ServerLevel level = level(a, t == 6 ? 5 : a.length);
                Entity e = net.minecraft.world.entity.EntityType.m_20632_(arg(a, 1)).orElseThrow(() -> new Fail("unknown entity " + a[1])).m_20615_(level);
                BlockPos pos = pos(a, 2);
                e.m_6034_(d(a, 2), d(a, 3), d(a, 4));
                for (int i = t; i < a.length && !a[i].startsWith("{"); i++) e.m_20049_(a[i]);
                if (line.contains(" {")) e.m_20258_(e.m_20240_(new CompoundTag()).m_128391_(TagParser.m_129359_(line.substring(line.indexOf(" {") + 1))));
                if (e instanceof Mob m) m.m_6518_(level, level.m_6436_(pos), MobSpawnType.COMMAND, null, null);
                out((level.m_7967_(e) ? "summoned " : "refused by the level: ") + str(e) + " tags " + e.m_19880_());
            }
            case "data" -> { Entity e = entity(arg(a, 1)); out(str(e) + " data " + e.getPersistentData()); }
            case "setblock" -> {
                Block b = BuiltInRegistries.f_256975_.m_7745_(new ResourceLocation(arg(a, 4)));
                if (!BuiltInRegistries.f_256975_.m_7981_(b).equals(new ResourceLocation(a[4]))) throw new Fail("unknown block " + a[4]);
                level(a, 5).m_7731_(pos(a, 1), b.m_49966_(), 3);
            }
            case "block" -> {
                BlockPos at = pos(a, 1);
                Level level = level(a, 4);
                out(BuiltInRegistries.f_256975_.m_7981_(level.m_8055_(at).m_60734_()).toString());
                if (level.m_7702_(at) instanceof Container c)
                    for (int i = 0; i < c.m_6643_(); i++) if (!c.m_8020_(i).m_41619_()) out("  slot " + i + ": " + str(c.m_8020_(i)));
            }
            case "target" -> {
                if (!(entity(arg(a, 1)) instanceof Mob m)) throw new Fail(a[1] + " is not a mob");
                m.m_6710_((LivingEntity) entity(arg(a, 2)));
                out(str(m) + " targets " + (m.m_5448_() == null ? "nothing" : str(m.m_5448_())));
            }
            case "tp" -> {
                ServerPlayer p = player(a, 1);
                p.m_8999_(a.length > 5 ? level(a, 5) : p.m_284548_(), d(a, 2), d(a, 3), d(a, 4), p.m_146908_(), p.m_146909_());
                out(p.m_6302_() + " at " + where(p));
            }
            case "kill" -> {
                Entity e = entity(arg(a, 1));
                e.m_6074_();
                out("killed " + str(e));
            }
            case "respawn" -> {
                ServerPlayer p = player(a, 1);
                if (p.m_6084_()) throw new Fail(p.m_6302_() + " is not dead");
                out(p.m_6302_() + " respawned at " + where(server.m_6846_().m_11236_(p, false)));
            }
            case "tick" -> {
                for (int i = a.length > 1 ? Integer.parseInt(a[1]) : 1; i > 0; i--) {
                    server.tick();
                    mc.tick();
                }
            }
            case "press" -> {
                int k = key(arg(a, 1));
                if (k < 0) { mc.mouseButton(-1 - k, 1); mc.mouseButton(-1 - k, 0); }
                else { mc.keyEvent(k, 1); mc.keyEvent(k, 0); }
            }
            case "down" -> {
                int k = key(arg(a, 1));
                if (k < 0) mc.mouseButton(-1 - k, on(arg(a, 2)) ? 1 : 0);
                else mc.keyEvent(k, on(arg(a, 2)) ? 1 : 0);
            }
            case "scroll" -> mc.scroll(Double.parseDouble(arg(a, 1)));
            case "screen" -> screen();
            case "click" -> {
                String text = rest(line, 1);
                Screen s = screenOrFail();
                for (var c : s.m_6702_())
                    if (c instanceof AbstractWidget w && plain(w.m_6035_()).equals(text)) {
                        if (!s.m_6375_(w.m_252754_() + 1, w.m_252907_() + 1, 0)) out("(the button did not take the click)");
                        return true;
                    }
                throw new Fail("no button \"" + text + "\"");
            }
            case "slotclick" -> {
                screenOrFail();
                AbstractContainerMenu m = clientPlayer().f_36096_;
                if (m == clientPlayer().f_36095_) throw new Fail("no menu open");
                mc.slotClick(m.f_38840_, Integer.parseInt(arg(a, 1)), 0, ClickType.PICKUP);
            }
            case "close" -> screenOrFail().m_7379_();
            case "tooltip" -> {
                LocalPlayer p = clientPlayer();
                ItemStack s = p.m_21120_(hand(a.length > 1 ? a[1] : "main"));
                List<Component> lines = s.m_41651_(p, TooltipFlag.f_256752_);
                ClientTooltipEvent.ITEM.invoker().append(s, lines, TooltipFlag.f_256752_);
                for (Component c : lines) out("  " + c.getString());
            }
            case "tab" -> {
                var t = BuiltInRegistries.f_279662_.m_7745_(new ResourceLocation(arg(a, 1)));
                if (t == null) throw new Fail("no tab " + a[1]);
                out("tab \"" + plain(t.m_40786_()) + "\" icon " + str(t.m_40787_()));
                for (Item i : BuiltInRegistries.f_257033_) if (i.tab() == t) out("  " + BuiltInRegistries.f_257033_.m_7981_(i));
            }
            case "status" -> status(player(a, 1));
            case "bossbars" -> { for (var b : ServerBossEvent.ALL) out("boss bar " + plain(b.m_18861_()) + ": " + b.m_8324_().stream().map(ServerPlayer::m_6302_).toList()); }
            case "entities" -> {
                for (ServerLevel l : a.length > 1 ? List.of(level(a, 1)) : list(server.m_129785_()))
                    for (Entity e : l.entities()) out(str(e) + " in " + l.m_46472_().m_135782_() + " tags " + e.m_19880_());
            }
            case "as" -> {
                String cmd = rest(line, 2);
                if (!cmd.startsWith("/")) throw new Fail("usage: as <name> /<command>");
                server.runCommand(player(a, 1), cmd.substring(1));
            }
            default -> throw new Fail("unknown command " + a[0]);
        }
        return true;
    }

    /** Right-click with the held item: the client's event, or else its item use; the use packet goes to the server either way: its event, then the item's use (as the server's game mode does). */
    private void use(ServerPlayer p, InteractionHand hand) {
        LocalPlayer lp = clientOf(p);
        // The client sends the use to the server even when its own event takes it (Forge's MultiPlayerGameMode.useItem).
        if (lp != null && InteractionEvent.RIGHT_CLICK_ITEM.invoker().click(lp, hand).interruptsFurtherEvaluation()) out("use: taken by the client event");
        else if (lp != null && !lp.m_36335_().m_41519_(lp.m_21120_(hand).m_41720_())) lp.m_21120_(hand).m_41682_(lp.m_9236_(), lp, hand);
        CompoundEventResult<ItemStack> r = InteractionEvent.RIGHT_CLICK_ITEM.invoker().click(p, hand);
        if (r.interruptsFurtherEvaluation()) { out("use: taken by the server event"); return; }
        ItemStack s = p.m_21120_(hand);
        if (s.m_41619_() || p.m_36335_().m_41519_(s.m_41720_())) { out("use: PASS"); return; }
        // Unlike the game's server game mode, there is no spectator check before this use, and a
        // creative player's stack keeps the count and damage the use leaves instead of having them
        // restored.
        InteractionResultHolder<ItemStack> h = s.m_41682_(p.m_9236_(), p, hand);
        if (h.m_19095_() != s) p.m_21008_(hand, h.m_19095_());
        out("use: " + h.m_19089_());
    }

    /** Right-click on a block's top face: the client's and the server's block-click events, then the block's use. */
    private void useOn(ServerPlayer p, BlockPos pos) {
        LocalPlayer lp = clientOf(p);
        if (lp != null && InteractionEvent.RIGHT_CLICK_BLOCK.invoker().click(lp, InteractionHand.MAIN_HAND, pos, Direction.UP).interruptsFurtherEvaluation()) { out("useon: taken by the client event"); return; }
        if (InteractionEvent.RIGHT_CLICK_BLOCK.invoker().click(p, InteractionHand.MAIN_HAND, pos, Direction.UP).interruptsFurtherEvaluation()) { out("useon: taken by the server event"); return; }
        BlockState state = p.m_9236_().m_8055_(pos);
        // The game's server game mode skips the block's use while a sneaking player holds an item,
        // and tries the held item's own use on the block when the block's use does not consume the
        // action; here only the block's use runs, whatever the player holds.
        out("useon " + BuiltInRegistries.f_256975_.m_7981_(state.m_60734_()) + ": " + state.m_60664_(p.m_9236_(), p, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false)));
    }

    /** Breaks a block as the server's game mode does: the destroy speed, the break event, then will-destroy, removal and (not in creative) drops. */
    private void mine(ServerPlayer p, BlockPos pos) {
        Level level = p.m_9236_();
        BlockState state = level.m_8055_(pos);
        Block b = state.m_60734_();
        if (state.m_60795_()) throw new Fail("no block at " + pos.m_123341_() + " " + pos.m_123342_() + " " + pos.m_123343_());
        out("destroy speed " + p.m_36281_(state) + " on " + BuiltInRegistries.f_256975_.m_7981_(b));
        if (BlockEvent.BREAK.invoker().breakBlock(level, pos, state, p, null).isFalse()) { out("mine: kept by the break event"); return; }
        b.m_5707_(level, pos, state, p);
        var be = level.m_7702_(pos);
        // In the game's server game mode, a survival break also wears the held item through its
        // mine-block hook and drops only when the player can harvest the block with that item;
        // here drops follow for any held item, which gets copied, not worn.
        if (level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3) && !p.m_7500_()) b.m_6240_(level, p, pos, state, be, p.m_21205_().m_41777_());
    }

    private void screen() {
        Screen s = mc.f_91080_;
        ServerPlayer sp = mc.f_91074_ == null ? null : server.m_6846_().m_11259_(mc.f_91074_.m_20148_());
        if (s == null) {
            out("no screen");
            // A menu the server opened without a client screen (no screen factory for its type): shown, not clickable.
            if (sp != null && sp.f_36096_ != sp.f_36095_) menu("server ", sp.f_36096_);
            return;
        }
        out("screen \"" + plain(s.m_96636_()) + "\" (" + s.getClass().getSimpleName() + ")");
        if (s instanceof MenuAccess<?> ma) menu("", ma.m_6262_());
        GuiGraphics g = new GuiGraphics();
        s.m_88315_(g, 0, 0, 0);
        for (ItemStack i : g.items) out("  draws " + str(i));
        for (var c : s.m_6702_())
            if (c instanceof AbstractWidget w) out("  button [" + plain(w.m_6035_()) + "]" + (w.f_93623_ ? "" : " inactive") + (w.f_93624_ ? "" : " hidden"));
    }

    private static void menu(String side, AbstractContainerMenu m) {
        out("  " + side + "menu #" + m.f_38840_ + " " + BuiltInRegistries.f_256818_.m_7981_(m.m_6772_()) + ", " + m.f_38839_.size() + " slots, carried " + str(m.m_142621_()));
        for (int i = 0; i < m.f_38839_.size(); i++) if (m.f_38839_.get(i).m_6657_()) out("  slot " + i + ": " + str(m.f_38839_.get(i).m_7993_()));
    }

    private void status(ServerPlayer p) {
        out(p.m_6302_() + ": health " + p.m_21223_() + "/" + p.m_21233_() + ", " + where(p) + ", " + p.f_8941_.m_9290_().name().toLowerCase() + (p.m_6084_() ? "" : ", dead"));
        out("  main hand " + str(p.m_21205_()) + ", off hand " + str(p.m_21206_()));
        for (int i = 0; i < p.m_150109_().m_6643_(); i++) if (!p.m_150109_().m_8020_(i).m_41619_()) out("  inventory " + i + ": " + str(p.m_150109_().m_8020_(i)));
        if (p.f_36078_ > 0) out("  experience level " + p.f_36078_);
        for (MobEffectInstance e : p.m_21220_()) out("  effect " + BuiltInRegistries.f_256974_.m_7981_(e.m_19544_()) + " amplifier " + e.m_19564_() + " for " + e.m_19557_() + " ticks");
        for (ServerBossEvent b : list(ServerBossEvent.ALL)) if (b.m_8323_() && b.m_8324_().contains(p)) out("  boss bar " + plain(b.m_18861_()) + " " + b.m_142717_());
        for (AttributeInstance i : p.m_21204_().instances()) out("  attribute " + BuiltInRegistries.f_256951_.m_7981_(i.m_22099_()) + " " + i.m_22135_() + (i.m_22122_().isEmpty() ? "" : " (base " + i.m_22115_() + ", " + i.m_22122_().size() + " modifiers)"));
        out("  persistent data " + p.getPersistentData());
    }

    /** A console line that can't run (unknown player, bad argument): its message only, no stack trace. */
    private static final class Fail extends RuntimeException { Fail(String m) { super(m, null, false, false); } }

    // ---- parsing and printing ----
    private static void out(String s) { System.out.println(s); }

    private static String arg(String[] a, int i) {
        if (i >= a.length) throw new Fail("missing argument " + i + " of " + a[0]);
        return a[i];
    }

    /** The line after its first n words. */
    private static String rest(String line, int n) {
        String[] p = line.split("\\s+", n + 1);
        if (p.length <= n) throw new Fail("missing argument " + n + " of " + p[0]);
        return p[n];
    }

    private static <T> List<T> list(Iterable<T> it) { List<T> l = new ArrayList<>(); it.forEach(l::add); return l; }

    private static boolean on(String s) { return switch (s) { case "on" -> true; case "off" -> false; default -> throw new Fail("on or off, not " + s); }; }

    private static InteractionHand hand(String s) { return switch (s) { case "main" -> InteractionHand.MAIN_HAND; case "off" -> InteractionHand.OFF_HAND; default -> throw new Fail("main or off, not " + s); }; }

    private static double d(String[] a, int i) { return Double.parseDouble(arg(a, i)); }

    private static BlockPos pos(String[] a, int i) { return BlockPos.m_274561_(d(a, i), d(a, i + 1), d(a, i + 2)); }

    private ServerPlayer player(String[] a, int i) {
        ServerPlayer p = server.m_6846_().m_11255_(arg(a, i));
        if (p == null) throw new Fail(a[i] + " is not online");
        return p;
    }

    private ServerLevel level(String[] a, int i) {
        if (i >= a.length) return server.m_129783_();
        ServerLevel l = server.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(a[i])));
        if (l == null) throw new Fail("no dimension " + a[i]);
        return l;
    }

    private Entity entity(String id) {
        int n = Integer.parseInt(id);
        for (ServerLevel l : server.m_129785_()) for (Entity e : l.entities()) if (e.m_19879_() == n) return e;
        throw new Fail("no entity " + id);
    }

    private LocalPlayer clientPlayer() {
        if (mc.f_91074_ == null) throw new Fail("no client player");
        return mc.f_91074_;
    }

    private LocalPlayer clientOf(ServerPlayer p) { return mc.f_91074_ != null && mc.f_91074_.m_20148_().equals(p.m_20148_()) ? mc.f_91074_ : null; }

    private Screen screenOrFail() {
        if (mc.f_91080_ == null) throw new Fail("no screen open");
        return mc.f_91080_;
    }

    /** "<item> [count] [snbt]" */
    private static ItemStack stack(String spec) throws Exception {
        String[] p = spec.split("\\s+", 2);
        Item item = BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(p[0]));
        if (!BuiltInRegistries.f_257033_.m_7981_(item).equals(new ResourceLocation(p[0]))) throw new Fail("unknown item " + p[0]);
        String r = p.length > 1 ? p[1] : "";
        int count = 1;
        if (!r.isEmpty() && !r.startsWith("{")) {
            String[] q = r.split("\\s+", 2);
            count = Integer.parseInt(q[0]);
            r = q.length > 1 ? q[1] : "";
        }
        ItemStack s = new ItemStack(item, count);
        if (!r.isEmpty()) s.m_41751_(TagParser.m_129359_(r));
        return s;
    }

    private static String str(ItemStack s) {
        return s.m_41619_() ? "-" : s.m_41613_() + " " + BuiltInRegistries.f_257033_.m_7981_(s.m_41720_()) + (s.m_41783_() == null ? "" : " " + s.m_41783_());
    }

    private static String str(Entity e) {
        return "#" + e.m_19879_() + " " + BuiltInRegistries.f_256780_.m_7981_(e.m_6095_()) + String.format(" (%.1f, %.1f, %.1f)", e.m_20185_(), e.m_20186_(), e.m_20189_())
            + (e instanceof LivingEntity le ? " health " + le.m_21223_() + "/" + le.m_21233_() : "");
    }

    private static String where(ServerPlayer p) {
        return String.format("%.1f %.1f %.1f in %s", p.m_20185_(), p.m_20186_(), p.m_20189_(), p.m_9236_().m_46472_().m_135782_());
    }

    /** A component's text without § formatting codes (for titles and button labels). */
    private static String plain(Component c) { return c.getString().replaceAll("§.", ""); }

    /** GLFW key code for a key name (A, 1, F3, SEMICOLON, LEFT_SHIFT ...); mouse buttons as -1 - button. */
    private static int key(String name) {
        String n = name.toUpperCase().replaceFirst("^(GLFW_)?(KEY_)?", "");
        if (n.length() == 1 && Character.isLetterOrDigit(n.charAt(0))) return n.charAt(0);
        if (n.matches("F\\d{1,2}")) return 289 + Integer.parseInt(n.substring(1));
        return switch (n) {
            case "SPACE" -> 32; case "APOSTROPHE" -> 39; case "COMMA" -> 44; case "MINUS" -> 45; case "PERIOD" -> 46;
            case "SLASH" -> 47; case "SEMICOLON" -> 59; case "EQUAL" -> 61; case "ESCAPE" -> 256; case "ENTER" -> 257;
            case "TAB" -> 258; case "BACKSPACE" -> 259; case "RIGHT" -> 262; case "LEFT" -> 263; case "DOWN" -> 264; case "UP" -> 265;
            case "LEFT_SHIFT" -> 340; case "LEFT_CONTROL" -> 341; case "LEFT_ALT" -> 342;
            case "RIGHT_SHIFT" -> 344; case "RIGHT_CONTROL" -> 345; case "RIGHT_ALT" -> 346;
            case "MOUSE_BUTTON_LEFT", "MOUSE_LEFT" -> -1; case "MOUSE_BUTTON_RIGHT", "MOUSE_RIGHT" -> -2; case "MOUSE_BUTTON_MIDDLE", "MOUSE_MIDDLE" -> -3;
            default -> throw new Fail("unknown key " + name);
        };
    }
}
