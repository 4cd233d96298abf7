/*
 * Runs the /puyu team subcommands as players and checks the colored message each one receives. The
 * first test covers create, join, list and a second create under a taken name; the second hands
 * leadership to the other member and then has the former leader use a dungeon stone.
 */
package com.example.template.team;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.template.Game;

import org.junit.jupiter.api.Test;

class TeamCommandTest {

    @Test
    void teamCommandsCreateJoinListAndRefuseATakenName() {
        String out = Game.run("join ann", "join ben", "join cal",
                "as ann /puyu team create red",
                "as ben /puyu team join red",
                "as ben /puyu team list red",
                "as cal /puyu team create red");
        assertTrue(out.contains("[to ann] §a成功创建队伍: red"), out);
        assertTrue(out.contains("[to ben] §a成功加入队伍: red"), out);
        // list marks the leader with a yellow 队长 tag and each member with a gray 成员 tag.
        assertTrue(out.contains("[to ben] §e[队长] ann"), out);
        assertTrue(out.contains("[to ben] §7[成员] ben"), out);
        // cal's create fails because the name red is already taken.
        assertTrue(out.contains("[to cal] §c创建队伍失败，可能名称已存在或你已在队伍中。"), out);
    }

    @Test
    void aFormerLeaderNoLongerCountsAsAcceptedAndMayUseTheirOwnStone() {
        String out = Game.run("join tl1", "join tl2", "as tl1 /puyu team create tlteam", "as tl2 /puyu team join tlteam",
                "as tl1 /puyu team leader tl2",
                "hold tl1 main puyu:dungeon_stone 1 {DungeonLevel:3,DungeonType:\"111\",DungeonTypeFixed:1b}", "use tl1", "quit tl1");
        // The 15-second entry notice shows tl1 could use its own stone after giving up leadership.
        assertTrue(out.contains("[to tl1] §e15秒后进入副本，请保持周围空间安全。"), out);
    }
}
