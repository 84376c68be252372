/*
 * Builds the plugin's settings once, in the constructor. It makes sure plugins/pEXP/config.yml
 * exists and seeds a freshly created file with info text and a config version. It merges a table
 * of defaults into any keys the file lacks, saves the file, then reads the result into
 * package-visible fields. Per-enchantment costs land in costs as six-slot lists indexed by level;
 * the payment method, tracking flag, limitation method and limitation count land in the other
 * fields. Other classes read these fields directly after construction, and nothing here reloads
 * the file later.
 */
package de.ralnolia.exp;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.configuration.file.YamlConfiguration;

class pConfig
{
    private EXPPlugin plugin;
    /**
     * Maps an enchantment name such as DURABILITY to its costs by level. Index 0 is always 0, and
     * indexes past the enchantment's highest configured level also stay 0, so with the file
     * defaults DURABILITY becomes [0, 5, 10, 15, 0, 0]. Per the info text written to new files,
     * raising an item from level 1 to 3 would cost 15 minus 5, that is 10.
     */
    Map<String, List<Double>> costs = new HashMap();
    /**
     * These defaults hold only until the end of the constructor, where payment.method and
     * limitation.method from the file replace them.
     */
    String method = "level", limit = "los";
    /**
     * Replaced from limitation.count at the end of the constructor; -1 is both the field's and the
     * file's default.
     */
    int limitcount = -1;
    boolean track = true;
    
