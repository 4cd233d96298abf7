/*
 * Keeps teams, pending team invites and battle-invite state in memory, one TeamManager per server,
 * found through get. A player belongs to at most one team, because createTeam and joinTeam both
 * refuse anyone getPlayerTeam already finds. leaveTeam keeps that rule and removes teams that
 * become empty. Invites are stored by team name per target, and joinTeam itself does not consult
 * them. Team holds the leader, members and battle acceptance, and its setLeader keeps the leader
 * inside both sets.
 */
package com.example.template.team;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;

/**
 * Teams live in memory, one store per server: every level of the server sees the same teams.
 */
public class TeamManager {
    /**
     * Keyed weakly by server, so a server no longer referenced elsewhere does not keep its teams
     * alive; get is synchronized because WeakHashMap is not thread-safe.
     */
    private static final Map<MinecraftServer, TeamManager> MANAGERS = new WeakHashMap<>();

    private final Map<String, Team> teams = new HashMap<>();
    // Player -> names of the teams that invited them.
    private final Map<UUID, Set<String>> invites = new HashMap<>();

    public static synchronized TeamManager get(ServerLevel level) {
        // Two levels of the same server share one manager, since the key is the server and not the
        // level.
        return MANAGERS.computeIfAbsent(level.m_7654_(), server -> new TeamManager());
    }

    public Team createTeam(String name, UUID creator) {
        // Returns null both for a taken name and for a creator already in a team.
        if (teams.containsKey(name) || getPlayerTeam(creator) != null) return null;
        Team team = new Team(name, creator);
        teams.put(name, team);
        return team;
    }

    public boolean joinTeam(String name, UUID player) {
        Team team = teams.get(name);
        if (team == null || getPlayerTeam(player) != null) return false;
        // No invite is required here; hasInvite is a separate check.
        team.members.add(player);
        return true;
    }

    // A leaving leader hands the team to the longest-standing member; an empty team is removed.
    public void leaveTeam(UUID player) {
        Team team = getPlayerTeam(player);
        if (team == null) return;
        team.members.remove(player);
        team.accepted.remove(player);
        if (team.members.isEmpty()) {
            teams.remove(team.name);
        } else if (player.equals(team.leader)) {
            // LinkedHashSet iteration yields the member added earliest, and setLeader also moves
            // acceptance to the new leader.
            team.setLeader(team.members.iterator().next());
        }
    }

    public Team getPlayerTeam(UUID player) {
        // Linear scan; the one-team-per-player rule means the first match is the only one.
        for (Team team : teams.values()) {
            if (team.members.contains(player)) return team;
        }
        return null;
    }

    public Team getTeam(String name) {
        return teams.get(name);
    }

    public void invitePlayer(UUID inviter, UUID target) {
        Team team = getPlayerTeam(inviter);
        // Each target gets a set, so repeating an invite from the same team stores it once; an
        // inviter with no team does nothing.
        if (team != null) invites.computeIfAbsent(target, k -> new HashSet<>()).add(team.name);
    }

    public boolean hasInvite(UUID player, String teamName) {
        Set<String> names = invites.get(player);
        return names != null && names.contains(teamName);
    }

    public void removeInvite(UUID player, String teamName) {
        Set<String> names = invites.get(player);
        // The target's entry is dropped once its last invite goes, so the map holds no empty sets.
        if (names != null && names.remove(teamName) && names.isEmpty()) invites.remove(player);
    }

    /**
     * The leader is always a member and an accepted member. A battle invite is open for 1200 ticks
     * (60 s) from startBattleInvite.
     */
    public static class Team {
        private final String name;
        private UUID leader;
        private final Set<UUID> members = new LinkedHashSet<>();
        private final Set<UUID> accepted = new LinkedHashSet<>();
        /**
         * -1 means no battle invite has been started.
         */
        private long inviteStart = -1L;
        private boolean battleStarted;

        Team(String name, UUID leader) {
            this.name = name;
            setLeader(leader);
        }

        public String getName() {
            return name;
        }

        public UUID getLeader() {
            return leader;
        }

        public void setLeader(UUID leader) {
            // Done before the field is replaced, so the outgoing leader loses its acceptance; in
            // the constructor the field is still null. The new leader then joins members, with no
            // change if already there, and accepted.
            accepted.remove(this.leader);
            this.leader = leader;
            members.add(leader);
            accepted.add(leader);
        }

        public Collection<UUID> getMembers() {
            // Read-only views backed by the live sets, so they reflect later changes.
            return Collections.unmodifiableSet(members);
        }

        public Collection<UUID> getAcceptedMembers() {
            return Collections.unmodifiableSet(accepted);
        }

        public void startBattleInvite(long gameTime) {
            inviteStart = gameTime;
        }

        public boolean isInviteValid(long gameTime) {
            // With a start of 5000, the invite is valid up to tick 6199 and lapses at 6200.
            return inviteStart >= 0L && gameTime - inviteStart < 1200L;
        }

        public void acceptBattle(UUID player) {
            // Non-members are ignored, so accepted stays a subset of members.
            if (members.contains(player)) accepted.add(player);
        }

        public void setBattleStarted(boolean started) {
            battleStarted = started;
        }

        public boolean isBattleStarted() {
            return battleStarted;
        }

        public void resetBattle() {
            // Back to just the leader; inviteStart is left as it is.
            accepted.clear();
            accepted.add(leader);
            battleStarted = false;
        }
    }
}
