// Stand-in for Bukkit's ItemStack: an item of some material with its enchantments.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.material.MaterialData;

public class ItemStack {
    private final Material type;
    private final Map<Enchantment, Integer> enchantments = new LinkedHashMap<>();

    /**
     * This stub keeps no amount; in Bukkit this constructor makes a stack of one.
     */
    public ItemStack(Material type) {
        this.type = type;
    }

    public Material getType() { return type; }

    /**
     * Bukkit's MaterialData also carries the item's data value; here it holds only the material.
     */
    public MaterialData getData() { return new MaterialData(type); }

    /** A copy: changing the item does not change it. */
    public Map<Enchantment, Integer> getEnchantments() { return new LinkedHashMap<>(enchantments); }

    public int getEnchantmentLevel(Enchantment enchantment) { return enchantments.getOrDefault(enchantment, 0); }

    public boolean containsEnchantment(Enchantment enchantment) { return enchantments.containsKey(enchantment); }

    public void addEnchantment(Enchantment enchantment, int level) {
        if (level < enchantment.getStartLevel() || level > enchantment.getMaxLevel()) {
            throw new IllegalArgumentException("Enchantment level is either too low or too high (given " + level + ", bounds are " + enchantment.getStartLevel() + " to " + enchantment.getMaxLevel() + ")");
        }
        if (!enchantment.canEnchantItem(this)) {
            throw new IllegalArgumentException("Specified enchantment cannot be applied to this itemstack");
        }
        addUnsafeEnchantment(enchantment, level);
    }

    public void addUnsafeEnchantment(Enchantment enchantment, int level) { enchantments.put(enchantment, level); }

    public int removeEnchantment(Enchantment enchantment) {
        Integer level = enchantments.remove(enchantment);
        return level == null ? 0 : level;
    }
}
