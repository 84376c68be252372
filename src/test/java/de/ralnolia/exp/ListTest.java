/*
 * Checks /pxp and /pxp ls. The help lists only the commands the player's permissions allow. ls
 * shows each enchantment the held item can still take, with the levels above its current one, or
 * says the item is unenchantable or already at the natural maximum.
 */
package de.ralnolia.exp;

import org.bukkit.enchantments.Enchantment;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ListTest extends ServerTest {

    @BeforeEach
    void steve() throws Exception {
        start();
        run("join Steve");
    }

    /**
     * Puts the enchantment straight on the held item, without the plugin or payment.
     */
    void enchant(Enchantment enchantment, int level) {
        console.current.getItemInHand().addEnchantment(enchantment, level);
    }

    @Test
    void listsTheCommandsThePermissionsAllow() {
        has(run("/pxp"), "[Steve] [pEXP] Commands you can access:", "[Steve] [pEXP] You don't have any permissions of this plugin.");
        String out = run("perm pexp.use", "/pxp");
        has(out, "[Steve] /pxp ls - Enchantments you can use on your current tool.", "[Steve] /pxp <Enchantment> <Level> - Enchant your current tool.");
        hasNot(out, "/pxp g ");
        hasNot(out, "You don't have any permissions");
    }

    @Test
    void listsWhatTheItemCanStillTake() {
        has(run("/pxp ls"), "[Steve] [pEXP] Unknown command! Type /pxp for help.");
        run("perm pexp.use", "hold DIAMOND_SWORD");
        // With Sharpness II only levels 3 to 5 remain, and Smite and Bane of Arthropods drop out
        // as they conflict with it.
        enchant(Enchantment.DAMAGE_ALL, 2);
        String out = run("/pxp ls");
        has(out, "[Steve] [pEXP] Enchantments for your Diamond Sword :", "[Steve] Sharpness   [3|4|5]", "[Steve] Knockback   [1|2]",
                "[Steve] Looting   [1|2|3]", "[Steve] You will deal more damage with this sword.");
        hasNot(out, "Smite");
        hasNot(out, "Bane of Arthropods");
        has(run("hold STICK", "/pxp ls"), "[Steve] [pEXP] This item is not enchantable!");
    }

    @Test
    void saysWhenTheItemIsAtItsNaturalMaximum() {
        run("perm pexp.use pexp.noborder pexp.remove", "hold BOW");
        for (Enchantment enchantment : new Enchantment[] {Enchantment.ARROW_DAMAGE, Enchantment.ARROW_KNOCKBACK, Enchantment.ARROW_FIRE, Enchantment.ARROW_INFINITE}) {
            // Each of the four bow enchantments at its maximum leaves nothing to list.
            enchant(enchantment, enchantment.getMaxLevel());
        }
        has(run("/pxp ls"), "[Steve] [pEXP] This Bow is already enchanted to the natural maximum!",
                "[Steve] You can use /pxp max to 'overpower' it.", "[Steve] You can use /pxp rm to remove all enchantments from it.");
        run("hold DIAMOND_LEGGINGS");
        // Protection IV excludes the other protections, leaving the leggings nothing either; the
        // message then uses the plural forms.
        enchant(Enchantment.PROTECTION_ENVIRONMENTAL, 4);
        has(run("/pxp ls"), "[Steve] [pEXP] These Diamond Leggins are already enchanted to the natural maximum!",
                "[Steve] You can use /pxp max to 'overpower' them.");
    }
}
