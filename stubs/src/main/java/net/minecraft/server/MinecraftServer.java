// Stand-in for the host (Minecraft 1.20.1), not its code: only what the mod uses.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;
import dev.architectury.event.events.common.CommandRegistrationEvent;
import dev.architectury.event.events.common.PlayerEvent;
import dev.architectury.event.events.common.TickEvent;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.UUID;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootDataManager;

/**
 * The server: one ServerLevel for the overworld and one per data/<ns>/dimension/*.json on the class path,
 * the player list, the command dispatcher and the loot data. Host methods (plain names) drive it.
 */
public class MinecraftServer {
    private static final Pattern DIMENSION = Pattern.compile("data/([^/]+)/dimension/(.+)\\.json");
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final Commands commands = new Commands();
    private final LootDataManager lootData = new LootDataManager();
    /** Player data saved at quit, by name; read back at the next join. */
    private final Map<String, CompoundTag> savedPlayers = new LinkedHashMap<>();

    public MinecraftServer() {
        levels.put(Level.f_46428_, new ServerLevel(this, Level.f_46428_));
        for (ResourceLocation id : dimensionsOnClassPath())
            levels.computeIfAbsent(ResourceKey.m_135785_(Registries.f_256858_, id), k -> new ServerLevel(this, k));
        CommandRegistrationEvent.EVENT.invoker().register(commands.m_82094_(), new CommandBuildContext() {}, Commands.CommandSelection.INTEGRATED);
    }

    public ServerLevel m_129880_(ResourceKey<Level> key) { return levels.get(key); }
    public ServerLevel m_129783_() { return levels.get(Level.f_46428_); }
    public Iterable<ServerLevel> m_129785_() { return levels.values(); }
    public PlayerList m_6846_() { return playerList; }
    public Commands m_129892_() { return commands; }
    public LootDataManager m_278653_() { return lootData; }

    /** The console's command source (level 4). */
    public CommandSourceStack m_129893_() { return new CommandSourceStack(null, 4, this); }

    public int m_129944_(GameProfile profile) { return playerList.m_11303_(profile) ? 4 : 0; }

    /** Host: one server tick: every level ticks, then the level-post event fires for it. */
    public void tick() {
        for (ServerLevel level : List.copyOf(levels.values())) {
            level.m_8793_(() -> true);
            TickEvent.SERVER_LEVEL_POST.invoker().tick(level);
        }
    }

    /** Host: a player logs in: made anew or read back from the data saved when it quit; the first one gets the client (before the join event, as its connection is there first). */
    public ServerPlayer join(String name) {
        if (playerList.m_11255_(name) != null) throw new IllegalStateException(name + " is already online");
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
        CompoundTag saved = savedPlayers.get(name);
        ServerLevel level = m_129783_();
        if (saved != null && saved.m_128441_("Dimension")) {
            ServerLevel l = m_129880_(ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(saved.m_128461_("Dimension"))));
            if (l != null) level = l;
        }
        ServerPlayer player = new ServerPlayer(this, level, profile);
        if (saved != null) player.m_20258_(saved);
        playerList.add(player);
        level.m_8834_(player);
        if (Minecraft.m_91087_().f_91074_ == null) Minecraft.m_91087_().attach(this, player);
        PlayerEvent.PLAYER_JOIN.invoker().join(player);
        return player;
    }

    /** Host: a player logs out as in the game: the quit event, its data saved for the next join, then its menu closes and it leaves its level. */
    public void quit(String name) {
        ServerPlayer player = playerList.m_11255_(name);
        if (player == null) throw new IllegalStateException(name + " is not online");
        PlayerEvent.PLAYER_QUIT.invoker().quit(player);
        CompoundTag tag = player.m_20240_(new CompoundTag());
        tag.m_128359_("Dimension", player.m_9236_().m_46472_().m_135782_().toString());
        savedPlayers.put(name, tag);
        if (player.f_36096_ != player.f_36095_) player.m_9230_();
        playerList.remove(player);
        player.m_284548_().removePlayer(player);
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ != null && mc.f_91074_.m_20148_().equals(player.m_20148_())) mc.detach();
    }

    /** Host: a dead player respawns in the overworld; the client, if it is this player's, follows. */
    public ServerPlayer respawn(String name) {
        ServerPlayer old = playerList.m_11255_(name);
        if (old == null || !old.m_21224_()) throw new IllegalStateException(name + " is not dead");
        ServerPlayer p = playerList.m_11236_(old, false);
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ != null && mc.f_91074_.m_20148_().equals(p.m_20148_())) mc.attach(this, p);
        return p;
    }

    /** Host: runs a command line (leading '/' optional) for a source; a syntax error is reported to it as a failure. */
    public int runCommand(CommandSourceStack source, String command) { return commands.m_230957_(source, command); }

    public int runCommand(ServerPlayer player, String command) { return runCommand(player.m_20203_(), command); }

    /** Every data/<ns>/dimension/<path>.json in the class path's directories and jars (and jars named by a manifest Class-Path). */
    private static Collection<ResourceLocation> dimensionsOnClassPath() {
        TreeSet<String> roots = new TreeSet<>(), found = new TreeSet<>();
        List<String> todo = new ArrayList<>(List.of(System.getProperty("java.class.path", "").split(java.io.File.pathSeparator)));
        try {
            for (Enumeration<URL> e = MinecraftServer.class.getClassLoader().getResources("data"); e.hasMoreElements(); ) {
                String u = e.nextElement().toString();
                if (u.startsWith("file:")) todo.add(Paths.get(java.net.URI.create(u)).getParent().toString());
                else if (u.startsWith("jar:file:")) todo.add(Paths.get(java.net.URI.create(u.substring(4, u.indexOf("!/")))).toString());
            }
        } catch (IOException ignored) {
        }
        while (!todo.isEmpty()) {
            String entry = todo.remove(todo.size() - 1);
            if (entry.isEmpty() || !roots.add(entry)) continue;
            Path p = Paths.get(entry);
            try {
                if (Files.isDirectory(p)) {
                    try (Stream<Path> s = Files.walk(p)) {
                        s.forEach(f -> found.add(p.relativize(f).toString().replace('\\', '/')));
                    }
                } else if (Files.isRegularFile(p)) {
                    try (JarFile jar = new JarFile(p.toFile())) {
                        jar.stream().forEach(je -> found.add(je.getName()));
                        Manifest mf = jar.getManifest();
                        String cp = mf == null ? null : mf.getMainAttributes().getValue("Class-Path");
                        if (cp != null) for (String c : cp.trim().split("\\s+")) {
                            try {
                                todo.add(Paths.get(p.getParent().toUri().resolve(c)).toString());
                            } catch (RuntimeException ignored) {
                            }
                        }
                    }
                }
            } catch (IOException ignored) {
            }
        }
        List<ResourceLocation> ids = new ArrayList<>();
        for (String f : found) {
            Matcher m = DIMENSION.matcher(f);
            if (m.matches()) ids.add(new ResourceLocation(m.group(1), m.group(2)));
        }
        return ids;
    }
}
