package de.ralnolia.exp;

import org.bukkit.enchantments.Enchantment;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PurchaseTest extends ServerTest {

    @BeforeEach
    void steveWithASword() throws Exception {
        start();
        run("join Steve", "perm pexp.use", "hold DIAMOND_SWORD");
        console.current.setLevel(40);
    }

    String status() {
        return run("status");
    }

    @Test
    void buysInSteps() {
        // The enchantment alone shows its information and stays chosen, so a later bare level such
        // as ii picks the level.
        String out = run("/pxp sharpness");
        has(out, "[Steve] [pEXP] Information to the Enchantment Sharpness:", "[Steve] Total cost to reach a level: [5.0|10.0|15.0|20.0|25.0]",
                "[Steve] This enchantment can be applied to your current item.");
        has(run("/pxp ii"), "[Steve] [pEXP] Sharpness costs 10.0 experience levels at level II.");
        has(run("/pxp y"), "[Steve] [pEXP] Applied enchantment Sharpness at level II.");
        // 40 levels less 10 for Sharpness II leaves 30.
        has(status(), "level 30", "{DAMAGE_ALL=2}");
    }

    @Test
    void cancels() {
        run("/pxp sharpness 2");
        has(run("/pxp n"), "[Steve] [pEXP] Operation cancelled!");
        // After n nothing is pending, so y is no longer a command.
        has(run("/pxp y"), "[Steve] [pEXP] Unknown command! Type /pxp for help.");
        has(status(), "level 40", "{}");
    }

    @Test
    void readsAliasesJoinedOrAsSeparateWords() {
        has(run("/pxp fire aspect ii"), "[Steve] [pEXP] Fire Aspect costs 15.0 experience levels at level II.");
        has(run("/pxp FireAspect 1"), "[Steve] [pEXP] Fire Aspect costs 10.0 experience levels at level I.");
        has(run("/pxp baneofarthropods 3"), "[Steve] [pEXP] Bane of Arthropods costs 15.0 experience levels at level III.");
        has(run("hold DIAMOND_PICKAXE", "/pxp silktouch"), "[Steve] [pEXP] Information to the Enchantment Silk Touch:");
        has(run("hold DIAMOND_BOOTS", "/pxp featherfalling"), "[Steve] [pEXP] Information to the Enchantment Fall Protection:");
    }

    @Test
    void pricesAnUpgradeAsTheDifference() {
        run("/pxp sharpness 2", "/pxp y");
        // Sharpness IV totals 20, less the 10 already paid for II, so 10; after paying, 30 becomes
        // 20.
        has(run("/pxp damage IV"), "[Steve] [pEXP] Sharpness costs 10.0 experience levels at level IV.");
        run("/pxp y");
        has(status(), "level 20", "{DAMAGE_ALL=4}");
    }

    @Test
    void refusesLevelsItCannotSell() {
        has(run("/pxp sharpness 6"), "[Steve] [pEXP] You cant enchant this high! Maximum level is V.");
        has(run("/pxp sharpness 0"), "[Steve] [pEXP] You can't enchant lower than level 1.");
        has(run("/pxp sharpness xi"), "[Steve] [pEXP] xi can't be parsed to a number!");
        console.current.setLevel(4);
        has(run("/pxp sharpness 1"), "[Steve] [pEXP] You cant afford Sharpness, it costs 5.0 experience levels at level I.");
        console.current.getItemInHand().addEnchantment(Enchantment.DAMAGE_ALL, 3);
        has(run("/pxp sharpness 2"), "[Steve] [pEXP] Your current item is already enchanted this high!");
        // Smite conflicts with the Sharpness already on the sword, while Protection cannot go on a
        // sword at all and answers as an unknown command.
        has(run("/pxp smite 1"), "[Steve] [pEXP] The choosen enchantment cannot be applied to your current tool.");
        has(run("/pxp protection 1"), "[Steve] [pEXP] Unknown command! Type /pxp for help.");
        has(status(), "level 4", "{DAMAGE_ALL=3}");
    }

    @Test
    void appliesWithoutPaymentForFree() {
        console.current.setLevel(0);
        run("perm pexp.free", "/pxp sharpness 3");
        has(run("/pxp y"), "[Steve] [pEXP] Applied enchantment Sharpness at level III.");
        has(status(), "level 0", "{DAMAGE_ALL=3}");
    }

    @Test
    void appliesAtOnceAboveTheMaximumWithNoborder() {
        // With pexp.noborder the level is applied at once, with no confirmation, no price and no
        // maximum. X, IX and VII print in Roman numerals but 12 in digits.
        has(run("perm pexp.noborder", "/pxp sharpness 10"), "[Steve] [pEXP] Applied enchantment Sharpness at level X.");
        has(run("/pxp protection 12"), "[Steve] [pEXP] Applied enchantment Protection at level 12.");
        // A second level replaces the first rather than adding to it.
        has(run("/pxp knockback 1", "/pxp knockback 7"), "[Steve] [pEXP] Applied enchantment Knockback at level VII.");
        // A bare number picks the level for the enchantment chosen just before.
        has(run("/pxp fire aspect 1", "/pxp fire aspect", "/pxp 9"), "[Steve] [pEXP] Applied enchantment Fire Aspect at level IX.");
        has(status(), "level 40", "{DAMAGE_ALL=10, PROTECTION_ENVIRONMENTAL=12, KNOCKBACK=7, FIRE_ASPECT=9}");
    }

    @Test
    void overpowersAndStripsTheItem() {
        has(run("/pxp max", "/pxp rm"), "[Steve] [pEXP] Unknown command! Type /pxp for help.");
        has(run("perm pexp.noborder", "/pxp max"), "[Steve] [pEXP] Item overpowered.");
        // max sets every enchantment to 127, even those for armour and bows.
        has(status(), "PROTECTION_ENVIRONMENTAL=127", "DAMAGE_ALL=127", "ARROW_INFINITE=127");
        has(run("perm pexp.remove", "/pxp rm"), "[Steve] [pEXP] Enchantments removed.");
        has(status(), "holding DIAMOND_SWORD {}");
    }
}
