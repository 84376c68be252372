package de.ralnolia.exp;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class StartTest extends ServerTest {

    @Test
    void loadsThePluginAndSellsAnEnchantment() throws Exception {
        start();
        String out = run("join Steve", "perm pexp.use pexp.cheat", "hold DIAMOND_SWORD", "/pxp gl 40", "/pxp sharpness 3", "/pxp y", "status");
        assertTrue(out.contains("[Steve] [pEXP] Sharpness costs 15.0 experience levels at level III."), out);
        assertTrue(out.contains("[Steve] [pEXP] Applied enchantment Sharpness at level III."), out);
        assertTrue(out.contains("Steve: level 25, exp 0.0, balance 0.0, holding DIAMOND_SWORD {DAMAGE_ALL=3}"), out);
    }
}
