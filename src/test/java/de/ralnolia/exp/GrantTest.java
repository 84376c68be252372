/*
 * Checks granting experience with /pxp g (points) and /pxp gl (levels). pexp.cheat allows only
 * oneself, and pexp.cheat.others only named players or the #world and #near groups. Alex, Bob and
 * Steve join before each test, and, as the messages show, commands come from whoever joined last.
 */
package de.ralnolia.exp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class GrantTest extends ServerTest {

    @BeforeEach
    void players() throws Exception {
        start();
        run("join Alex", "join Bob", "join Steve");
    }

    int level(String name) {
        return console.server.getPlayer(name).getLevel();
    }

    @Test
    void grantsToOneself() {
        // 20 points take Steve from level 0 to 1 with 3 to spare, as a level here costs 17 points;
        // the 5 levels then reach 6.
        String out = run("perm pexp.cheat", "/pxp g 20", "/pxp gl 5");
        has(out, "[Steve] [pEXP] You have been granted 20 experience points.", "[Steve] [pEXP] You have been granted 5 experience levels.");
        assertEquals(6, level("Steve"));
    }

    @Test
    void tellsTheSenderOfAGrantToANamedPlayer() {
        String out = run("perm pexp.cheat.others", "/pxp g Alex 50", "/pxp gl Bob 3");
        has(out, "[Steve] [pEXP] You have granted Alex 50 experience points.", "[Steve] [pEXP] You have granted Bob 3 experience levels.");
        hasNot(out, "[Alex]");
        // 50 points: 17 for level 1 and 17 for level 2, with 16 left short of level 3.
        assertEquals(2, level("Alex"));
        assertEquals(3, level("Bob"));
    }

    @Test
    void tellsEachPlayerInTheWorldAndCountsTheDeadApart() {
        // Carl joins and dies, then Steve joins again to send the command; #world reaches the two
        // living others, leaves the sender out, and reports Carl apart.
        run("join Carl", "die", "join Steve");
        String out = run("perm pexp.cheat.others", "/pxp gl #world 5");
        has(out, "[Alex] [pEXP] You have been granted 5 experience levels.", "[Bob] [pEXP] You have been granted 5 experience levels.",
                "[Steve] [pEXP] You have granted 2 people 5 experience levels.", "[Steve] [pEXP]\u00a01 were not affected, because they are currently dead");
        hasNot(out, "[Steve] [pEXP] You have been granted");
        assertEquals(0, level("Carl"));
        assertEquals(0, level("Steve"));
    }

    @Test
    void grantsToThePlayersNearby() {
        // Bob rejoins and moves to x=100; #near then reaches Alex but not Bob.
        run("join Bob", "tp 100 64 0", "join Steve");
        String out = run("perm pexp.cheat.others", "/pxp g #near 20");
        has(out, "[Alex] [pEXP] You have been granted 20 experience points.", "[Steve] [pEXP] You have granted Alex 20 experience points.");
        assertEquals(1, level("Alex"));
        assertEquals(0, level("Bob"));
    }

    @Test
    void refusesWithoutPermissionOrNumber() {
        has(run("/pxp g 5", "/pxp gl Alex 5"), "[Steve] [pEXP] Unknown Command! Use /pxp for help.");
        has(run("perm pexp.cheat", "/pxp g Alex 5", "/pxp g ten"),
                "You can only grant yourself experience points.", "[Steve] [pEXP] ten is not a integer.");
        has(run("join Bob", "perm pexp.cheat.others", "/pxp gl 5", "/pxp gl Alex x", "/pxp gl Nobody 5"),
                "[Bob] [pEXP] You can only grant others experience levels.", "[Bob] [pEXP] x is not a integer.",
                "[Bob] [pEXP] No player matching Nobody found.");
        assertEquals(0, level("Alex"));
    }
}
