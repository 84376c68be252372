/*
 * Checks the limitation settings with a count of 5. los needs the player to look at an enchanting
 * table, bi needs one bound by a sneaking right-click, and pexp.everywhere lifts either need.
 */
package de.ralnolia.exp;

import org.junit.jupiter.api.Test;

class LimitationTest extends ServerTest {

    @Test
    void needsALookAtATableWithinTheCount() throws Exception {
        start("limitation:", "  method: los", "  count: 5");
        run("join Steve", "perm pexp.use", "hold DIAMOND_SWORD");
        has(run("/pxp ls"), "[Steve] [pEXP] Enchantments for your Diamond Sword :");
        // After the teleport the look check fails, so los refuses the list.
        has(run("tp -3 64 0.5", "/pxp ls"), "[Steve] [pEXP] You have to look at an enchantment-table to use the enchanter.");
        has(run("perm pexp.everywhere", "/pxp ls"), "[Steve] [pEXP] Enchantments for your Diamond Sword :");
    }

    @Test
    void bindsBySneakingAndRightClickingATable() throws Exception {
        start("limitation:", "  method: bi", "  count: 5");
        run("join Steve", "perm pexp.use", "hold DIAMOND_SWORD");
        has(run("/pxp ls"), "[Steve] [pEXP] Please sneak and right-click on an enchantment-table near you to use the enchanter.");
        has(run("click"), "The enchanting window opens.");
        has(run("sneak", "click"), "The enchanting window stays shut.", "[Steve] [pEXP] You are now using this enchantment-table.");
        has(run("click"), "[Steve] [pEXP] You are already using this enchantment-table.");
        has(run("/pxp ls"), "[Steve] [pEXP] Enchantments for your Diamond Sword :");
        // Moving to x=8 puts the bound table out of reach and the binding is lost, so the next
        // list asks for a new one.
        has(run("tp 8 64 0.5", "/pxp ls"), "[Steve] [pEXP] You are too far away from your enchantment-table.");
        has(run("/pxp ls"), "[Steve] [pEXP] Please sneak and right-click");
        // At this spot the click keeps the window shut yet binds nothing.
        String out = run("click");
        has(out, "The enchanting window stays shut.");
        hasNot(out, "You are now using");
        has(run("perm pexp.everywhere", "click", "/pxp ls"), "The enchanting window opens.", "[Steve] [pEXP] Enchantments for your Diamond Sword :");
    }
}
