/*
 * Checks the payment methods: exp, money through Vault, and levels, which also serve when Vault is
 * absent or the method is unknown. buySharpness joins Steve, buys Sharpness at the given level,
 * confirms and prints his status.
 */
package de.ralnolia.exp;

import org.junit.jupiter.api.Test;

class PaymentTest extends ServerTest {

    String buySharpness(int level) {
        return run("join Steve", "perm pexp.use", "hold DIAMOND_SWORD", "/pxp sharpness " + level, "/pxp y", "status");
    }

    @Test
    void takesExperiencePointsAcrossLevels() throws Exception {
        start("payment:", "  method: exp");
        run("join Steve");
        console.current.setLevel(2);
        console.current.giveExp(5);
        // Level 2 plus 5 points is 39 points at 17 a level; paying 15 leaves 24, that is level 1
        // with 7/17 = 0.4117647.
        has(buySharpness(3), "[Steve] [pEXP] Sharpness costs 15.0 experience points at level III.",
                "Steve: level 1, exp 0.4117647, balance 0.0, holding DIAMOND_SWORD {DAMAGE_ALL=3}");
        // Efficiency V costs 25 points, one more than the 24 left, so nothing changes.
        has(run("hold DIAMOND_AXE", "/pxp efficiency 5"), "[Steve] [pEXP] You cant afford Efficiency, it costs 25.0 experience points at level V.");
        has(run("status"), "level 1, exp 0.4117647");
    }

    @Test
    void takesMoneyThroughVault() throws Exception {
        start("payment:", "  method: money");
        run("join Steve", "money 20");
        has(buySharpness(3), "[Steve] [pEXP] Sharpness costs 15.0 coins at level III.",
                "Steve: level 0, exp 0.0, balance 5.0, holding DIAMOND_SWORD {DAMAGE_ALL=3}");
        // Sharpness V costs only the 10 beyond the 15 paid for III, still more than the 5 left.
        has(run("/pxp sharpness 5"), "[Steve] [pEXP] You cant afford Sharpness, it costs 10.0 coins at level V.");
    }

    @Test
    void takesLevelsWhenVaultIsMissing() throws Exception {
        start(false, "payment:", "  method: money");
        run("join Steve", "money 20");
        has(buySharpness(1), "[Steve] [pEXP] You cant afford Sharpness, it costs 5.0 experience levels at level I.");
    }

    @Test
    void takesLevelsForAnUnknownMethod() throws Exception {
        start("payment:", "  method: gold");
        run("join Steve");
        console.current.setLevel(7);
        has(buySharpness(1), "[Steve] [pEXP] Sharpness costs 5.0 experience levels at level I.", "Steve: level 2,");
    }
}