    pConfig(EXPPlugin plugin)
    {
        // A relative path, so it is resolved against the process's working directory.
        File direc = new File("plugins/pEXP");
        if(!direc.exists())
        {
            direc.mkdir();
        }
        File pscfile = new File("plugins/pEXP/config.yml");
        // Set only when this constructor itself creates the file. It decides whether the info
        // lines and the config version are written, so an existing file never gets them added
        // later.
        boolean newFile = false;
        if(!pscfile.exists())
        {
            try
            {
                // If creation fails, the error is only logged and newFile stays false, so the code
                // below still runs against whatever loadConfiguration can read.
                pscfile.createNewFile();
                newFile = true;
            }
            catch (IOException ex)
            {
                Logger.getLogger(pConfig.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        this.plugin = plugin;
        // A file that was just created is empty, so every lookup starts out missing and is filled
        // from the defaults below.
        YamlConfiguration psc = YamlConfiguration.loadConfiguration(pscfile);
        if(newFile)
        {
            psc.set("IMPORTANT.INFO1", "The cost of one specified enchantment is equal to the cost ");
            psc.set("IMPORTANT.INFO2", "of the targeted Enchantment - the cost");
            psc.set("IMPORTANT.INFO3", "of the already applied enchantment.");
            psc.set("IMPORTANT.INFO4", "Please do not modify anything in the do not change section.");
            // These four settings also appear in the defaults map below, which would add them
            // anyway when absent.
            psc.set("limitation.method", "los");
            psc.set("limitation.count", -1);
            psc.set("payment.method", "level");
            psc.set("plugin.tracking", true);
            try
            {
                psc.save(pscfile);
            }
            catch (IOException ex)
            {
                Logger.getLogger(pConfig.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        // Defaults merged into the file; each enchantment key is NAME.level with a numeric cost.
        // These numbers are not the same as the fallback arguments passed to getDouble further
        // down: DURABILITY.2 is 10 here but 15 there. Every key is written into psc before those
        // lookups, so getDouble returns the value now held in psc whenever that value is a number.
        Map<String, Object> def = new HashMap();
        /* General Settings */
        def.put("limitation.method", "los");
        def.put("limitation.count", -1);
        def.put("payment.method", "level");
        def.put("plugin.tracking", true);
        def.put("DURABILITY.1", 5.);
        def.put("DURABILITY.2", 10.);
        def.put("DURABILITY.3", 15.);
        def.put("PROTECTION_ENVIRONMENTAL.1", 5.);
        def.put("PROTECTION_ENVIRONMENTAL.2", 10.);
        def.put("PROTECTION_ENVIRONMENTAL.3", 15.);
        def.put("PROTECTION_ENVIRONMENTAL.4", 20.);
        def.put("LOOT_BONUS_BLOCKS.1", 5.);
        def.put("LOOT_BONUS_BLOCKS.2", 10.);
        def.put("LOOT_BONUS_BLOCKS.3", 15.);
        def.put("PROTECTION_FIRE.1", 5.);
        def.put("PROTECTION_FIRE.2", 10.);
        def.put("PROTECTION_FIRE.3", 15.);
        def.put("PROTECTION_FIRE.4", 20.);
        def.put("DIG_SPEED.1", 5.);
        def.put("DIG_SPEED.2", 10.);
        def.put("DIG_SPEED.3", 15.);
        def.put("DIG_SPEED.4", 20.);
        def.put("DIG_SPEED.5", 25.);
        /* Boots */
        def.put("PROTECTION_FALL.1", 4.);
        def.put("PROTECTION_FALL.2", 8.);
        def.put("PROTECTION_FALL.3", 12.);
        def.put("PROTECTION_FALL.4", 16.);
        def.put("SILK_TOUCH.1", 20.);
        def.put("PROTECTION_EXPLOSIONS.1", 5.);
        def.put("PROTECTION_EXPLOSIONS.2", 10.);
        def.put("PROTECTION_EXPLOSIONS.3", 15.);
        def.put("PROTECTION_EXPLOSIONS.4", 20.);
        def.put("PROTECTION_PROJECTILE.1", 5.);
        def.put("PROTECTION_PROJECTILE.2", 10.);
        def.put("PROTECTION_PROJECTILE.3", 15.);
        def.put("PROTECTION_PROJECTILE.4", 20.);
        /* Helmet */
        def.put("OXYGEN.1", 10.);
        def.put("OXYGEN.2", 15.);
        def.put("OXYGEN.3", 20.);
        def.put("WATER_WORKER.1", 10.);
        /* Bow */
        def.put("ARROW_INFINITE.1", 15.);
        def.put("DAMAGE_UNDEAD.1", 5.);
        def.put("DAMAGE_UNDEAD.2", 10.);
        def.put("DAMAGE_UNDEAD.3", 15.);
        def.put("DAMAGE_UNDEAD.4", 20.);
        def.put("DAMAGE_UNDEAD.5", 25.);
        def.put("ARROW_FIRE.1", 15.);
        def.put("DAMAGE_ALL.1", 5.);
        def.put("DAMAGE_ALL.2", 10.);
        def.put("DAMAGE_ALL.3", 15.);
        def.put("DAMAGE_ALL.4", 20.);
        def.put("DAMAGE_ALL.5", 25.);
        def.put("ARROW_KNOCKBACK.1", 10.);
        def.put("ARROW_KNOCKBACK.2", 15.);
        def.put("KNOCKBACK.1", 5.);
        def.put("KNOCKBACK.2", 15.);
        def.put("ARROW_DAMAGE.1", 5.);
        def.put("ARROW_DAMAGE.2", 10.);
        def.put("ARROW_DAMAGE.3", 15.);
        def.put("ARROW_DAMAGE.4", 20.);
        def.put("ARROW_DAMAGE.5", 25.);
        def.put("DAMAGE_ARTHROPODS.1", 5.);
        def.put("DAMAGE_ARTHROPODS.2", 10.);
        def.put("DAMAGE_ARTHROPODS.3", 15.);
        def.put("DAMAGE_ARTHROPODS.4", 20.);
        def.put("DAMAGE_ARTHROPODS.5", 25.);
        def.put("LOOT_BONUS_MOBS.1", 10.);
        def.put("LOOT_BONUS_MOBS.2", 15.);
        def.put("LOOT_BONUS_MOBS.3", 20.);
        def.put("FIRE_ASPECT.1", 10.);
        def.put("FIRE_ASPECT.2", 15.);
        // Only keys whose value is absent are set, so costs a server owner has edited survive, and
        // an older file that lacks a newer key gets just that key added. For example, a file
        // missing FIRE_ASPECT.2 gains FIRE_ASPECT.2: 15.0 and keeps everything else.
        for(Map.Entry<String, Object> e : def.entrySet())
        {
            if(psc.get(e.getKey()) == null)
            {
                psc.set(e.getKey(), e.getValue());
            }
        }
        try
        {
            // Saved on every start, whether or not anything was added, so after a successful save
            // the file lists every default key.
            psc.save(pscfile);
        }
        catch (IOException ex)
        {
            Logger.getLogger(pConfig.class.getName()).log(Level.SEVERE, null, ex);
        }
        if(newFile)
        {
            // The version marker is written after the merge and only for a new file, which is why
            // a second save is needed.
            psc.set("DONOTCHANGE.configversion", 1);
            try
            {
                psc.save(pscfile);
            }
            catch (IOException ex)
            {
                Logger.getLogger(pConfig.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        // Each cost list is built the same way. Six zeros are appended, ix is reset to 0 so the
        // next block's loop runs again, and then the slots for the configured levels are
        // overwritten. A list therefore always has six entries, whatever the enchantment's level
        // count.
        int ix = 0;
        List<Double> templist = new ArrayList();
        for(; ix < 6; ix++)
        {
            templist.add(0.);
        }
        ix = 0;
        // Slot 0 stands for having no level. Per the info text, cost is target minus applied, so
        // with nothing applied, slot 0 subtracts nothing.
        templist.set(0, 0.);
        templist.set(1, psc.getDouble("DURABILITY.1", 5.));
        templist.set(2, psc.getDouble("DURABILITY.2", 15.));
        templist.set(3, psc.getDouble("DURABILITY.3", 25.));
        costs.put("DURABILITY", templist);
        // A fresh list must be created before the next block, because the previous one is now held
        // by costs and refilling it would change that entry too.
        templist = new ArrayList();
        for(; ix < 6; ix++)
        {
            templist.add(0.);
        }
        ix = 0;
        templist.set(0, 0.);
        templist.set(1, psc.getDouble("PROTECTION_ENVIRONMENTAL.1", 5.));
        templist.set(2, psc.getDouble("PROTECTION_ENVIRONMENTAL.2", 10.));
        templist.set(3, psc.getDouble("PROTECTION_ENVIRONMENTAL.3", 20.));
        // Four-level entries leave slot 5 at 0.
        templist.set(4, psc.getDouble("PROTECTION_ENVIRONMENTAL.4", 30.));
        costs.put("PROTECTION_ENVIRONMENTAL", templist);
        templist = new ArrayList();
        for(; ix < 6; ix++)
        {
            templist.add(0.);
        }
        ix = 0;
        templist.set(0, 0.);
        templist.set(1, psc.getDouble("LOOT_BONUS_BLOCKS.1", 10.));
        templist.set(2, psc.getDouble("LOOT_BONUS_BLOCKS.2", 20.));
        templist.set(3, psc.getDouble("LOOT_BONUS_BLOCKS.3", 30.));
        costs.put("LOOT_BONUS_BLOCKS", templist);
        templist = new ArrayList();
        for(; ix < 6; ix++)
        {
            templist.add(0.);
        }
        ix = 0;
        templist.set(0, 0.);
        templist.set(1, psc.getDouble("PROTECTION_FIRE.1", 10.));
        templist.set(2, psc.getDouble("PROTECTION_FIRE.2", 15.));
        templist.set(3, psc.getDouble("PROTECTION_FIRE.3", 20.));
        templist.set(4, psc.getDouble("PROTECTION_FIRE.4", 25.));
        costs.put("PROTECTION_FIRE", templist);
        templist = new ArrayList();
        for(; ix < 6; ix++)
        {
            templist.add(0.);
        }
        ix = 0;
        templist.set(0, 0.);
        templist.set(1, psc.getDouble("DIG_SPEED.1", 5.));
        templist.set(2, psc.getDouble("DIG_SPEED.2", 10.));
        templist.set(3, psc.getDouble("DIG_SPEED.3", 15.));
        templist.set(4, psc.getDouble("DIG_SPEED.4", 25.));
        // The five configured levels fill every slot from 1 to 5. No enchantment here has more,
        // which fits the list size of six.
        templist.set(5, psc.getDouble("DIG_SPEED.5", 40.));
        costs.put("DIG_SPEED", templist);
        templist = new ArrayList();
        for(; ix < 6; ix++)
        {
            templist.add(0.);
        }
        ix = 0;
        templist.set(0, 0.);
        templist.set(1, psc.getDouble("PROTECTION_FALL.1", 8.));
        templist.set(2, psc.getDouble("PROTECTION_FALL.2", 16.));
        templist.set(3, psc.getDouble("PROTECTION_FALL.3", 24.));
        templist.set(4, psc.getDouble("PROTECTION_FALL.4", 32.));
        costs.put("PROTECTION_FALL", templist);
        templist = new ArrayList();
        for(; ix < 6; ix++)
        {
            templist.add(0.);
        }
        ix = 0;
        templist.set(0, 0.);
        // Single-level enchantments leave slots 2 to 5 at 0, so a level above 1 would read as
        // costing nothing from this table.
        templist.set(1, psc.getDouble("SILK_TOUCH.1", 20.));
        costs.put("SILK_TOUCH", templist);
        templist = new ArrayList();
        for(; ix < 6; ix++)
        {
            templist.add(0.);
        }
        ix = 0;
        templist.set(0, 0.);
        templist.set(1, psc.getDouble("PROTECTION_EXPLOSIONS.1", 10.));
        templist.set(2, psc.getDouble("PROTECTION_EXPLOSIONS.2", 15.));
        templist.set(3, psc.getDouble("PROTECTION_EXPLOSIONS.3", 20.));
        templist.set(4, psc.getDouble("PROTECTION_EXPLOSIONS.4", 25.));
        costs.put("PROTECTION_EXPLOSIONS", templist);
        templist = new ArrayList();
        for(; ix < 6; ix++)
        {
            templist.add(0.);
        }
        ix = 0;
        templist.set(0, 0.);
        templist.set(1, psc.getDouble("PROTECTION_PROJECTILE.1", 5.));
        templist.set(2, psc.getDouble("PROTECTION_PROJECTILE.2", 10.));
        templist.set(3, psc.getDouble("PROTECTION_PROJECTILE.3", 15.));
        templist.set(4, psc.getDouble("PROTECTION_PROJECTILE.4", 25.));
        costs.put("PROTECTION_PROJECTILE", templist);
        templist = new ArrayList();
        for(; ix < 6; ix++)
        {
            templist.add(0.);
        }
        ix = 0;
        templist.set(0, 0.);
        templist.set(1, psc.getDouble("OXYGEN.1", 15.));
        templist.set(2, psc.getDouble("OXYGEN.2", 25.));
        templist.set(3, psc.getDouble("OXYGEN.3", 35.));
        costs.put("OXYGEN", templist);
        templist.set(0, 0.);
        templist = new ArrayList();
        for(; ix < 6; ix++)
        {
            templist.add(0.);
        }
        ix = 0;
        templist.set(0, 0.);
        templist.set(1, psc.getDouble("WATER_WORKER.1", 10.));
        costs.put("WATER_WORKER", templist);
        templist = new ArrayList();
        for(; ix < 6; ix++)
        {
            templist.add(0.);
        }
        ix = 0;
        templist.set(0, 0.);
        templist.set(1, psc.getDouble("ARROW_INFINITE.1", 15.));
        costs.put("ARROW_INFINITE", templist);
        templist = new ArrayList();
        for(; ix < 6; ix++)
        {
            templist.add(0.);
        }
        ix = 0;
        templist.set(0, 0.);
        templist.set(1, psc.getDouble("DAMAGE_UNDEAD.1", 10.));
        templist.set(2, psc.getDouble("DAMAGE_UNDEAD.2", 15.));
        templist.set(3, psc.getDouble("DAMAGE_UNDEAD.3", 20.));
        templist.set(4, psc.getDouble("DAMAGE_UNDEAD.4", 25.));
        templist.set(5, psc.getDouble("DAMAGE_UNDEAD.5", 30.));
        costs.put("DAMAGE_UNDEAD", templist);
        templist = new ArrayList();
        for(; ix < 6; ix++)
        {
            templist.add(0.);
        }
        ix = 0;
        templist.set(0, 0.);
        templist.set(1, psc.getDouble("ARROW_FIRE.1", 15.));
        costs.put("ARROW_FIRE", templist);
        templist = new ArrayList();
        for(; ix < 6; ix++)
        {
            templist.add(0.);
        }
        ix = 0;
        templist.set(0, 0.);
        templist.set(1, psc.getDouble("DAMAGE_ALL.1", 5.));
        templist.set(2, psc.getDouble("DAMAGE_ALL.2", 10.));
        templist.set(3, psc.getDouble("DAMAGE_ALL.3", 15.));
        templist.set(4, psc.getDouble("DAMAGE_ALL.4", 25.));
        templist.set(5, psc.getDouble("DAMAGE_ALL.5", 35.));
        costs.put("DAMAGE_ALL", templist);
        templist = new ArrayList();
        for(; ix < 6; ix++)
        {
            templist.add(0.);
        }
        ix = 0;
        templist.set(0, 0.);
        // Two-level entries leave slots 3 to 5 at 0.
        templist.set(1, psc.getDouble("ARROW_KNOCKBACK.1", 10.));
        templist.set(2, psc.getDouble("ARROW_KNOCKBACK.2", 25.));
        costs.put("ARROW_KNOCKBACK", templist);
        templist = new ArrayList();
        for(; ix < 6; ix++)
        {
            templist.add(0.);
        }
        ix = 0;
        templist.set(0, 0.);
        templist.set(1, psc.getDouble("KNOCKBACK.1", 10.));
        templist.set(2, psc.getDouble("KNOCKBACK.2", 25.));
        costs.put("KNOCKBACK", templist);
        templist = new ArrayList();
        for(; ix < 6; ix++)
        {
            templist.add(0.);
        }
        ix = 0;
        templist.set(0, 0.);
        templist.set(1, psc.getDouble("ARROW_DAMAGE.1", 5.));
        templist.set(2, psc.getDouble("ARROW_DAMAGE.2", 10.));
        templist.set(3, psc.getDouble("ARROW_DAMAGE.3", 15.));
        templist.set(4, psc.getDouble("ARROW_DAMAGE.4", 20.));
        templist.set(5, psc.getDouble("ARROW_DAMAGE.5", 25.));
        costs.put("ARROW_DAMAGE", templist);
        templist = new ArrayList();
        for(; ix < 6; ix++)
        {
            templist.add(0.);
        }
        ix = 0;
        templist.set(0, 0.);
        templist.set(1, psc.getDouble("DAMAGE_ARTHROPODS.1", 5.));
        templist.set(2, psc.getDouble("DAMAGE_ARTHROPODS.2", 10.));
        templist.set(3, psc.getDouble("DAMAGE_ARTHROPODS.3", 15.));
        templist.set(4, psc.getDouble("DAMAGE_ARTHROPODS.4", 20.));
        templist.set(5, psc.getDouble("DAMAGE_ARTHROPODS.5", 25.));
        costs.put("DAMAGE_ARTHROPODS", templist);
        templist = new ArrayList();
        for(; ix < 6; ix++)
        {
            templist.add(0.);
        }
        ix = 0;
        templist.set(0, 0.);
        templist.set(1, psc.getDouble("LOOT_BONUS_MOBS.1", 15.));
        templist.set(2, psc.getDouble("LOOT_BONUS_MOBS.2", 25.));
        templist.set(3, psc.getDouble("LOOT_BONUS_MOBS.3", 35.));
        costs.put("LOOT_BONUS_MOBS", templist);
        templist = new ArrayList();
        // This last block skips the ix reset because no loop follows it.
        for(; ix < 6; ix++)
        {
            templist.add(0.);
        }
        templist.set(0, 0.);
        templist.set(1, psc.getDouble("FIRE_ASPECT.1", 15.));
        templist.set(2, psc.getDouble("FIRE_ASPECT.2", 25.));
        costs.put("FIRE_ASPECT", templist);
        // Scalar settings are read last, after the merge; their fallbacks match the defaults
        // above, and an unedited file yields level, true, los and -1.
        method = psc.getString("payment.method", "level");
        track = psc.getBoolean("plugin.tracking", true);
        limit = psc.getString("limitation.method", "los");
        limitcount = psc.getInt("limitation.count", -1);
    }
}
