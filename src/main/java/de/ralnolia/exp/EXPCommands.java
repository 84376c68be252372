/*
 * Handles the pxp chat command for players. It lists the enchantments the held item can still
 * take, prints details and prices for one enchantment, and sells enchantments at configured prices
 * through a quote-then-confirm exchange; it also grants experience points or levels, overpowers an
 * item or strips its enchantments. The constructor fills lookup tables that onCommand reads to
 * turn typed aliases and roman numerals into internal names and numbers, and internal names and
 * materials into chat text. One purchase spans two or three calls to onCommand, linked by a
 * per-player string kept in plugin.session. Prices come from plugin.config.costs and money moves
 * through plugin.manager.
 */
package de.ralnolia.exp;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * One instance serves every player. Apart from the plugin reference, its state is the lookup maps,
 * which are filled in the constructor and only read by onCommand. Anything that must survive
 * between two commands of the same player is kept in plugin.session under the player's name, not
 * in this object.
 */
public class EXPCommands
{
        /**
         * Source of everything outside this class that onCommand uses: the session store keyed by
         * player name, the cost table in config, the manager used for canAfford, pay and
         * getCurrencyName, the canEnchant gate, and the server used to look players up by name.
         */
        private EXPPlugin plugin;
        /**
         * Maps internal enchantment names, the same args Enchantment.getByName accepts and the
         * code compares with Enchantment.getName, to the titles printed in chat. Every quote,
         * refusal and "Applied enchantment" message looks the title up here by target.getName(),
         * so each enchantment the command can handle needs an entry or its title prints as null.
         */
        Map<String, String> enchtit;
        /**
         * One-sentence summaries keyed like enchtit, printed by the list subcommand under each
         * enchantment's title and level list.
         */
        Map<String, String> enchdesc;
        /**
         * Turns levels 1 to 10 into roman numerals for display. The "Applied enchantment" messages
         * check containsKey first and fall back to the decimal number, so level 127 prints as 127.
         * The price and maximum-level messages call get directly.
         */
        Map<Integer, String> enchlvl;
        /**
         * Detail text for the info view, keyed like enchtit. Each '_' ends one chat line when the
         * text is split before sending, and the %CST% marker is replaced by the bracketed list of
         * configured prices.
         */
        Map<String, String> enchdescd;
        /**
         * Lowercase roman numerals mapped back to numbers. They are read only after
         * Integer.parseInt has rejected a level argument. Callers lowercase the argument first, so
         * "IV", "iv" and "Iv" all give 4.
         */
        Map<String, Integer> enchlvll;
        /**
         * Lowercase aliases a player may type, mapped to internal enchantment names; several
         * aliases can point to the same name. Aliases containing '_' can be typed with the
         * underscores removed or as separate words, which the alias loop in onCommand handles.
         */
        Map<String, String> encha;
        /**
         * Materials mapped to the colored opening of a sentence with the matching verb, such as
         * "These Iron Boots are ". The list subcommand completes it with "already enchanted to the
         * natural maximum!". Materials absent here get a generic sentence instead.
         */
        Map<Material, String> enchtargsd;
        /**
         * Materials mapped to a gold display name with a trailing space. The name is used only in
         * the header of the enchantment list.
         */
        Map<Material, String> enchtargs;
        /**
         * Materials whose names are plural. The list subcommand uses it only to pick "them." over
         * "it." when suggesting max or rm for an item that has nothing left to offer.
         */
        List<Material> plurals;

