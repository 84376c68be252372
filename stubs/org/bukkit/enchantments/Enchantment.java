// Stand-in for Bukkit's Enchantment: the 21 enchantments the plug-in names, the item kinds each
// goes on (matched on the material's name) and the groups that conflict with each other.
package org.bukkit.enchantments;

import org.bukkit.inventory.ItemStack;

public enum Enchantment {
    PROTECTION_ENVIRONMENTAL(4, ".*_(HELMET|CHESTPLATE|LEGGINGS|BOOTS)", "protection"),
    PROTECTION_FIRE(4, ".*_(HELMET|CHESTPLATE|LEGGINGS|BOOTS)", "protection"),
    PROTECTION_EXPLOSIONS(4, ".*_(HELMET|CHESTPLATE|LEGGINGS|BOOTS)", "protection"),
    PROTECTION_PROJECTILE(4, ".*_(HELMET|CHESTPLATE|LEGGINGS|BOOTS)", "protection"),
    PROTECTION_FALL(4, ".*_BOOTS", null),
    OXYGEN(3, ".*_HELMET", null),
    WATER_WORKER(1, ".*_HELMET", null),
    DAMAGE_ALL(5, ".*_SWORD", "damage"),
    DAMAGE_UNDEAD(5, ".*_SWORD", "damage"),
    DAMAGE_ARTHROPODS(5, ".*_SWORD", "damage"),
    KNOCKBACK(2, ".*_SWORD", null),
    FIRE_ASPECT(2, ".*_SWORD", null),
    LOOT_BONUS_MOBS(3, ".*_SWORD", null),
    DIG_SPEED(5, ".*_(PICKAXE|AXE|SPADE)", null),
    SILK_TOUCH(1, ".*_(PICKAXE|AXE|SPADE)", "drops"),
    DURABILITY(3, ".*_(PICKAXE|AXE|SPADE)", null),
    LOOT_BONUS_BLOCKS(3, ".*_(PICKAXE|AXE|SPADE)", "drops"),
    ARROW_DAMAGE(5, "BOW", null),
    ARROW_KNOCKBACK(2, "BOW", null),
    ARROW_FIRE(1, "BOW", null),
    ARROW_INFINITE(1, "BOW", null);

    private final int maxLevel;
    private final String items;
    private final String group;

    Enchantment(int maxLevel, String items, String group) {
        this.maxLevel = maxLevel;
        this.items = items;
        this.group = group;
    }

    public static Enchantment getByName(String name) {
        for (Enchantment enchantment : values()) {
            if (enchantment.name().equals(name)) {
                return enchantment;
            }
        }
        return null;
    }

    public String getName() { return name(); }

    public int getStartLevel() { return 1; }

    public int getMaxLevel() { return maxLevel; }

    /**
     * Decides only by matching the material's name against the pattern given with each constant,
     * unlike Bukkit, which asks the enchantment's item target whether it accepts the item.
     */
    public boolean canEnchantItem(ItemStack item) {
        return item.getType().name().matches(items);
    }

    public boolean conflictsWith(Enchantment other) {
        return other == this || (group != null && group.equals(other.group));
    }
}
