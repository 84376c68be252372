/*
 * Checks start-up: a first sale, the default config.yml, an edit to it that survives a restart,
 * the statistics report, the tracking switch, and the console's lack of commands.
 */
package de.ralnolia.exp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class StartTest extends ServerTest {

    @Test
    void loadsThePluginAndSellsAnEnchantment() throws Exception {
        start();
        String out = run("join Steve", "perm pexp.use pexp.cheat", "hold DIAMOND_SWORD", "/pxp gl 40", "/pxp sharpness 3", "/pxp y", "status");
        // 40 granted levels less 15 for Sharpness III leave level 25.
        has(out, "[Steve] [pEXP] Sharpness costs 15.0 experience levels at level III.", "[Steve] [pEXP] Applied enchantment Sharpness at level III.",
                "Steve: level 25, exp 0.0, balance 0.0, holding DIAMOND_SWORD {DAMAGE_ALL=3}");
    }

    @Test
    void writesTheDefaultsAndQuotesAnEditedPriceAfterARestart() throws Exception {
        start();
        has(config(), "payment:\n  method: level", "limitation:\n  method: los\n  count: -1", "plugin:\n  tracking: true", "configversion: 1");
        console.stop();
        // The lazy group stops at the first '3' key under DAMAGE_ALL. In "$142.0" Java reads $1 as
        // the group, since group 14 does not exist, so 15.0 becomes 42.0.
        String edited = config().replaceFirst("(DAMAGE_ALL:\n(  .*\n)*?  '3': )15.0", "$142.0");
        Files.writeString(configFile.toPath(), edited);
        start();
        // The restart must leave the edited file byte for byte as it was.
        assertEquals(edited, config());
        has(run("join Steve", "perm pexp.use", "hold DIAMOND_SWORD", "/pxp sharpness 3"), "costs 42.0 experience levels at level III.");
    }

    @Test
    void reportsThePaymentMethodInUse() throws Exception {
        start("payment:", "  method: exp");
        console.stats.awaitReport(5000);
        assertEquals(1, console.stats.reports.size());
        // Only the exp method counts 1 in the payment-method graph.
        has(console.stats.reports.get(0), "\"plugin\":\"pEXP\",\"version\":\"1.0\"",
                "\"Used payment methods\":{\"Vanilla Experience Levels\":0,\"Vault Economy\":0,\"Vanilla Experience Points\":1}");
    }

    @Test
    void sendsNoReportWithoutTracking() throws Exception {
        start("plugin:", "  tracking: false");
        console.stats.awaitReport(500);
        assertTrue(console.stats.reports.isEmpty());
    }

    @Test
    void hasNoConsoleCommands() throws Exception {
        start();
        has(run("console pxp ls"), "[console] There are currently no console commands :(.");
    }
}