        /**
         * Only stores the plugin reference and fills the tables. Nothing here reads config,
         * sessions, permissions or players, so every lookup value is fixed from construction on.
         */
        public EXPCommands(EXPPlugin instance)
        {
            this.plugin = instance;

            /* Init maps */
            this.enchtit = new HashMap<String, String>();
            this.enchtit.put("DURABILITY", "Unbreaking");
            this.enchtit.put("PROTECTION_ENVIRONMENTAL", "Protection");
            this.enchtit.put("LOOT_BONUS_BLOCKS", "Fortune");
            this.enchtit.put("PROTECTION_FIRE", "Fire Protection");
            this.enchtit.put("DIG_SPEED", "Efficiency");
            this.enchtit.put("PROTECTION_FALL", "Fall Protection");
            this.enchtit.put("SILK_TOUCH", "Silk Touch");
            this.enchtit.put("PROTECTION_EXPLOSIONS", "Blast Protection");
            this.enchtit.put("PROTECTION_PROJECTILE", "Projectile Protection");
            this.enchtit.put("OXYGEN", "Respiration");
            this.enchtit.put("WATER_WORKER", "Aqua Affinity");
            this.enchtit.put("ARROW_INFINITE", "Infinity");
            this.enchtit.put("DAMAGE_UNDEAD", "Smite");
            this.enchtit.put("ARROW_FIRE", "Flame");
            this.enchtit.put("DAMAGE_ALL", "Sharpness");
            this.enchtit.put("ARROW_KNOCKBACK", "Punch");
            this.enchtit.put("KNOCKBACK", "Knockback");
            this.enchtit.put("ARROW_DAMAGE", "Power");
            this.enchtit.put("DAMAGE_ARTHROPODS", "Bane of Arthropods");
            this.enchtit.put("LOOT_BONUS_MOBS", "Looting");
            this.enchtit.put("FIRE_ASPECT", "Fire Aspect");

            this.enchdesc = new HashMap<String, String>();
            this.enchdesc.put("DURABILITY", "Tool will take longer to break.");
            this.enchdesc.put("PROTECTION_ENVIRONMENTAL", "You will take less damage.");
            this.enchdesc.put("LOOT_BONUS_BLOCKS", "Blocks will have a chance to drop more.");
            this.enchdesc.put("PROTECTION_FIRE", "You will take less damage from fire.");
            this.enchdesc.put("DIG_SPEED", "The tool will mine faster.");
            this.enchdesc.put("PROTECTION_FALL", "You will take less falldamage.");
            this.enchdesc.put("SILK_TOUCH", "Mined will blocks drop as they are, e.g. Grass drops Grass.");
            this.enchdesc.put("PROTECTION_EXPLOSIONS", "You will take less damage from explosions");
            this.enchdesc.put("PROTECTION_PROJECTILE", "You will take less damage from projectiles");
            this.enchdesc.put("OXYGEN", "You will be able to breathe longer underwater and in blocks.");
            this.enchdesc.put("WATER_WORKER", "You will mine block faster underwater.");
            this.enchdesc.put("ARROW_INFINITE", "This bow will not need arrows anymore.");
            this.enchdesc.put("DAMAGE_UNDEAD", "You will deal more damage to undead creatures with this sword.");
            this.enchdesc.put("ARROW_FIRE", "Arrows will set victims on fire.");
            this.enchdesc.put("DAMAGE_ALL", "You will deal more damage with this sword.");
            this.enchdesc.put("ARROW_KNOCKBACK", "Arrows will knock victims back.");
            this.enchdesc.put("KNOCKBACK", "This sword will knock victims back further.");
            this.enchdesc.put("ARROW_DAMAGE", "Arrows will deal more damage.");
            this.enchdesc.put("DAMAGE_ARTHROPODS", "You will deal more damage to arthropods with this sword.");
            this.enchdesc.put("LOOT_BONUS_MOBS", "Mobs will have a chance to drop more.");
            this.enchdesc.put("FIRE_ASPECT", "Victims may be set on fire.");

            this.enchlvl = new HashMap<Integer, String>();
            this.enchlvl.put(Integer.valueOf(1), "I");
            this.enchlvl.put(Integer.valueOf(2), "II");
            this.enchlvl.put(Integer.valueOf(3), "III");
            this.enchlvl.put(Integer.valueOf(4), "IV");
            this.enchlvl.put(Integer.valueOf(5), "V");
            this.enchlvl.put(Integer.valueOf(6), "VI");
            this.enchlvl.put(Integer.valueOf(7), "VII");
            this.enchlvl.put(Integer.valueOf(8), "VIII");
            this.enchlvl.put(Integer.valueOf(9), "IX");
            this.enchlvl.put(Integer.valueOf(10), "X");

            this.enchdescd = new HashMap<String, String>();
            // Each segment starts with its own AQUA code because the segments are sent as separate
            // chat messages. Example: with positive configured prices 10.0 and 20.0 for
            // DURABILITY, the third message reads "Total cost to reach a level: [10.0|20.0]".
            this.enchdescd.put("DURABILITY", ChatColor.AQUA + "This enchantment makes your tool more durable._" + ChatColor.AQUA + "For each level the chance of your item to lose an durability point is lowered by 25%._" + ChatColor.AQUA + "Total cost to reach a level: %CST%");
            this.enchdescd.put("PROTECTION_ENVIRONMENTAL", ChatColor.AQUA + "This enchantment adds protection from all damage to your armor._" + ChatColor.AQUA + "This enchantment conflicts with all other protection types except feather falling._" + ChatColor.AQUA + "Total cost to reach a level: %CST%");
            this.enchdescd.put("LOOT_BONUS_BLOCKS", ChatColor.AQUA + "Tools with this enchantment have a chance to drop more than the normal drop of a block._" + ChatColor.AQUA + "Level I gives a chance of 33%, level III a chance of 120%._" + ChatColor.AQUA + "Total cost to reach a level: %CST%");
            this.enchdescd.put("PROTECTION_FIRE", ChatColor.AQUA + "This enchantment adds protection from all fire-damage to your armor._" + ChatColor.AQUA + "This enchantment conflicts with all other protection types except feather falling._" + ChatColor.AQUA + "Total cost to reach a level: %CST%");
            this.enchdescd.put("DIG_SPEED", ChatColor.AQUA + "This enchantment allows you to mine blocks faster._" + ChatColor.AQUA + "For each level you mine blocks 50% faster._" + ChatColor.AQUA + "Total cost to reach a level: %CST%");
            this.enchdescd.put("PROTECTION_FALL", ChatColor.AQUA + "This enchantment adds protection from all falldamage to your armor._" + ChatColor.AQUA + "You can use it to prevent damage from ender pearls._" + ChatColor.AQUA + "Total cost to reach a level: %CST%");
            this.enchdescd.put("SILK_TOUCH", ChatColor.AQUA + "This enchantment allows you to mine blocks as they are._" + ChatColor.AQUA + "E.g. stone drops stone not cobblestone._" + ChatColor.AQUA + "Total cost to reach a level: %CST%");
            this.enchdescd.put("PROTECTION_EXPLOSIONS", ChatColor.AQUA + "This enchantment adds protection from explosions to your armor._" + ChatColor.AQUA + "This enchantment conflicts with all other protection types except feather falling._" + ChatColor.AQUA + "Total cost to reach a level: %CST%");
            this.enchdescd.put("PROTECTION_PROJECTILE", ChatColor.AQUA + "This enchantment adds protection from projectile-damage to your armor._" + ChatColor.AQUA + "This enchantment conflicts with all other projects types except feather falling._" + ChatColor.AQUA + "Total cost to reach a level: %CST%");
            this.enchdescd.put("OXYGEN", ChatColor.AQUA + "This enchantment allows you to stay underwater for a longer period of time._" + ChatColor.AQUA + "For each level you can dive 13 seconds longer._" + ChatColor.AQUA + "Total cost to reach a level: %CST%");
            this.enchdescd.put("WATER_WORKER", ChatColor.AQUA + "This enchantment allows you to mine faster underwater._" + ChatColor.AQUA + "It is good to combine it with respiration._" + ChatColor.AQUA + "Total cost to reach a level: %CST%");
            this.enchdescd.put("ARROW_INFINITE", ChatColor.AQUA + "With this enchantment you have an infinite amount of arrows._" + ChatColor.AQUA + "You need an arrow in your inventory to use it._" + ChatColor.AQUA + "Total cost to reach a level: %CST%");
            this.enchdescd.put("DAMAGE_UNDEAD", ChatColor.AQUA + "With this enchantment you deal more damage to undead mobs._" + ChatColor.AQUA + "It conflicts with all of other damage enchantments._" + ChatColor.AQUA + "Total cost to reach a level: %CST%");
            this.enchdescd.put("ARROW_FIRE", ChatColor.AQUA + "With this enchantment your arrows can set their victims on fire._" + ChatColor.AQUA + "It is useless to nether mobs because they are immune to fire._" + ChatColor.AQUA + "Total cost to reach a level: %CST%");
            this.enchdescd.put("DAMAGE_ALL", ChatColor.AQUA + "With this enchantment you deal more damage to mobs._" + ChatColor.AQUA + "It conflicts with all other damage enchantments._" + ChatColor.AQUA + "Total cost to reach a level: %CST%");
            this.enchdescd.put("ARROW_KNOCKBACK", ChatColor.AQUA + "With this enchantment arrows knock their victims back further._" + ChatColor.AQUA + "Total cost to reach a level: %CST%");
            this.enchdescd.put("KNOCKBACK", ChatColor.AQUA + "With this enchantment your sword knocks your victims back further._" + ChatColor.AQUA + "The knockback of this enchantment does NOT add up with the knockback dealt while sprinting._" + ChatColor.AQUA + "Total cost to reach a level: %CST%");
            this.enchdescd.put("ARROW_DAMAGE", ChatColor.AQUA + "With this enchantment your arrows deal more damage._" + ChatColor.AQUA + "At Level I the damage dealt is multiplied by 1.5, for each level from II the multiplier is increased by .25._" + ChatColor.AQUA + "Total cost to reach a level: %CST%");
            this.enchdescd.put("DAMAGE_ARTHROPODS", ChatColor.AQUA + "With this enchantment you deal more damage to arthropods._" + ChatColor.AQUA + "It conflicts with all other damage enchantments._" + ChatColor.AQUA + "Total cost to reach a level: %CST%");
            this.enchdescd.put("LOOT_BONUS_MOBS", ChatColor.AQUA + "With this enchantment mobs have a chance to drop more than normal._" + ChatColor.AQUA + "Wool, Spider Eyes, Raw and Cooked Chicken are not affected by this enchantment._" + ChatColor.AQUA + "Total cost to reach a level: %CST%");
            this.enchdescd.put("FIRE_ASPECT", ChatColor.AQUA + "With this enchantment your sword is able to set your victims on fire._" + ChatColor.AQUA + "The Level of this enchantment affects the burning duration._" + ChatColor.AQUA + "Total cost to reach a level: %CST%");

            this.enchlvll = new HashMap<String, Integer>();
            // Only one to ten are accepted in roman form. Arguments such as "xi" or "xx" are not
            // keys, so they fail as levels just like any other unparsable text.
            this.enchlvll.put("i", Integer.valueOf(1));
            this.enchlvll.put("ii", Integer.valueOf(2));
            this.enchlvll.put("iii", Integer.valueOf(3));
            this.enchlvll.put("iv", Integer.valueOf(4));
            this.enchlvll.put("v", Integer.valueOf(5));
            this.enchlvll.put("vi", Integer.valueOf(6));
            this.enchlvll.put("vii", Integer.valueOf(7));
            this.enchlvll.put("viii", Integer.valueOf(8));
            this.enchlvll.put("ix", Integer.valueOf(9));
            this.enchlvll.put("x", Integer.valueOf(10));

            this.encha = new HashMap<String, String>();
            // Single-word keys are compared with the lowercased first argument. "Unbreaking",
            // "UNBREAKING" and "stability" therefore all resolve to DURABILITY.
            this.encha.put("durability", "DURABILITY");
            this.encha.put("unbreaking", "DURABILITY");
            this.encha.put("stability", "DURABILITY");
            this.encha.put("protection", "PROTECTION_ENVIRONMENTAL");
            this.encha.put("protect", "PROTECTION_ENVIRONMENTAL");
            this.encha.put("shield", "PROTECTION_ENVIRONMENTAL");
            this.encha.put("fortune", "LOOT_BONUS_BLOCKS");
            this.encha.put("luck", "LOOT_BONUS_BLOCKS");
            // Example of an underscore alias: "fire_protection" matches "/pxp fireprotection 2" as
            // one joined word and "/pxp fire protection 2" as two words. In both cases the
            // argument right after the alias is read as the level.
            this.encha.put("fire_protection", "PROTECTION_FIRE");
            this.encha.put("fire_guard", "PROTECTION_FIRE");
            this.encha.put("digspeed", "DIG_SPEED");
            this.encha.put("efficiency", "DIG_SPEED");
            this.encha.put("effi", "DIG_SPEED");
            this.encha.put("feather_falling", "PROTECTION_FALL");
            this.encha.put("fall_protection", "PROTECTION_FALL");
            this.encha.put("fall_protect", "PROTECTION_FALL");
            this.encha.put("silk_touch", "SILK_TOUCH");
            this.encha.put("blast_protection", "PROTECTION_EXPLOSIONS");
            this.encha.put("blast_protect", "PROTECTION_EXPLOSIONS");
            this.encha.put("blast_shield", "PROTECTION_EXPLOSIONS");
            this.encha.put("projectile_protection", "PROTECTION_PROJECTILE");
            this.encha.put("projectile_protect", "PROTECTION_PROJECTILE");
            this.encha.put("ballistic_vest", "PROTECTION_PROJECTILE");
            this.encha.put("oxygen", "OXYGEN");
            this.encha.put("respiration", "OXYGEN");
            this.encha.put("aqua_affinity", "WATER_WORKER");
            this.encha.put("water_worker", "WATER_WORKER");
            this.encha.put("infinity", "ARROW_INFINITE");
            this.encha.put("infinite_arrow", "ARROW_INFINITE");
            this.encha.put("bane_undead", "DAMAGE_UNDEAD");
            this.encha.put("undead_damage", "DAMAGE_UNDEAD");
            this.encha.put("smite", "DAMAGE_UNDEAD");
            this.encha.put("flame", "ARROW_FIRE");
            this.encha.put("fire_arrow", "ARROW_FIRE");
            this.encha.put("sharpness", "DAMAGE_ALL");
            this.encha.put("damage", "DAMAGE_ALL");
            this.encha.put("punch", "ARROW_KNOCKBACK");
            this.encha.put("arrow_knockback", "ARROW_KNOCKBACK");
            this.encha.put("knockback", "KNOCKBACK");
            this.encha.put("power", "ARROW_DAMAGE");
            this.encha.put("arrow_damage", "ARROW_DAMAGE");
            this.encha.put("bane_of_arthropods", "DAMAGE_ARTHROPODS");
            this.encha.put("arthropods_damage", "DAMAGE_ARTHROPODS");
            this.encha.put("arthropods", "DAMAGE_ARTHROPODS");
            this.encha.put("arthropod_damage", "DAMAGE_ARTHROPODS");
            this.encha.put("arthros", "DAMAGE_ARTHROPODS");
            this.encha.put("looting", "LOOT_BONUS_MOBS");
            this.encha.put("loot", "LOOT_BONUS_MOBS");
            this.encha.put("fire_aspect", "FIRE_ASPECT");

            // Lookups use the held item's getData().getItemType(). A material that is not listed,
            // such as a block or a non-armor item, makes the caller fall back to its generic
            // wording.
            this.enchtargsd = new EnumMap<Material, String>(Material.class);
            this.enchtargsd.put(Material.BOW, "This " + ChatColor.GOLD + "Bow" + ChatColor.RED + " is ");
            this.enchtargsd.put(Material.CHAINMAIL_BOOTS, "These " + ChatColor.GOLD + "Chainmail Boots" + ChatColor.RED + " are ");
            this.enchtargsd.put(Material.CHAINMAIL_CHESTPLATE, "This " + ChatColor.GOLD + "Chainmail Chestplate" + ChatColor.RED + " is ");
            this.enchtargsd.put(Material.CHAINMAIL_HELMET, "This " + ChatColor.GOLD + "Chainmail Helmet" + ChatColor.RED + " is ");
            this.enchtargsd.put(Material.CHAINMAIL_LEGGINGS, "These " + ChatColor.GOLD + "Chainmail Leggins" + ChatColor.RED + " are ");
            this.enchtargsd.put(Material.DIAMOND_AXE, "This " + ChatColor.GOLD + "Diamond Axe" + ChatColor.RED + " is ");
            this.enchtargsd.put(Material.DIAMOND_BOOTS, "These " + ChatColor.GOLD + "Diamond Boots" + ChatColor.RED + " are ");
            this.enchtargsd.put(Material.DIAMOND_CHESTPLATE, "This " + ChatColor.GOLD + "Diamond Chestplate" + ChatColor.RED + " is ");
            this.enchtargsd.put(Material.DIAMOND_HELMET, "This " + ChatColor.GOLD + "Diamond Helmet" + ChatColor.RED + " is ");
            this.enchtargsd.put(Material.DIAMOND_LEGGINGS, "These " + ChatColor.GOLD + "Diamond Leggins" + ChatColor.RED + " are ");
            this.enchtargsd.put(Material.DIAMOND_PICKAXE, "This " + ChatColor.GOLD + "Diamond Pickaxe" + ChatColor.RED + " is ");
            this.enchtargsd.put(Material.DIAMOND_SPADE, "This " + ChatColor.GOLD + "Diamond Shovel" + ChatColor.RED + " is ");
            this.enchtargsd.put(Material.DIAMOND_SWORD, "This " + ChatColor.GOLD + "Diamond Sword" + ChatColor.RED + " is ");
            this.enchtargsd.put(Material.GOLD_AXE, "This " + ChatColor.GOLD + "Gold Axe" + ChatColor.RED + " is ");
            this.enchtargsd.put(Material.GOLD_BOOTS, "These " + ChatColor.GOLD + "Gold Boots" + ChatColor.RED + " are ");
            this.enchtargsd.put(Material.GOLD_CHESTPLATE, "This " + ChatColor.GOLD + "Gold Chestplate" + ChatColor.RED + " is ");
            this.enchtargsd.put(Material.GOLD_HELMET, "This " + ChatColor.GOLD + "Gold Helmet" + ChatColor.RED + " is ");
            this.enchtargsd.put(Material.GOLD_LEGGINGS, "These " + ChatColor.GOLD + "Gold Leggins" + ChatColor.RED + " are ");
            this.enchtargsd.put(Material.GOLD_PICKAXE, "This " + ChatColor.GOLD + "Gold Pickaxe" + ChatColor.RED + " is ");
            this.enchtargsd.put(Material.GOLD_SPADE, "This " + ChatColor.GOLD + "Gold Shovel" + ChatColor.RED + " is ");
            this.enchtargsd.put(Material.GOLD_SWORD, "This " + ChatColor.GOLD + "Gold Sword" + ChatColor.RED + " is ");
            this.enchtargsd.put(Material.IRON_AXE, "This " + ChatColor.GOLD + "Iron Axe" + ChatColor.RED + " is ");
            this.enchtargsd.put(Material.IRON_BOOTS, "These " + ChatColor.GOLD + "Iron Boots" + ChatColor.RED + " are ");
            this.enchtargsd.put(Material.IRON_CHESTPLATE, "This " + ChatColor.GOLD + "Iron Chestplate" + ChatColor.RED + " is ");
            this.enchtargsd.put(Material.IRON_HELMET, "This " + ChatColor.GOLD + "Iron Helmet" + ChatColor.RED + " is ");
            this.enchtargsd.put(Material.IRON_LEGGINGS, "These " + ChatColor.GOLD + "Iron Leggins" + ChatColor.RED + " are ");
            this.enchtargsd.put(Material.IRON_PICKAXE, "This " + ChatColor.GOLD + "Iron Pickaxe" + ChatColor.RED + " is ");
            this.enchtargsd.put(Material.IRON_SPADE, "This " + ChatColor.GOLD + "Iron Shovel" + ChatColor.RED + " is ");
            this.enchtargsd.put(Material.IRON_SWORD, "This " + ChatColor.GOLD + "Iron Sword" + ChatColor.RED + " is ");
            this.enchtargsd.put(Material.LEATHER_BOOTS, "These " + ChatColor.GOLD + "Leather Boots" + ChatColor.RED + " are ");
            this.enchtargsd.put(Material.LEATHER_CHESTPLATE, "This " + ChatColor.GOLD + "Leather Tunic" + ChatColor.RED + " is ");
            this.enchtargsd.put(Material.LEATHER_HELMET, "This " + ChatColor.GOLD + "Leather Cap" + ChatColor.RED + " is ");
            this.enchtargsd.put(Material.LEATHER_LEGGINGS, "These " + ChatColor.GOLD + "Leather Pants" + ChatColor.RED + " are ");
            this.enchtargsd.put(Material.STONE_AXE, "This " + ChatColor.GOLD + "Stone Axe" + ChatColor.RED + " is ");
            this.enchtargsd.put(Material.STONE_PICKAXE, "This " + ChatColor.GOLD + "Stone Pickaxe" + ChatColor.RED + " is ");
            this.enchtargsd.put(Material.STONE_SPADE, "This " + ChatColor.GOLD + "Stone Shovel" + ChatColor.RED + " is ");
            this.enchtargsd.put(Material.STONE_SWORD, "This " + ChatColor.GOLD + "Stone Sword" + ChatColor.RED + " is ");
            this.enchtargsd.put(Material.WOOD_AXE, "This " + ChatColor.GOLD + "Wood Axe" + ChatColor.RED + " is ");
            this.enchtargsd.put(Material.WOOD_PICKAXE, "This " + ChatColor.GOLD + "Wood Pickaxe" + ChatColor.RED + " is ");
            this.enchtargsd.put(Material.WOOD_SPADE, "This " + ChatColor.GOLD + "Wood Spade" + ChatColor.RED + " is ");
            this.enchtargsd.put(Material.WOOD_SWORD, "This " + ChatColor.GOLD + "Wood Sword" + ChatColor.RED + " is ");

            this.enchtargs = new EnumMap<Material, String>(Material.class);
            this.enchtargs.put(Material.BOW, ChatColor.GOLD + "Bow ");
            this.enchtargs.put(Material.CHAINMAIL_BOOTS, ChatColor.GOLD + "Chainmail Boots ");
            this.enchtargs.put(Material.CHAINMAIL_CHESTPLATE, ChatColor.GOLD + "Chainmail Chestplate ");
            this.enchtargs.put(Material.CHAINMAIL_HELMET, ChatColor.GOLD + "Chainmail Helmet ");
            this.enchtargs.put(Material.CHAINMAIL_LEGGINGS, ChatColor.GOLD + "Chainmail Leggins ");
            this.enchtargs.put(Material.DIAMOND_AXE, ChatColor.GOLD + "Diamond Axe ");
            this.enchtargs.put(Material.DIAMOND_BOOTS, ChatColor.GOLD + "Diamond Boots ");
            this.enchtargs.put(Material.DIAMOND_CHESTPLATE, ChatColor.GOLD + "Diamond Chestplate ");
            this.enchtargs.put(Material.DIAMOND_HELMET, ChatColor.GOLD + "Diamond Helmet ");
            this.enchtargs.put(Material.DIAMOND_LEGGINGS, ChatColor.GOLD + "Diamond Leggins ");
            this.enchtargs.put(Material.DIAMOND_PICKAXE, ChatColor.GOLD + "Diamond Pickaxe ");
            this.enchtargs.put(Material.DIAMOND_SPADE, ChatColor.GOLD + "Diamond Shovel ");
            this.enchtargs.put(Material.DIAMOND_SWORD, ChatColor.GOLD + "Diamond Sword ");
            this.enchtargs.put(Material.GOLD_AXE, ChatColor.GOLD + "Gold Axe ");
            this.enchtargs.put(Material.GOLD_BOOTS, ChatColor.GOLD + "Gold Boots ");
            this.enchtargs.put(Material.GOLD_CHESTPLATE, ChatColor.GOLD + "Gold Chestplate ");
            this.enchtargs.put(Material.GOLD_HELMET, ChatColor.GOLD + "Gold Helmet ");
            this.enchtargs.put(Material.GOLD_LEGGINGS, ChatColor.GOLD + "Gold Leggins ");
            this.enchtargs.put(Material.GOLD_PICKAXE, ChatColor.GOLD + "Gold Pickaxe ");
            this.enchtargs.put(Material.GOLD_SPADE, ChatColor.GOLD + "Gold Shovel ");
            this.enchtargs.put(Material.GOLD_SWORD, ChatColor.GOLD + "Gold Sword ");
            this.enchtargs.put(Material.IRON_AXE, ChatColor.GOLD + "Iron Axe ");
            this.enchtargs.put(Material.IRON_BOOTS, ChatColor.GOLD + "Iron Boots ");
            this.enchtargs.put(Material.IRON_CHESTPLATE, ChatColor.GOLD + "Iron Chestplate ");
            this.enchtargs.put(Material.IRON_HELMET, ChatColor.GOLD + "Iron Helmet ");
            this.enchtargs.put(Material.IRON_LEGGINGS, ChatColor.GOLD + "Iron Leggins ");
            this.enchtargs.put(Material.IRON_PICKAXE, ChatColor.GOLD + "Iron Pickaxe ");
            this.enchtargs.put(Material.IRON_SPADE, ChatColor.GOLD + "Iron Shovel ");
            this.enchtargs.put(Material.IRON_SWORD, ChatColor.GOLD + "Iron Sword ");
            this.enchtargs.put(Material.LEATHER_BOOTS, ChatColor.GOLD + "Leather Boots ");
            this.enchtargs.put(Material.LEATHER_CHESTPLATE, ChatColor.GOLD + "Leather Tunic ");
            this.enchtargs.put(Material.LEATHER_HELMET, ChatColor.GOLD + "Leather Cap ");
            this.enchtargs.put(Material.LEATHER_LEGGINGS, ChatColor.GOLD + "Leather Pants ");
            this.enchtargs.put(Material.STONE_AXE, ChatColor.GOLD + "Stone Axe ");
            this.enchtargs.put(Material.STONE_PICKAXE, ChatColor.GOLD + "Stone Pickaxe ");
            this.enchtargs.put(Material.STONE_SPADE, ChatColor.GOLD + "Stone Shovel ");
            this.enchtargs.put(Material.STONE_SWORD, ChatColor.GOLD + "Stone Sword ");
            this.enchtargs.put(Material.WOOD_AXE, ChatColor.GOLD + "Wood Axe ");
            this.enchtargs.put(Material.WOOD_PICKAXE, ChatColor.GOLD + "Wood Pickaxe ");
            this.enchtargs.put(Material.WOOD_SPADE, ChatColor.GOLD + "Wood Spade ");
            this.enchtargs.put(Material.WOOD_SWORD, ChatColor.GOLD + "Wood Sword ");

            // Only boots and leggings are listed. Every other material, including items outside
            // both display maps, gets "it.".
            this.plurals = new ArrayList<Material>();
            this.plurals.add(Material.CHAINMAIL_BOOTS);
            this.plurals.add(Material.CHAINMAIL_LEGGINGS);
            this.plurals.add(Material.DIAMOND_BOOTS);
            this.plurals.add(Material.DIAMOND_LEGGINGS);
            this.plurals.add(Material.GOLD_BOOTS);
            this.plurals.add(Material.GOLD_LEGGINGS);
            this.plurals.add(Material.IRON_BOOTS);
            this.plurals.add(Material.IRON_LEGGINGS);
            this.plurals.add(Material.LEATHER_BOOTS);
            this.plurals.add(Material.LEATHER_LEGGINGS);
        }

        /**
         * Entry point, called with the sender, the command, the label that was typed and the
         * arguments after it. Branches are tried in a fixed order: no arguments, list, g, gl, max,
         * rm, a reply to a pending session, then an enchantment alias; the first one that matches
         * returns. The label is echoed back in the list hints, so a player who typed an alias sees
         * that alias. Player branches return true, so Bukkit does not print the command's
         * registered usage text for them.
         */
        public boolean onCommand(CommandSender cs, Command command, String label, String[] args) {
            // Records whether the help listing printed at least one line. It decides whether the
            // no-permission notice follows.
            boolean perm;
            if ((cs instanceof Player)) {
                // cs and cp are the same object. hasPermission on either gives the same answer,
                // and the code uses both interchangeably.
                Player cp = (Player)cs;

                // Any argument at all triggers this gate, including g, gl, max and rm. Without
                // pexp.everywhere, plugin.canEnchant must return true, otherwise the command ends
                // here with true and this method sends nothing.
                if (args.length > 0) {
                    if (!cp.hasPermission("pexp.everywhere")) {
                        if (!this.plugin.canEnchant(cp)) {
                            return true;
                        }
                    }
                }

                if (args.length == 0) {
                    // Each help line maps to the permission needed to see it. HashMap iteration
                    // means the lines arrive in hash order, not in the order they are put in.
                    Map<String,String> comms = new HashMap();
                    comms.put(ChatColor.AQUA + "/pxp ls" + ChatColor.AQUA + " - Enchantments you can use on your current tool.", "pexp.use");
                    comms.put(ChatColor.AQUA + "/pxp " + ChatColor.GOLD + "<Enchantment> <Level>" + ChatColor.AQUA + " - Enchant your current tool.", "pexp.use");
                    comms.put(ChatColor.AQUA + "/pxp " + ChatColor.GOLD + "<Enchantment>" + ChatColor.AQUA + " - Details to a enchantment.", "pexp.use");
                    comms.put(ChatColor.AQUA + "/pxp g " + ChatColor.GOLD + "[User] <Count>" + ChatColor.AQUA + " - Give someone experience.", "pexp.cheat");
                    comms.put(ChatColor.AQUA + "/pxp gl " + ChatColor.GOLD + "[User] <Count>" + ChatColor.AQUA + " - Give someone levels.", "pexp.cheat");
                    comms.put(ChatColor.AQUA + "/pxp max - 'Overpower' your current tool.", "pexp.noborder");
                    comms.put(ChatColor.AQUA + "/pxp rm - Remove " + ChatColor.GOLD + "ALL" + ChatColor.AQUA + " the enchantments from your current tool.", "pexp.remove");

                    perm = false;
                    cs.sendMessage(ChatColor.GRAY + "[pEXP] " + ChatColor.AQUA + "Commands you can access:");
                    for (Map.Entry<String,String> e : comms.entrySet()) {
                        if (cs.hasPermission(e.getValue())) {
                            cs.sendMessage(e.getKey());
                            perm = true;
                        }
                    }
                    if (!perm) {
                        cs.sendMessage(ChatColor.GRAY + "[pEXP] " + ChatColor.RED + "You don't have any permissions of this plugin.");
                    }
                    return true;
                }

                // Lists what the held item can still take. Without pexp.use the player sees the
                // same unknown-command text as for a typo, so the subcommand's existence is not
                // revealed.
                if ((args[0].equalsIgnoreCase("list")) || (args[0].equalsIgnoreCase("ls"))) {
                    if (!cs.hasPermission("pexp.use")) {
                        cs.sendMessage(ChatColor.GRAY + "[pEXP] " + ChatColor.RED + "Unknown command! Type " + ChatColor.GOLD + "/pxp " + ChatColor.RED + "for help.");
                        return true;
                    }

                    // Built from the held item. The returned map is keyed by internal enchantment
                    // names, each with a list of offered levels. A null result is treated as an
                    // item that takes no enchantments at all.
                    Map<String, List<Integer>> available = new pEnchantmentList(cp.getItemInHand()).getEnchantmentList();

                    if (available == null) {
                        cs.sendMessage(ChatColor.GRAY + "[pEXP] " + ChatColor.RED + "This item is not enchantable!");
                        return true;
                    }

                    // Names are collected first and removed after the scan. Removing from available
                    // while iterating its entrySet would throw ConcurrentModificationException.
                    List<String> toRemove = new ArrayList();

                    Map<Enchantment, Integer> ces = cp.getItemInHand().getEnchantments();
                    Enchantment ench;
                    // For every enchantment already on the item, unless the player has
                    // pexp.ignoreConflicts, candidates are pruned. A candidate goes if its level
                    // list is empty, or if it conflicts with the held enchantment and is not
                    // itself on the item. Example: on a sword holding DAMAGE_ALL, DAMAGE_UNDEAD
                    // and DAMAGE_ARTHROPODS drop out when conflictsWith reports them, while
                    // DAMAGE_ALL itself stays as long as its list still holds levels.
                    for (Map.Entry<Enchantment, Integer> cese : ces.entrySet()) {
                        if (!cs.hasPermission("pexp.ignoreConflicts")) {
                            ench = cese.getKey();
                            // Held enchantments that canEnchantItem rejects for this item prune
                            // nothing. This covers, for example, those added by max.
                            if (ench.canEnchantItem(cp.getItemInHand())) {
                                for (Map.Entry<String, List<Integer>> xe : available.entrySet()) {
                                    if (xe.getValue().isEmpty()) {
                                        toRemove.add(xe.getKey());
                                    } else {
                                        Enchantment testench = Enchantment.getByName(xe.getKey());
                                        // testench comes from Enchantment.getByName on the map
                                        // key, so the keys from pEnchantmentList must be names
                                        // that getByName recognizes.
                                        if ((ench.conflictsWith(testench)) && (!cp.getItemInHand().containsEnchantment(testench))) {
                                            toRemove.add(testench.getName());
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // The same name can be collected once for each held enchantment, so toRemove
                    // may hold duplicates. The containsKey test makes a repeated name a no-op.
                    for (String str : toRemove) {
                        if (available.containsKey(str)) {
                            available.remove(str);
                        }
                    }

                    // Nothing is left to offer. The reply reuses the typed label in its hints, and
                    // mentions max and rm only to players who hold pexp.noborder or pexp.remove
                    // respectively.
                    if (available.isEmpty()) {
                        String pronoun = "it.";
                        // Example: held DIAMOND_LEGGINGS are in plurals, so the hints end "to
                        // 'overpower' them."; a DIAMOND_SWORD gets "it.".
                        if (this.plurals.contains(cp.getItemInHand().getData().getItemType())) {
                            pronoun = "them.";
                        }
                        if (this.enchtargsd.containsKey(cp.getItemInHand().getData().getItemType())) {
                            cs.sendMessage(ChatColor.GRAY + "[pEXP] " + ChatColor.RED + this.enchtargsd.get(cp.getItemInHand().getData().getItemType()) + "already enchanted to the natural maximum!");
                        } else {
                            cs.sendMessage(ChatColor.GRAY + "[pEXP] " + ChatColor.RED + "This item is already enchanted to the natural maximum!");
                        }
                        if (cs.hasPermission("pexp.noborder")) {
                            cs.sendMessage(ChatColor.AQUA + "You can use " + ChatColor.GOLD + "/" + label + " max " + ChatColor.AQUA + "to 'overpower' " + pronoun);
                        }
                        if (cs.hasPermission("pexp.remove")) {
                            cs.sendMessage(ChatColor.AQUA + "You can use " + ChatColor.GOLD + "/" + label + " rm " + ChatColor.AQUA + "to remove all enchantments from " + pronoun);
                        }
                        return true;
                    }

                    // The header names the item through enchtargs, keyed by the same material
                    // lookup used above.
                    ItemStack currentitem = cp.getItemInHand();
                    String fname = this.enchtargs.get(currentitem.getData().getItemType());
                    cs.sendMessage(ChatColor.GRAY + "[pEXP] " + ChatColor.AQUA + "Enchantments for your " + ChatColor.GOLD + fname + ChatColor.AQUA + ":");
                    // Each remaining entry prints its title and its offered levels in brackets,
                    // then its short description. The level string uses a counter i that starts at
                    // 1: the first element opens the bracket, the last closes it, and the middle
                    // ones only add a separator. Example: levels [1, 2, 3] build "[1", then
                    // "[1|2", then "[1|2|3]". A single level [4] takes the shortcut and gives
                    // "[4]". Entries whose list is empty print nothing.
                    for (Map.Entry<String, List<Integer>> e : available.entrySet()) {
                        int i = 1;
                        String s = "";
                        if (!e.getValue().isEmpty()) {
                            if (e.getValue().size() == 1) {
                                s = ChatColor.AQUA + "[" + ChatColor.GOLD + e.getValue().get(0) + ChatColor.AQUA + "]";
                            } else {
                                for (Integer x : e.getValue()) {
                                    if (i == 1) {
                                        s = ChatColor.AQUA + "[" + ChatColor.GOLD + x;
                                    } else if (i == e.getValue().size()) {
                                        s = s + ChatColor.AQUA + "|" + ChatColor.GOLD + x + ChatColor.AQUA + "]";
                                    } else {
                                        s = s + ChatColor.AQUA + "|" + ChatColor.GOLD + x;
                                    }
                                    i++;
                                }
                            }
                            cs.sendMessage(ChatColor.GREEN + this.enchtit.get(e.getKey()) + "   " + s);
                            cs.sendMessage(ChatColor.AQUA + this.enchdesc.get(e.getKey()));
                        }
                    }
                    cs.sendMessage(ChatColor.AQUA + "Use " + ChatColor.GOLD + "/pxp <Enchantment> [Level] " + ChatColor.AQUA + "for more information or to enchant it.");
                    return true;
                }
                // Always true at this point, since an empty argument array has already returned.
                // Every remaining subcommand lives inside this block.
                if (args.length >= 1) {
                    // Grants experience points. The argument count picks the mode: one argument
                    // shows the syntax, two give the sender points, three or more target another
                    // player or a # selector. pexp.cheat covers the sender and pexp.cheat.others
                    // covers other players.
                    if ((args[0].equalsIgnoreCase("g")) || (args[0].equalsIgnoreCase("grant"))) {
                        // The syntax hint shows the [User] form to players with pexp.cheat.others,
                        // then the self-only form to those with pexp.cheat. Players with neither
                        // get the unknown-command text.
                        if (args.length < 2) {
                            if (cs.hasPermission("pexp.cheat.others")) {
                                cs.sendMessage(ChatColor.GRAY + "[pEXP] " + ChatColor.RED + "Not enough arguments. Syntax: " + ChatColor.GOLD + "/pxp g [User] <Level>" + ChatColor.RED + ".");
                                return true;
                            }
                            if (cs.hasPermission("pexp.cheat")) {
                                cs.sendMessage(ChatColor.GRAY + "[pEXP] " + ChatColor.RED + "Not enough arguments. Syntax: " + ChatColor.GOLD + "/pxp g <Level>" + ChatColor.RED + ".");
                                return true;
                            }
                            cs.sendMessage(ChatColor.GRAY + "[pEXP] " + ChatColor.RED + "Unknown Command! Use " + ChatColor.GOLD + "/pxp " + ChatColor.RED + "for help.");
                            return true;
                        }
                        if (args.length == 2) {
                            // A self-grant needs pexp.cheat. A player who holds only
                            // pexp.cheat.others is told they can grant to others only.
                            if (!cs.hasPermission("pexp.cheat")) {
                                if (cs.hasPermission("pexp.cheat.others")) {
                                    cs.sendMessage(ChatColor.GRAY + "[pEXP] " + ChatColor.RED + "You can only grant others experience points.");
                                    return true;
                                }
                                cs.sendMessage(ChatColor.GRAY + "[pEXP] " + ChatColor.RED + "Unknown Command! Use " + ChatColor.GOLD + "/pxp " + ChatColor.RED + "for help.");
                                return true;
                            }
                            // iteg records whether args[1] parsed. Integer.parseInt rejects
                            // decimals and words but accepts a leading minus: "10" and "-5" pass,
                            // "ten" and "1.5" fail. targ keeps -1 only when parsing failed, and in
                            // that case it is never used.
                            boolean iteg = true;
                            Integer targ = Integer.valueOf(-1);
                            try {
                                targ = Integer.valueOf(Integer.parseInt(args[1]));
                            } catch (NumberFormatException e) {
                                iteg = false;
                            }
                            if (iteg) {
                                // The number is checked before death, so a dead player who types a
                                // bad number is told about the number, not about being dead.
                                if (cp.isDead()) {
                                    cs.sendMessage(ChatColor.GRAY + "[pEXP] " + ChatColor.RED + "You are dead.");
                                    return true;
                                }
                                // giveExp adds experience points. gl below changes the level with
                                // setLevel instead.
                                cp.giveExp(targ.intValue());
                                cs.sendMessage(ChatColor.GRAY + "[pEXP] " + ChatColor.AQUA + "You have been granted " + ChatColor.GOLD + targ + ChatColor.AQUA + " experience points.");
                            } else {
                                cs.sendMessage(ChatColor.GRAY + "[pEXP] " + ChatColor.GOLD + args[1] + ChatColor.RED + " is not a integer.");
                            }
                            return true;
                        }
                        // With three or more arguments, args[1] names the target and args[2]
                        // gives the amount; anything after that is ignored. The amount is
                        // validated before the target is resolved, so a bad number is reported
                        // even for an unknown name.
                        if (args.length > 2) {
                            if (!cs.hasPermission("pexp.cheat.others")) {
                                if (cs.hasPermission("pexp.cheat")) {
                                    cs.sendMessage(ChatColor.GRAY + "[pEXP] " + ChatColor.RED + "You can only grant yourself experience points.");
                                    return true;
                                }
                                cs.sendMessage(ChatColor.GRAY + "[pEXP] " + ChatColor.RED + "Unknown Command! Use " + ChatColor.GOLD + "/pxp " + ChatColor.RED + "for help.");
                                return true;
                            }
                            boolean iteg = true;
                            Integer targ = Integer.valueOf(-1);
                            try {
                                targ = Integer.valueOf(Integer.parseInt(args[2]));
                            } catch (NumberFormatException e) {
                                iteg = false;
                            }
                            if (!iteg) {
                                cs.sendMessage(ChatColor.GRAY + "[pEXP] " + ChatColor.GOLD + args[2] + ChatColor.RED + " is not a integer.");
                                return true;
                            }

                            List<String> players = new ArrayList();

                            // A name that the server resolves to an online player is handled on
                            // its own. Only when no player matches is args[1] tried as a #
                            // selector.
                            if (this.plugin.getServer().getPlayer(args[1]) != null) {
                                Player tmp = this.plugin.getServer().getPlayer(args[1]);
                                // Naming oneself through the others form still requires
                                // pexp.cheat.
                                if ((tmp.getName().equals(cp.getName())) && (!cs.hasPermission("pexp.cheat"))) {
                                    cs.sendMessage(ChatColor.GRAY + "[pEXP] " + ChatColor.RED + "You can only grant others experience points.");
                                    return true;
                                }
                                if (tmp.isDead()) {
                                    cs.sendMessage(ChatColor.GRAY + "[pEXP] " + ChatColor.GOLD + tmp.getName() + ChatColor.AQUA + " is dead.");
                                    return true;
                                }
                                tmp.giveExp(targ.intValue());
                                // The confirmation is sent to the sender.
                                cs.sendMessage(ChatColor.GRAY + "[pEXP] " + ChatColor.AQUA + "You have granted " + ChatColor.GOLD + tmp.getName() + " " + targ + ChatColor.AQUA + " experience points.");
                                return true;
                            }

                            // Selectors: #world collects every other player in the sender's world,
                            // and #near every other player within 20 blocks of the sender along
                            // each axis. Any other token that starts with # leaves players empty
                            // and falls through to a summary of 0 people.
                            if (args[1].startsWith("#")) {
                                if (args[1].equalsIgnoreCase("#world")) {
                                    for (Player p : cp.getWorld().getPlayers()) {
                                        if (!p.getName().equals(cp.getName())) {
                                            players.add(p.getName());
                                        }
                                    }
                                } else if (args[1].equalsIgnoreCase("#near")) {
                                    for (Entity e : cp.getNearbyEntities(20.0D, 20.0D, 20.0D)) {
                                        if ((e instanceof Player)) {
                                            Player p = (Player)e;
                                            if (!p.getName().equals(cp.getName())) {
                                                players.add(p.getName());
                                            }
                                        }
                                    }
                                }

                                // Names are looked up again through the server, so a player who
                                // went offline after being collected is skipped and counted
                                // neither in aff nor in dead. aff counts grants and dead counts
                                // players skipped because they are dead.
                                int aff = 0;
                                int dead = 0;
                                for (String s : players) {
                                    if (this.plugin.getServer().getPlayer(s) != null) {
                                        Player tmp = this.plugin.getServer().getPlayer(s);
                                        if (tmp.getName().equals(cp.getName())) {
                                            cs.sendMessage(ChatColor.GRAY + "[pEXP] " + ChatColor.RED + "You can only grant others experience points.");
                                        } else if (tmp.isDead()) {
                                            // When the selector matched exactly one player, the
                                            // reply names that player and returns at once.
                                            // Otherwise the counts accumulate. Example: #near
                                            // finds three players and one of them is dead; two
                                            // receive points, the summary says 2 people, and a
                                            // second line reports 1 not affected.
                                            if (players.size() == 1) {
                                                cs.sendMessage(ChatColor.GRAY + "[pEXP] " + ChatColor.RED + "Player " + ChatColor.GOLD + tmp.getName() + " is dead.");
                                                return true;
                                            }
                                            dead++;
                                        } else {
                                            tmp.giveExp(targ.intValue());
                                            tmp.sendMessage(ChatColor.GRAY + "[pEXP] " + ChatColor.AQUA + "You have been granted " + ChatColor.GOLD + targ + ChatColor.AQUA + " experience points.");
                                            if (players.size() == 1) {
                                                cs.sendMessage(ChatColor.GRAY + "[pEXP] " + ChatColor.AQUA + "You have granted " + ChatColor.GOLD + tmp.getName() + " " + targ + ChatColor.AQUA + " experience points.");
                                                return true;
                                            }
                                            aff++;
                                        }
                                    }
                                }

                                cs.sendMessage(ChatColor.GRAY + "[pEXP] " + ChatColor.AQUA + "You have granted " + ChatColor.GOLD + aff + ChatColor.AQUA + " people " + ChatColor.GOLD + targ + ChatColor.AQUA + " experience points.");

                                if (dead > 0) {
                                    cs.sendMessage(ChatColor.GRAY + "[pEXP]\u00a0" + ChatColor.GOLD + dead + ChatColor.AQUA + " were not affected, because they are currently dead");
                                }
                                return true;
                            }
                            // Reached when args[1] is neither an online player nor a token
                            // starting with '#'.
                            cs.sendMessage(ChatColor.GRAY + "[pEXP] " + ChatColor.RED + "No player matching " + ChatColor.GOLD + args[1] + ChatColor.RED + " found.");
                            return true;
                        }
                        return true;
                    }

                    // Grants levels. It mirrors g in arguments, permissions, selectors and
                    // messages, but raises the level with setLevel instead of adding points with
                    // giveExp.
                    if ((args[0].equalsIgnoreCase("gl")) || (args[0].equalsIgnoreCase("grantlevel"))) {
                        if (args.length < 2) {
                            if (cs.hasPermission("pexp.cheat.others")) {
                                cs.sendMessage(ChatColor.GRAY + "[pEXP] " + ChatColor.RED + "Not enough arguments. Syntax: " + ChatColor.GOLD + "/pxp gl [User] <Level>" + ChatColor.RED + ".");
                                return true;
                            }
                            if (cs.hasPermission("pexp.cheat")) {
                                cs.sendMessage(ChatColor.GRAY + "[pEXP] " + ChatColor.RED + "Not enough arguments. Syntax: " + ChatColor.GOLD + "/pxp gl <Level>" + ChatColor.RED + ".");
                                return true;
                            }
                            cs.sendMessage(ChatColor.GRAY + "[pEXP] " + ChatColor.RED + "Unknown Command! Use " + ChatColor.GOLD + "/pxp " + ChatColor.RED + "for help.");
                            return true;
                        }
                        if (args.length == 2) {
                            if (!cs.hasPermission("pexp.cheat")) {
                                if (cs.hasPermission("pexp.cheat.others")) {
                                    cs.sendMessage(ChatColor.GRAY + "[pEXP] " + ChatColor.RED + "You can only grant others experience levels.");
                                    return true;
                                }
                                cs.sendMessage(ChatColor.GRAY + "[pEXP] " + ChatColor.RED + "Unknown Command! Use " + ChatColor.GOLD + "/pxp " + ChatColor.RED + "for help.");
                                return true;
                            }
                            boolean iteg = true;
                            Integer targ = Integer.valueOf(-1);
                            try {
                                targ = Integer.valueOf(Integer.parseInt(args[1]));
                            } catch (NumberFormatException e) {
                                iteg = false;
                            }
                            if (iteg) {
                                if (cp.isDead()) {
                                    cs.sendMessage(ChatColor.GRAY + "[pEXP] " + ChatColor.RED + "You are dead.");
                                    return true;
                                }
                                // The new level is the current level plus the parsed amount.
                                // Example: a player at level 12 who types "/pxp gl 5" ends at 17,
                                // and "-5" would give 7.
                                cp.setLevel(cp.getLevel() + targ.intValue());
                                cs.sendMessage(ChatColor.GRAY + "[pEXP] " + ChatColor.AQUA + "You have been granted " + ChatColor.GOLD + targ + ChatColor.AQUA + " experience levels.");
                            } else {
                                cs.sendMessage(ChatColor.GRAY + "[pEXP] " + ChatColor.GOLD + args[1] + ChatColor.RED + " is not a integer.");
                            }
                            return true;
                        }
                        if (args.length > 2) {
                            if (!cs.hasPermission("pexp.cheat.others")) {
                                if (cs.hasPermission("pexp.cheat")) {
                                    cs.sendMessage(ChatColor.GRAY + "[pEXP] " + ChatColor.RED + "You can only grant yourself experience levels.");
                                    return true;
                                }
                                cs.sendMessage(ChatColor.GRAY + "[pEXP] " + ChatColor.RED + "Unknown Command! Use " + ChatColor.GOLD + "/pxp " + ChatColor.RED + "for help.");
                                return true;
                            }
                            boolean iteg = true;
                            Integer targ = Integer.valueOf(-1);
                            try {
                                targ = Integer.valueOf(Integer.parseInt(args[2]));
                            } catch (NumberFormatException e) {
                                iteg = false;
                            }
                            if (!iteg) {
                                cs.sendMessage(ChatColor.GRAY + "[pEXP] " + ChatColor.GOLD + args[2] + ChatColor.RED + " is not a integer.");
                                return true;
                            }

                            List<String> players = new ArrayList();

                            // Same lookup order as in g: first an online player named by
                            // args[1], then the # selectors.
                            if (this.plugin.getServer().getPlayer(args[1]) != null) {
                                Player tmp = this.plugin.getServer().getPlayer(args[1]);
                                if ((tmp.getName().equals(cp.getName())) && (!cs.hasPermission("pexp.cheat"))) {
                                    cs.sendMessage(ChatColor.GRAY + "[pEXP] " + ChatColor.RED + "You can only grant others experience levels.");
                                    return true;
                                }
                                if (tmp.isDead()) {
                                    cs.sendMessage(ChatColor.GRAY + "[pEXP] " + ChatColor.GOLD + tmp.getName() + ChatColor.AQUA + " is dead.");
                                    return true;
                                }
                                // The target's level is raised in place, and the notice goes to
                                // the sender.
                                tmp.setLevel(tmp.getLevel() + targ.intValue());
                                cs.sendMessage(ChatColor.GRAY + "[pEXP] " + ChatColor.AQUA + "You have granted " + ChatColor.GOLD + tmp.getName() + " " + targ + ChatColor.AQUA + " experience levels.");
                                return true;
                            }

                            if (args[1].startsWith("#")) {
                                if (args[1].equalsIgnoreCase("#world")) {
                                    for (Player p : cp.getWorld().getPlayers()) {
                                        if (!p.getName().equals(cp.getName())) {
                                            players.add(p.getName());
                                        }
                                    }
                                } else if (args[1].equalsIgnoreCase("#near")) {
                                    for (Entity e : cp.getNearbyEntities(20.0D, 20.0D, 20.0D)) {
                                        if ((e instanceof Player)) {
                                            Player p = (Player)e;
                                            if (!p.getName().equals(cp.getName())) {
                                                players.add(p.getName());
                                            }
                                        }
                                    }
                                }

                                int aff = 0;
                                int dead = 0;
                                for (String s : players) {
                                    if (this.plugin.getServer().getPlayer(s) != null) {
                                        Player tmp = this.plugin.getServer().getPlayer(s);
                                        if (tmp.getName().equals(cp.getName())) {
                                            cs.sendMessage(ChatColor.GRAY + "[pEXP] " + ChatColor.RED + "You can only grant others experience levels.");
                                        } else if (tmp.isDead()) {
                                            if (players.size() == 1) {
                                                cs.sendMessage(ChatColor.GRAY + "[pEXP] " + ChatColor.RED + "Player " + ChatColor.GOLD + tmp.getName() + " is dead.");
                                                return true;
                                            }
                                            dead++;
                                        } else {
                                            tmp.setLevel(tmp.getLevel() + targ.intValue());
                                            tmp.sendMessage(ChatColor.GRAY + "[pEXP] " + ChatColor.AQUA + "You have been granted " + ChatColor.GOLD + targ + ChatColor.AQUA + " experience levels.");
                                            if (players.size() == 1) {
                                                cs.sendMessage(ChatColor.GRAY + "[pEXP] " + ChatColor.AQUA + "You have granted " + ChatColor.GOLD + tmp.getName() + " " + targ + ChatColor.AQUA + " experience levels.");
                                                return true;
                                            }
                                            aff++;
                                        }
                                    }
                                }

                                cs.sendMessage(ChatColor.GRAY + "[pEXP] " + ChatColor.AQUA + "You have granted " + ChatColor.GOLD + aff + ChatColor.AQUA + " people " + ChatColor.GOLD + targ + ChatColor.AQUA + " experience levels.");

                                if (dead > 0) {
                                    cs.sendMessage(ChatColor.GRAY + "[pEXP]\u00a0" + ChatColor.GOLD + dead + ChatColor.AQUA + " were not affected, because they are currently dead");
                                }
                                return true;
                            }
                            cs.sendMessage(ChatColor.GRAY + "[pEXP] " + ChatColor.RED + "No player matching " + ChatColor.GOLD + args[1] + ChatColor.RED + " found.");
                            return true;
                        }
                        return true;
                    }

                    // Applies every enchantment the server knows at level 127 with
                    // addUnsafeEnchantment, which skips the item-type and maximum-level checks, so
                    // even a sword receives armor enchantments. 127 is the same bound used by the
                    // pexp.norbord checks further down. It needs pexp.noborder and checks no
                    // conflicts, costs or session.
                    if ((args[0].equalsIgnoreCase("max")) || (args[0].equalsIgnoreCase("m"))) {
                        if (!cs.hasPermission("pexp.noborder")) {
                            cs.sendMessage(ChatColor.GRAY + "[pEXP] " + ChatColor.RED + "Unknown command! Type " + ChatColor.GOLD + "/pxp " + ChatColor.RED + "for help.");
                            return true;
                        }
                        Enchantment[] all = Enchantment.values();
                        for (Enchantment e : all) {
                            cp.getItemInHand().addUnsafeEnchantment(e, 127);
                        }
                        cs.sendMessage(ChatColor.GRAY + "[pEXP] " + ChatColor.AQUA + "Item overpowered.");
                        return true;
                    }

                    // Removes every enchantment from the held item, but only when rm or remove is
                    // the sole argument. With more arguments nothing changes, and the command
                    // still returns true without any message.
                    if ((args[0].equalsIgnoreCase("remove")) || (args[0].equalsIgnoreCase("rm"))) {
                        if (!cs.hasPermission("pexp.remove")) {
                            cs.sendMessage(ChatColor.GRAY + "[pEXP] " + ChatColor.RED + "Unknown command! Type " + ChatColor.GOLD + "/pxp " + ChatColor.RED + "for help.");
                            return true;
                        }

                        if (args.length == 1) {
                            for (Map.Entry<Enchantment, Integer> e : cp.getItemInHand().getEnchantments().entrySet()) {
                                Enchantment en = e.getKey();
                                cp.getItemInHand().removeEnchantment(en);
                            }
                            cs.sendMessage(ChatColor.GRAY + "[pEXP] " + ChatColor.AQUA + "Enchantments removed.");
                        }
                        return true;
                    }

                    // Everything below, both the session replies and the enchantment aliases,
                    // needs pexp.use.
                    if (!cs.hasPermission("pexp.use")) {
                        cs.sendMessage(ChatColor.GRAY + "[pEXP] " + ChatColor.RED + "Unknown command! Type " + ChatColor.GOLD + "/pxp " + ChatColor.RED + "for help.");
                        return true;
                    }

                    // A pending session holds either an enchantment name (waiting for a level)
                    // or "<enchantment> <level>" (waiting for confirmation).
                    if (this.plugin.session.get(cp.getName()) != null) {
                        // The stored string is split on single spaces. The length of the resulting
                        // array picks the stage in the switch below.
                        String[] array = this.plugin.session.get(cp.getName()).split(" ");

                        // "no" or "n" cancels whichever stage is pending. It is checked before the
                        // death and held-item checks, so a dead player can still cancel.
                        if ((args[0].equalsIgnoreCase("no")) || (args[0].equalsIgnoreCase("n"))) {
                            cs.sendMessage(ChatColor.GRAY + "[pEXP] " + ChatColor.AQUA + "Operation cancelled!");
                            this.plugin.session.unset(cp.getName());
                            return true;
                        }
                        // Dead players keep their pending session. This check returns without
                        // clearing it, so the exchange can resume later.
                        if (cp.isDead()) {
                            cs.sendMessage(ChatColor.GRAY + "[pEXP] " + ChatColor.RED + "You are dead.");
                            return true;
                        }
                        if (cp.getItemInHand() == null) {
                            cs.sendMessage(ChatColor.GRAY + "[pEXP] " + ChatColor.RED + "You dont hold an item.");
                            return true;
                        }

                        // Session arrays of any other length match no case. They, and every case
                        // body that reaches its break, fall through to alias resolution. A reply
                        // that is neither a usable level, a confirmation nor an alias then ends
                        // with the unknown-command message.
                        switch(array.length) {
                            case 1:
                                // Stage one: the session holds only an enchantment name, and the
                                // reply is expected to be a level such as "3" or "iii". A name
                                // that getByName does not recognize clears the session.
                                if (Enchantment.getByName(array[0]) != null) {
                                    Enchantment target = Enchantment.getByName(this.plugin.session.get(cp.getName()));
                                    // The enchantment must suit the held item unless the player
                                    // has pexp.noborder. Otherwise nothing is quoted, and control
                                    // falls through to the alias lookup with the session left in
                                    // place.
                                    if ((target.canEnchantItem(cp.getItemInHand())) || (cs.hasPermission("pexp.noborder"))) {
                                        // enchantable starts true and is cleared by any held
                                        // enchantment that conflictsWith the target, unless the
                                        // player has pexp.ignoreConflicts. If the scan meets the
                                        // target itself on the item below its getMaxLevel, or
                                        // below 127 for holders of pexp.norbord, it sets the flag
                                        // back to true and stops. An item that already carries the
                                        // target below that limit is therefore always judged
                                        // enchantable.
                                        boolean enchantable = true;
                                        for (Map.Entry<Enchantment, Integer> ex : cp.getItemInHand().getEnchantments().entrySet()) {
                                            if (!cs.hasPermission("pexp.ignoreConflicts")) {
                                                if (ex.getKey().conflictsWith(target)) {
                                                    enchantable = false;
                                                }
                                            }
                                            if (ex.getKey().getName().equals(target.getName())) {
                                                if (((cs.hasPermission("pexp.norbord")) && (ex.getValue().intValue() < 127)) || (ex.getValue().intValue() < ex.getKey().getMaxLevel())) {
                                                    enchantable = true;
                                                    break;
                                                }
                                            }
                                        }
                                        // The reply is parsed as a decimal level first and, if
                                        // that fails, as a roman numeral through enchlvll. "4",
                                        // "iv" and "IV" all give 4. "four" leaves iteg false, and
                                        // the stage does nothing further.
                                        boolean iteg = true;
                                        Integer targ = Integer.valueOf(0);
                                        try {
                                            targ = Integer.valueOf(Integer.parseInt(args[0]));
                                        } catch (NumberFormatException e) {
                                            iteg = false;
                                            if (this.enchlvll.containsKey(args[0].toLowerCase())) {
                                                targ = this.enchlvll.get(args[0].toLowerCase());
                                                iteg = true;
                                            }
                                        }
                                        if ((iteg) && (enchantable)) {
                                            Double cost;
                                            // Levels below getStartLevel are refused before any
                                            // price is looked up.
                                            if (target.getStartLevel() > targ.intValue()) {
                                                cs.sendMessage(ChatColor.GRAY + "[pEXP] " + ChatColor.RED + "You can't enchant lower than level " + ChatColor.GOLD + target.getStartLevel() + ChatColor.RED + ".");
                                                return true;
                                            }
                                            // Both branches enforce the same rule: a level above
                                            // getMaxLevel is refused unless the player has
                                            // pexp.noborder, whether or not pexp.free is held.
                                            if (cs.hasPermission("pexp.free")) {
                                                if (!cp.hasPermission("pexp.noborder")) {
                                                    if (targ.intValue() > target.getMaxLevel()) {
                                                        cs.sendMessage(ChatColor.GRAY + "[pEXP] " + ChatColor.RED + "You cant enchant this high! Maximum level is " + ChatColor.GOLD + this.enchlvl.get(Integer.valueOf(target.getMaxLevel())) + ChatColor.RED + ".");
                                                        return true;
                                                    }
                                                }
                                            } else if (!cp.hasPermission("pexp.noborder")
                                                    && (targ.intValue() > target.getMaxLevel())) {
                                                cs.sendMessage(ChatColor.GRAY + "[pEXP] " + ChatColor.RED
                                                        + "You cant enchant this high! Maximum level is "
                                                        + ChatColor.GOLD
                                                        + this.enchlvl.get(Integer
                                                                .valueOf(target.getMaxLevel()))
                                                        + ChatColor.RED + ".");
                                                return true;
                                            }
                                            // getEnchantmentLevel returns 0 when the item lacks
                                            // the enchantment, so this branch handles a first
                                            // application. The price is the configured cost of the
                                            // target level, or 0.0 for a level above the maximum,
                                            // which only noborder players reach.
                                            if (cp.getItemInHand().getEnchantmentLevel(target) < target
                                                    .getStartLevel()) {
                                                cost = Double.valueOf(0.0D);
                                                if (targ.intValue() <= target.getMaxLevel()) {
                                                    cost = this.plugin.config.costs
                                                            .get(target.getName()).get(targ);
                                                }
                                                // Affordability is enforced only for players without
                                                // pexp.free, and only while the level is within the
                                                // maximum or the player lacks noborder. A refusal
                                                // clears the session, so the next reply starts over.
                                                if (!this.plugin.manager.canAfford(cp, cost.doubleValue())) {
                                                    if ((!cs.hasPermission("pexp.free"))
                                                            && ((targ.intValue() <= target.getMaxLevel()) || ((!cs
                                                                    .hasPermission("pexp.noborder"))))) {
                                                        cs.sendMessage(ChatColor.GRAY + "[pEXP] "
                                                                + ChatColor.RED
                                                                + "You cant afford "
                                                                + ChatColor.GOLD
                                                                + this.enchtit.get(target
                                                                        .getName())
                                                                + ChatColor.RED + ", it costs "
                                                                + ChatColor.GOLD + cost
                                                                + " "
                                                                + this.plugin.manager
                                                                        .getCurrencyName()
                                                                + ChatColor.RED + " at level "
                                                                + ChatColor.GOLD + this.enchlvl.get(targ)
                                                                + ChatColor.RED + ".");
                                                        this.plugin.session.unset(cp.getName());
                                                        return true;
                                                    }
                                                }
                                                if (cp.isDead()) {
                                                    cs.sendMessage(ChatColor.GRAY + "[pEXP] " + ChatColor.RED + "You are dead.");
                                                    return true;
                                                }
                                                // Players with pexp.noborder get the enchantment
                                                // applied at once with addUnsafeEnchantment. No
                                                // payment is taken, no confirmation is asked, and
                                                // the session is cleared.
                                                if (cp.hasPermission("pexp.noborder")) {
                                                    String targs = "" + targ;
                                                    if (this.enchlvl.containsKey(targ)) {
                                                        targs = this.enchlvl.get(targ);
                                                    }
                                                    cp.getItemInHand().addUnsafeEnchantment(target, targ.intValue());
                                                    cs.sendMessage(ChatColor.GRAY + "[pEXP] " + ChatColor.AQUA + "Applied enchantment " + ChatColor.GOLD + this.enchtit.get(target.getName()) + ChatColor.AQUA + " at level " + ChatColor.GOLD + targs + ChatColor.AQUA + ".");
                                                    this.plugin.session.unset(cp.getName());
                                                    return true;
                                                }
                                                // Everyone else gets a quote, and the session moves
                                                // to stage two by storing the internal name and the
                                                // decimal level, for example "DIG_SPEED 3". The next
                                                // "/pxp y" is then handled by case 2, which charges
                                                // and applies.
                                                cs.sendMessage(ChatColor.GRAY + "[pEXP] " + ChatColor.GOLD + this.enchtit.get(target.getName()) + ChatColor.AQUA + " costs " + ChatColor.GOLD + cost + " " + this.plugin.manager.getCurrencyName() + ChatColor.AQUA + " at level " + ChatColor.GOLD + this.enchlvl.get(targ) + ChatColor.AQUA + ".");
                                                cs.sendMessage(ChatColor.GRAY + "[pEXP] " + ChatColor.AQUA + "To complete the purchase, type " + ChatColor.GOLD + "/pxp y");
                                                cs.sendMessage(ChatColor.GRAY + "[pEXP] " + ChatColor.AQUA + "To cancel it, type " + ChatColor.GOLD + "/pxp n");
                                                this.plugin.session.set(cp.getName(), target.getName() + " " + targ);

                                                return true;
                                            }
                                            // Upgrade path: the item already carries the
                                            // enchantment, so the requested level must be strictly
                                            // higher than the current one.
                                            if (targ.intValue() <= cp.getItemInHand().getEnchantmentLevel(target)) {
                                                cs.sendMessage(ChatColor.GRAY + "[pEXP] " + ChatColor.RED + "Your current item is already enchanted this high!");
                                                return true;
                                            }
                                            if ((targ.intValue() > target.getMaxLevel()) && (!cs.hasPermission("pexp.noborder"))) {
                                                cs.sendMessage(ChatColor.GRAY + "[pEXP] " + ChatColor.RED + "You cant enchant this high! Maximum level is " + ChatColor.GOLD + this.enchlvl.get(Integer.valueOf(target.getMaxLevel())) + ChatColor.RED + ".");
                                                return true;
                                            }
                                            // Upgrades are priced as the difference between the
                                            // configured costs of the target level and the current
                                            // level. Example: if the table gives 30.0 for level 2
                                            // and 80.0 for level 4, raising 2 to 4 quotes 50.0.
                                            // With pexp.free, or above the maximum (noborder
                                            // only), both values stay 0.0, and so does the
                                            // difference.
                                            int currentLevel;
                                            Double currentCost = Double.valueOf(0.0D);
                                            Double targetCost = Double.valueOf(0.0D);
                                            if ((!cp.hasPermission("pexp.free")) && (targ.intValue() <= target.getMaxLevel())) {
                                                currentLevel = cp.getItemInHand().getEnchantmentLevel(target);
                                                currentCost = this.plugin.config.costs.get(target.getName()).get(currentLevel);
                                                targetCost = this.plugin.config.costs.get(target.getName()).get(targ);
                                            }
                                            cost = Double.valueOf(targetCost.doubleValue() - currentCost.doubleValue());
                                            if ((!this.plugin.manager.canAfford(cp, cost.doubleValue())) &&
                                                    (!cs.hasPermission("pexp.free")) && ((targ.intValue() <= target.getMaxLevel()) || (!cs.hasPermission("pexp.noborder")))) {
                                                cs.sendMessage(ChatColor.GRAY + "[pEXP] " + ChatColor.RED + "You cant afford "
                                                        + ChatColor.GOLD + this.enchtit.get(target.getName())
                                                        + ChatColor.RED + ", it costs "
                                                        + ChatColor.GOLD + cost + " " + this.plugin.manager.getCurrencyName()
                                                        + ChatColor.RED + " at level " + ChatColor.GOLD + this.enchlvl.get(targ)
                                                        + ChatColor.RED
                                                        + ".");
                                                this.plugin.session.unset(cp.getName());
                                                return true;
                                            }

                                            if (cp.isDead()) {
                                                cs.sendMessage(ChatColor.GRAY + "[pEXP] " + ChatColor.RED + "You are dead.");
                                                return true;
                                            }

                                            if (cp.hasPermission("pexp.noborder")) {
                                                String targs = "" + targ;
                                                if (this.enchlvl.containsKey(targ)) {
                                                    targs = this.enchlvl.get(targ);
                                                }

                                                cp.getItemInHand().addUnsafeEnchantment(target, targ.intValue());
                                                cs.sendMessage(ChatColor.GRAY + "[pEXP] " + ChatColor.AQUA + "Applied enchantment " + ChatColor.GOLD + this.enchtit.get(target.getName()) + ChatColor.AQUA + " at level " + ChatColor.GOLD + targs + ChatColor.AQUA + ".");
                                                this.plugin.session.unset(cp.getName());
                                                return true;
                                            }
                                            cs.sendMessage(ChatColor.GRAY + "[pEXP] " + ChatColor.GOLD + this.enchtit.get(target.getName()) + ChatColor.AQUA + " costs " + ChatColor.GOLD + cost + " " + this.plugin.manager.getCurrencyName() + ChatColor.AQUA + " at level " + ChatColor.GOLD + this.enchlvl.get(targ) + ChatColor.AQUA + ".");
                                            cs.sendMessage(ChatColor.GRAY + "[pEXP] " + ChatColor.AQUA + "To complete the purchase, type " + ChatColor.GOLD + "/pxp y");
                                            cs.sendMessage(ChatColor.GRAY + "[pEXP] " + ChatColor.AQUA + "To cancel it, type " + ChatColor.GOLD + "/pxp n");
                                            this.plugin.session.set(cp.getName(), target.getName() + " " + targ);

                                            return true;
                                        }
                                    }
                                } else {
                                    this.plugin.session.unset(cp.getName());
                                }
                                break;
                            // Stage two: the session holds "NAME level" from a quote, and the
                            // reply is expected to be y or yes. Every condition is checked again,
                            // because the held item, its enchantments or the player's permissions
                            // may differ from when the quote was made.
                            case 2:
                                if (Enchantment.getByName(array[0]) != null) {
                                    if (cp.isDead()) {
                                        cs.sendMessage(ChatColor.GRAY + "[pEXP] " + ChatColor.RED + "You are dead.");
                                        return true;
                                    }
                                    if (cp.getItemInHand() == null) {
                                        cs.sendMessage(ChatColor.GRAY + "[pEXP] " + ChatColor.RED + "You dont hold an item.");
                                        return true;
                                    }

                                    // Same conflict scan as in stage one, except that the 127
                                    // bound is granted by the permission pexp.norborder.
                                    boolean enchantable = true;
                                    for (Map.Entry<Enchantment, Integer> ex : cp.getItemInHand().getEnchantments().entrySet()) {
                                        if (!cs.hasPermission("pexp.ignoreConflicts")) {
                                            if (ex.getKey().conflictsWith(Enchantment.getByName(array[0]))) {
                                                enchantable = false;
                                            }
                                        }
                                        if (ex.getKey().getName().equals(array[0])) {
                                            if (((cs.hasPermission("pexp.norborder")) && (ex.getValue().intValue() < 127)) || (ex.getValue().intValue() < ex.getKey().getMaxLevel())) {
                                                enchantable = true;
                                                break;
                                            }
                                        }
                                    }
                                    // The item-type test runs after the scan and can only clear
                                    // the flag, never set it. pexp.noborder exempts the player
                                    // from it.
                                    if (!Enchantment.getByName(array[0]).canEnchantItem(cp.getItemInHand())) {
                                        if (!cp.hasPermission("pexp.noborder")) {
                                            enchantable = false;
                                        }
                                    }
                                    if (enchantable) {
                                        Enchantment target = Enchantment.getByName(array[0]);
                                        Integer targ = Integer.valueOf(0);
                                        boolean iteg = true;
                                        // The stored level was written from an Integer, so it is
                                        // always decimal and needs no roman fallback. A value that
                                        // still fails to parse clears the session.
                                        try {
                                            targ = Integer.valueOf(Integer.parseInt(array[1]));
                                        } catch (NumberFormatException e) {
                                            iteg = false;
                                        }

                                        if (iteg) {
                                            Double cost;
                                            if (targ.intValue() < target.getStartLevel()) {
                                                cs.sendMessage(ChatColor.GRAY + "[pEXP] " + ChatColor.RED + "The choosen level is too low.");
                                                return true;
                                            }
                                            // Handles a level above the maximum for a player
                                            // without noborder. A y reply gets the refusal with
                                            // the maximum level, and the session is cleared. Any
                                            // other reply only clears the session, and the checks
                                            // below continue with the same level.
                                            if ((targ.intValue() > target.getMaxLevel()) && (!cs.hasPermission("pexp.noborder"))) {
                                                if ((args[0].equalsIgnoreCase("y")) || (args[0].equalsIgnoreCase("yes"))) {
                                                    String lvl = "" + targ;
                                                    if (this.enchlvl.containsKey(targ)) {
                                                        lvl = this.enchlvl.get(targ);
                                                    }
                                                    cs.sendMessage(ChatColor.GRAY + "[pEXP] " + ChatColor.RED +
                                                            "You can't enchant " + ChatColor.GOLD +
                                                            this.enchtit.get(array[0]) +
                                                            ChatColor.RED + " at level " +
                                                            ChatColor.GOLD + lvl + ChatColor.RED +
                                                            ".");
                                                    cs.sendMessage(ChatColor.RED + "The maximum level for this enchantment is level " +
                                                            ChatColor.GOLD +
                                                            this.enchlvl.get(Integer.valueOf(target.getMaxLevel())) +
                                                            ChatColor.RED + ".");
                                                    this.plugin.session.unset(cp.getName());
                                                    return true;
                                                }
                                                this.plugin.session.unset(cp.getName());
                                            }
                                            // Refused when the item already holds the target at or
                                            // above the stored level, for example when the item
                                            // changed after the quote.
                                            if (targ.intValue() <= cp.getItemInHand().getEnchantmentLevel(target)) {
                                                cs.sendMessage(ChatColor.GRAY + "[pEXP]\u00a0" + ChatColor.RED + "Your item is already enchanted this high!");
                                                return true;
                                            }
                                            // Cost: nothing for pexp.free, or for levels above the
                                            // maximum with noborder. Otherwise it is the full
                                            // configured price for a first application, or the
                                            // difference between target and current prices for an
                                            // upgrade, as in stage one.
                                            if ((!cs.hasPermission("pexp.free")) && ((targ.intValue() <= target.getMaxLevel()) || (!cs.hasPermission("pexp.noborder")))) {
                                                if (cp.getItemInHand().getEnchantmentLevel(target) < target.getStartLevel()) {
                                                    cost = this.plugin.config.costs.get(target.getName()).get(targ);
                                                } else {
                                                    Double currentCost = Double.valueOf(0.0D);
                                                    Double targetCost = Double.valueOf(0.0D);
                                                    if ((!cp.hasPermission("pexp.free")) || ((targ.intValue() > target.getStartLevel()) && (cp.hasPermission("pexp.noborder")))) {
                                                        int currentLevel = cp.getItemInHand().getEnchantmentLevel(target);
                                                        currentCost = this.plugin.config.costs
                                                                .get(target.getName()).get(currentLevel);
                                                        targetCost = this.plugin.config.costs
                                                                .get(target.getName()).get(targ);
                                                    }
                                                    cost = Double.valueOf(targetCost.doubleValue()
                                                            - currentCost.doubleValue());
                                                }
                                            } else {
                                                cost = Double.valueOf(0.0D);
                                            }
                                            // A computed cost of exactly -1.0 stops with a generic
                                            // error and leaves the session in place.
                                            if (cost.doubleValue() == -1.0D) {
                                                cs.sendMessage(ChatColor.GRAY + "[pEXP] " + ChatColor.RED + "There has been an error.");
                                                return true;
                                            }
                                            // A zero cost applies the level at once with
                                            // addUnsafeEnchantment, without waiting for y, and
                                            // clears the session. This covers pexp.free players
                                            // and noborder levels above the maximum.
                                            if (cost.doubleValue() == 0.0D) {
                                                String targs = "" + targ;
                                                if (this.enchlvl.containsKey(targ)) {
                                                    targs = this.enchlvl.get(targ);
                                                }
                                                cp.getItemInHand().addUnsafeEnchantment(target, targ.intValue());
                                                cs.sendMessage(ChatColor.GRAY + "[pEXP] " + ChatColor.AQUA + "Applied enchantment " + ChatColor.GOLD + this.enchtit.get(target.getName()) + ChatColor.AQUA + " at level " + ChatColor.GOLD + targs + ChatColor.AQUA + ".");
                                                this.plugin.session.unset(cp.getName());
                                                return true;
                                            }
                                            // On y the balance is checked, then pay is called, and
                                            // the enchantment is added only when pay returns true,
                                            // so a failed payment leaves the item unchanged. Every
                                            // outcome clears the session. Any reply other than y
                                            // leaves the session pending and falls through to the
                                            // alias lookup.
                                            if ((args[0].equalsIgnoreCase("y")) || (args[0].equalsIgnoreCase("yes"))) {
                                                if (this.plugin.manager.canAfford(cp, cost.doubleValue())) {
                                                    if (this.plugin.manager.pay(cp, cost.doubleValue())) {
                                                        cp.getItemInHand().addEnchantment(target, targ.intValue());
                                                        String targs = "" + targ;
                                                        if (this.enchlvl.containsKey(targ)) {
                                                            targs = this.enchlvl.get(targ);
                                                        }
                                                        cs.sendMessage(ChatColor.GRAY + "[pEXP] " + ChatColor.AQUA + "Applied enchantment " + ChatColor.GOLD + this.enchtit.get(target.getName()) + ChatColor.AQUA + " at level " + ChatColor.GOLD + targs + ChatColor.AQUA + ".");
                                                        this.plugin.session.unset(cp.getName());
                                                    } else {
                                                        cp.sendMessage(ChatColor.GRAY + "[pEXP] " + ChatColor.RED + "The transaction could not be completed.");
                                                        this.plugin.session.unset(cp.getName());
                                                        return true;
                                                    }
                                                } else {
                                                    cs.sendMessage(ChatColor.GRAY + "[pEXP] " + ChatColor.RED + "You can't afford this enchantment. It costs " + ChatColor.GOLD + cost + " " + this.plugin.manager.getCurrencyName() + ChatColor.RED + ".");
                                                    this.plugin.session.unset(cp.getName());
                                                    return true;
                                                }
                                                return true;
                                            }
                                        } else {
                                            this.plugin.session.unset(cp.getName());
                                        }
                                    } else {
                                        this.plugin.session.unset(cp.getName());
                                        if ((args[0].equalsIgnoreCase("y")) || (args[0].equalsIgnoreCase("yes"))) {
                                            cs.sendMessage(ChatColor.GRAY + "[pEXP] " + ChatColor.RED + "There has been an error!");
                                            return true;
                                        }
                                    }
                                } else {
                                    this.plugin.session.unset(cp.getName());
                                }
                                break;
                        }

                    }

                    // Resolve the enchantment alias; multi-word aliases may be given joined or as separate arguments.
                    String ench = null;
                    // i ends as the index of the first argument after the alias, which is where
                    // the level is read. It is 1 for a single word or a joined multi-word alias,
                    // and the word count for a multi-word alias typed with spaces.
                    int i = 0;
                    for (Map.Entry<String, String> e : this.encha.entrySet()) {
                        String key = e.getKey();
                        String value = e.getValue();
                        // Multi-word keys are tried two ways. Example with the key
                        // "fire_protection": "/pxp fireprotection 2" matches the joined form and
                        // sets i to 1. "/pxp fire protection 2" matches word by word and leaves i
                        // at 2, so args[2] becomes the level.
                        if (key.split("_").length > 1) {
                            String[] keya = key.split("_");
                            String arg1 = args[0].toLowerCase();
                            if (arg1.equals(key.replaceAll("_", ""))) {
                                i = 1;
                                ench = value;
                                break;
                            }
                            // Keys with more words than there are arguments are skipped in the
                            // word loop. This keeps args[i] inside the array.
                            if (args.length < keya.length) {
                                continue;
                            }
                            boolean match = true;
                            i = 0;
                            for (; i <= keya.length - 1; i++) {
                                // The word-by-word comparison ignores case, just as the joined and
                                // single-word comparisons lowercase the argument first.
                                if (!keya[i].equalsIgnoreCase(args[i])) {
                                    match = false;
                                    break;
                                }
                            }
                            if (match) {
                                ench = value;
                                break;
                            }
                        }
                        else if (args[0].toLowerCase().equals(key))
                        {
                            i = 1;
                            ench = value;
                            break;
                        }
                    }
                    if (ench != null) {
                        if (!cs.hasPermission("pexp.use")) {
                            cs.sendMessage(ChatColor.GRAY + "[pEXP] " + ChatColor.RED + "Unknown command! Type " + ChatColor.GOLD + "/pxp " + ChatColor.RED + "for help.");
                            return true;
                        }

                        Enchantment target;
                        // A level argument after the alias makes this a direct purchase request.
                        // Without one, the enchantment's details are shown and, if it fits the
                        // item, a session is opened to wait for the level.
                        if (args.length > i) {
                            target = Enchantment.getByName(ench);
                            // If the enchantment does not suit the item and the player lacks
                            // noborder, no branch here replies. The command then ends with the
                            // unknown-command message at the bottom.
                            if ((target.canEnchantItem(cp.getItemInHand())) || (cs.hasPermission("pexp.noborder"))) {
                                if (cp.isDead()) {
                                    cs.sendMessage(ChatColor.GRAY + "[pEXP] " + ChatColor.RED + "You are dead.");
                                    return true;
                                }
                                if (cp.getItemInHand() == null) {
                                    cs.sendMessage(ChatColor.GRAY + "[pEXP] " + ChatColor.RED + "You dont hold an item.");
                                    return true;
                                }

                                // Same conflict scan as in the session stages, with pexp.norbord.
                                // A failure is reported to the player here instead of passing
                                // silently.
                                boolean enchantable = true;
                                for (Map.Entry<Enchantment, Integer> ex : cp.getItemInHand().getEnchantments().entrySet()) {
                                    if (!cs.hasPermission("pexp.ignoreConflicts")) {
                                        if (ex.getKey().conflictsWith(target)) {
                                            enchantable = false;
                                        }
                                    }
                                    if (ex.getKey().getName().equals(target.getName())) {
                                        if (((cs.hasPermission("pexp.norbord")) && (ex.getValue().intValue() < 127)) || (ex.getValue().intValue() < ex.getKey().getMaxLevel())) {
                                            enchantable = true;
                                            break;
                                        }
                                    }
                                }
                                if (!enchantable) {
                                    cs.sendMessage(ChatColor.GRAY + "[pEXP] " + ChatColor.RED + "The choosen enchantment cannot be applied to your current tool.");
                                    return true;
                                }

                                // The level is parsed as in stage one, decimal first and then as a
                                // roman numeral. An argument that fits neither reaches the message
                                // that echoes args[i].
                                boolean iteg = true;
                                Integer targ = Integer.valueOf(0);
                                try {
                                    targ = Integer.valueOf(Integer.parseInt(args[i]));
                                } catch (NumberFormatException e) {
                                    iteg = false;
                                }
                                if (!iteg) {
                                    if (this.enchlvll.containsKey(args[i].toLowerCase())) {
                                        targ = this.enchlvll.get(args[i].toLowerCase());
                                        iteg = true;
                                    }
                                }
                                if (iteg) {
                                    Double cost;
                                    if (target.getStartLevel() > targ.intValue()) {
                                        cs.sendMessage(ChatColor.GRAY + "[pEXP] " + ChatColor.RED + "You can't enchant lower than level " + ChatColor.GOLD + target.getStartLevel() + ChatColor.RED + ".");
                                        return true;
                                    }
                                    if (cs.hasPermission("pexp.free")) {
                                        if (!cp.hasPermission("pexp.noborder")) {
                                            if (targ.intValue() > target.getMaxLevel()) {
                                                cs.sendMessage(ChatColor.GRAY + "[pEXP] " + ChatColor.RED + "You cant enchant this high! Maximum level is " + ChatColor.GOLD + this.enchlvl.get(Integer.valueOf(target.getMaxLevel())) + ChatColor.RED + ".");
                                                return true;
                                            }
                                        }
                                    } else if ((!cp.hasPermission("pexp.noborder")) && (targ.intValue() > target.getMaxLevel())) {
                                        cs.sendMessage(ChatColor.GRAY + "[pEXP] " + ChatColor.RED + "You cant enchant this high! Maximum level is " + ChatColor.GOLD + this.enchlvl.get(Integer.valueOf(target.getMaxLevel())) + ChatColor.RED + ".");
                                        return true;
                                    }
                                    // First application: the full configured price of the target
                                    // level, or 0.0 above the maximum. Unlike the session path, a
                                    // refusal here leaves any existing session untouched.
                                    if (cp.getItemInHand().getEnchantmentLevel(target) < target.getStartLevel()) {
                                        cost = Double.valueOf(0.0D);
                                        if (targ.intValue() <= target.getMaxLevel()) {
                                            cost = this.plugin.config.costs.get(target.getName()).get(targ);
                                        }
                                        if ((!this.plugin.manager.canAfford(cp, cost.doubleValue())) && (!cs.hasPermission("pexp.free")) && ((targ.intValue() <= target.getMaxLevel()) || (!cs.hasPermission("pexp.noborder")))) {
                                            cs.sendMessage(ChatColor.GRAY + "[pEXP] " + ChatColor.RED + "You cant afford " + ChatColor.GOLD + this.enchtit.get(target.getName()) + ChatColor.RED + ", it costs " + ChatColor.GOLD + cost + " " + this.plugin.manager.getCurrencyName() + ChatColor.RED + " at level " + ChatColor.GOLD + this.enchlvl.get(targ) + ChatColor.RED + ".");
                                            return true;
                                        }
                                        if (cp.isDead()) {
                                            cs.sendMessage(ChatColor.GRAY + "[pEXP] " + ChatColor.RED + "You are dead.");
                                            return true;
                                        }
                                        if (cp.hasPermission("pexp.noborder")) {
                                            String targs = "" + targ;
                                            if (this.enchlvl.containsKey(targ)) {
                                                targs = this.enchlvl.get(targ);
                                            }
                                            cp.getItemInHand().addUnsafeEnchantment(target, targ.intValue());
                                            cs.sendMessage(ChatColor.GRAY + "[pEXP] " + ChatColor.AQUA + "Applied enchantment " + ChatColor.GOLD + this.enchtit.get(target.getName()) + ChatColor.AQUA + " at level " + ChatColor.GOLD + targs + ChatColor.AQUA + ".");
                                            return true;
                                        }
                                        // Same quote and session hand-off as in stage one. A
                                        // direct request therefore skips the level stage and goes
                                        // straight to waiting for y.
                                        cs.sendMessage(ChatColor.GRAY + "[pEXP] " + ChatColor.GOLD + this.enchtit.get(target.getName()) + ChatColor.AQUA + " costs " + ChatColor.GOLD + cost + " " + this.plugin.manager.getCurrencyName() + ChatColor.AQUA + " at level " + ChatColor.GOLD + this.enchlvl.get(targ) + ChatColor.AQUA + ".");
                                        cs.sendMessage(ChatColor.GRAY + "[pEXP] " + ChatColor.AQUA + "To complete the purchase, type " + ChatColor.GOLD + "/pxp y");
                                        cs.sendMessage(ChatColor.GRAY + "[pEXP] " + ChatColor.AQUA + "To cancel it, type " + ChatColor.GOLD + "/pxp n");
                                        this.plugin.session.set(cp.getName(), target.getName() + " " + targ);

                                        return true;
                                    }
                                    // Upgrades must raise the current level. They are priced by
                                    // difference as in stage one, with the pexp.free test made on
                                    // cs, and cost 0.0 above the maximum.
                                    if (targ.intValue() <= cp.getItemInHand().getEnchantmentLevel(target)) {
                                        cs.sendMessage(ChatColor.GRAY + "[pEXP] " + ChatColor.RED + "Your current item is already enchanted this high!");
                                        return true;
                                    }
                                    if ((targ.intValue() > target.getMaxLevel()) && (!cs.hasPermission("pexp.noborder"))) {
                                        cs.sendMessage(ChatColor.GRAY + "[pEXP] " + ChatColor.RED + "You cant enchant this high! Maximum level is " + ChatColor.GOLD + this.enchlvl.get(Integer.valueOf(target.getMaxLevel())) + ChatColor.RED + ".");
                                        return true;
                                    }

                                    int currentLevel;
                                    Double currentCost = Double.valueOf(0.0D);
                                    Double targetCost = Double.valueOf(0.0D);
                                    if ((!cs.hasPermission("pexp.free")) && (targ.intValue() <= target.getMaxLevel())) {
                                        currentLevel = cp.getItemInHand().getEnchantmentLevel(target);
                                        currentCost = this.plugin.config.costs.get(target.getName()).get(currentLevel);
                                        targetCost = this.plugin.config.costs.get(target.getName()).get(targ);
                                    }
                                    cost = Double.valueOf(targetCost.doubleValue() - currentCost.doubleValue());
                                    if ((!this.plugin.manager.canAfford(cp, cost.doubleValue())) &&
                                            (!cs.hasPermission("pexp.free")) && ((targ.intValue() <= target.getMaxLevel()) || (!cs.hasPermission("pexp.noborder")))) {
                                        cs.sendMessage(ChatColor.GRAY + "[pEXP] " + ChatColor.RED + "You cant afford " + ChatColor.GOLD + this.enchtit.get(target.getName()) + ChatColor.RED + ", it costs " + ChatColor.GOLD + cost + " " + this.plugin.manager.getCurrencyName() + ChatColor.RED + " at level " + ChatColor.GOLD + this.enchlvl.get(targ) + ChatColor.RED + ".");
                                        return true;
                                    }

                                    if (cp.isDead()) {
                                        cs.sendMessage(ChatColor.GRAY + "[pEXP] " + ChatColor.RED + "You are dead.");
                                        return true;
                                    }

                                    if (cp.hasPermission("pexp.noborder")) {
                                        String targs = "" + targ;
                                        if (this.enchlvl.containsKey(targ)) {
                                            targs = this.enchlvl.get(targ);
                                        }
                                        cp.getItemInHand().addUnsafeEnchantment(target, targ.intValue());
                                        cs.sendMessage(ChatColor.GRAY + "[pEXP] " + ChatColor.AQUA + "Applied enchantment " + ChatColor.GOLD + this.enchtit.get(target.getName()) + ChatColor.AQUA + " at level " + ChatColor.GOLD + targs + ChatColor.AQUA + ".");
                                        return true;
                                    }

                                    cs.sendMessage(ChatColor.GRAY + "[pEXP] " + ChatColor.GOLD + this.enchtit.get(target.getName()) + ChatColor.AQUA + " costs " + ChatColor.GOLD + cost + " " + this.plugin.manager.getCurrencyName() + ChatColor.AQUA + " at level " + ChatColor.GOLD + this.enchlvl.get(targ) + ChatColor.AQUA + ".");
                                    cs.sendMessage(ChatColor.GRAY + "[pEXP] " + ChatColor.AQUA + "To complete the purchase, type " + ChatColor.GOLD + "/pxp y");
                                    cs.sendMessage(ChatColor.GRAY + "[pEXP] " + ChatColor.AQUA + "To cancel it, type " + ChatColor.GOLD + "/pxp n");
                                    this.plugin.session.set(cp.getName(), target.getName() + " " + targ);

                                    return true;
                                }
                                // Reached when the level argument is neither a decimal number nor
                                // a roman numeral from i to x, for example "/pxp sharpness xi".
                                cs.sendMessage(ChatColor.GRAY + "[pEXP] " + ChatColor.GOLD + args[i] + ChatColor.RED + " can't be parsed to a number!");
                                return true;
                            }

                        } else {
                            // Info view for an alias given without a level: the title, the price
                            // list and the detail text, then whether the held item can take the
                            // enchantment.
                            cs.sendMessage(ChatColor.GRAY + "[pEXP] " + ChatColor.AQUA + "Information to the Enchantment " + ChatColor.GOLD + this.enchtit.get(ench) + ChatColor.AQUA + ":");

                            // Only positive prices are shown; zero and negative entries are left
                            // out. Example: entries [0.0, 10.0, 25.0, 50.0] give
                            // "[10.0|25.0|50.0]". A single positive price gives "[10.0]", and none
                            // at all leaves Cost empty.
                            List<Double> costst = this.plugin.config.costs.get(ench);
                            String Cost = "";
                            List<Double> costs = new ArrayList();
                            for (Double ier : costst) {
                                if (ier.doubleValue() > 0.0D) {
                                    costs.add(ier);
                                }
                            }
                            int pos = -1;
                            for (Double ie : costs) {
                                pos++;
                                if (costs.size() == 1) {
                                    Cost = Cost + ChatColor.AQUA + "[" + ChatColor.GOLD + ie + ChatColor.AQUA + "]";
                                    break;
                                }
                                // A price's position is counted in the loop, so a repeated
                                // price keeps its own place.
                                if (pos == 0) {
                                    Cost = Cost + ChatColor.AQUA + "[" + ChatColor.GOLD + ie;
                                }
                                else if (pos == costs.size() - 1) {
                                      Cost = Cost + ChatColor.AQUA + "|" + ChatColor.GOLD + ie + ChatColor.AQUA + "]";
                                }
                                else
                                  Cost = Cost + ChatColor.AQUA + "|" + ChatColor.GOLD + ie;
                            }
                            // The detail text is cut at every '_', and each piece is sent as its
                            // own message. The first %CST% in a piece is replaced by the price
                            // list built above.
                            for (String se : this.enchdescd.get(ench).split("_")) {
                              se = se.replaceFirst("%CST%", Cost);
                              cs.sendMessage(se);
                            }
                            // Dead or empty-handed players still see the details. Only the
                            // applicability check and the session are skipped for them.
                            if (cp.isDead()) {
                                cs.sendMessage(ChatColor.GRAY + "[pEXP] " + ChatColor.RED + "You are dead.");
                                return true;
                            }
                            if (cp.getItemInHand() == null) {
                                cs.sendMessage(ChatColor.GRAY + "[pEXP] " + ChatColor.RED + "You dont hold an item.");
                                return true;
                            }

                            // If the enchantment fits the item (or the player has noborder) and
                            // the conflict scan passes, the bare name is stored. A following "/pxp
                            // 3" or "/pxp iii" is then handled as stage one.
                            if ((Enchantment.getByName(ench).canEnchantItem(cp.getItemInHand())) || (cs.hasPermission("pexp.noborder"))) {
                                boolean enchantable = true;
                                for (Map.Entry<Enchantment, Integer> ex : cp.getItemInHand().getEnchantments().entrySet()) {
                                    if (!cs.hasPermission("pexp.ignoreConflicts")) {
                                        if (ex.getKey().conflictsWith(Enchantment.getByName(ench))) {
                                            enchantable = false;
                                        }
                                    }
                                    if (ex.getKey().getName().equals(ench)) {
                                        if (((cs.hasPermission("pexp.norbord")) && (ex.getValue().intValue() < 127)) || (ex.getValue().intValue() < ex.getKey().getMaxLevel())) {
                                            enchantable = true;
                                            break;
                                        }
                                    }
                                }
                                if (enchantable) {
                                    cs.sendMessage(ChatColor.AQUA + "This enchantment can be applied to your current item.");
                                    cs.sendMessage(ChatColor.AQUA + "Use " + ChatColor.GOLD + "/pxp [Level] " + ChatColor.AQUA + "to enchant it.");
                                    this.plugin.session.set(cp.getName(), ench);
                                }
                                return true;
                            }
                            return true;
                        }
                    }
                    // Reached for anything that is not a subcommand, not a session answer and not
                    // a known alias, and also for an alias that cannot go on the held item.
                    cs.sendMessage(ChatColor.GRAY + "[pEXP] " + ChatColor.RED + "Unknown command! Type " + ChatColor.GOLD + "/pxp " + ChatColor.RED + "for help.");
                    return true;
                }
                return false;
            }
            // Console and other non-player senders get only this notice; none of the subcommands
            // run for them.
            cs.sendMessage(ChatColor.RED + "There are currently no console commands :(.");
            return true;
        }
    }
