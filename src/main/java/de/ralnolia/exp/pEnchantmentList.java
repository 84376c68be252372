/*
 * Works out, for one item, which enchantment levels could still be added to it. Every enchantment
 * the item accepts gets a list: the levels above its current one up to the maximum, all levels
 * from 1 when it has none, or an empty list when it is already at or past the maximum. The map is
 * null when the item accepts no enchantment at all. It is an empty map when the item accepts some
 * but every list came out empty. getEnchantmentList hands back whichever of these results was
 * built.
 */
package de.ralnolia.exp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;

class pEnchantmentList
{
    Map<String, List<Integer>> EnchantmentList = new HashMap();
    
    pEnchantmentList(ItemStack item)
    {
        Enchantment[] all =  Enchantment.values();
        List<Enchantment> candidates = new ArrayList();
        for(Enchantment e : all)
        {
            if(e.canEnchantItem(item))
            {
                candidates.add(e);
            }
        }
        if(candidates.isEmpty())
        {
            EnchantmentList = null;
        }
        else
        {
            Map<Enchantment, Integer> current = item.getEnchantments();
            Map<String, Integer> currentByName = new HashMap();
            for(Map.Entry<Enchantment, Integer> et : current.entrySet())
            {
                currentByName.put(et.getKey().getName(), et.getValue());
            }
            for(Enchantment ett : candidates)
            {
                String es = ett.getName();
                if(currentByName.containsKey(es))
                {
                    // An enchantment already at or above its maximum still gets a key, with an
                    // empty list, so the loop below does not treat it as absent and offer levels 1
                    // to max.
                    if(currentByName.get(es) >= ett.getMaxLevel())
                    {
                        List<Integer> li = new ArrayList();
                        EnchantmentList.put(ett.getName(), li);
                    }
                    else
                    {
                        // Starts one above the current level; for example, level 2 of an
                        // enchantment with maximum 4 gives [3, 4].
                        int i = currentByName.get(es) + 1;
                        List<Integer> li = new ArrayList();
                        while(i <= ett.getMaxLevel())
                        {
                            li.add(i);
                            i++;
                        }
                        EnchantmentList.put(ett.getName(), li);
                    }
                }
            }
            if(!(candidates.isEmpty()))
            {
                for(Enchantment e : candidates)
                {
                    if(!EnchantmentList.containsKey(e.getName()))
                    {
                        List<Integer> li = new ArrayList();
                        int i = 1;
                        while(i <= e.getMaxLevel())
                        {
                            li.add(i);
                            i++;
                        }
                        EnchantmentList.put(e.getName(), li);
                    }
                }
            }
            boolean empty = true;
            for(Map.Entry<String, List<Integer>> e : EnchantmentList.entrySet())
            {
                List<Integer> le = e.getValue();
                if(le.isEmpty())
                {
                    continue;
                }
                else
                {
                    empty = false;
                }
            }
            // An empty map, unlike null, tells callers that the item can take enchantments but has
            // no level left to gain.
            if(empty)
            {
                EnchantmentList = new HashMap();
            }
        }
    }
    
    public Map<String, List<Integer>> getEnchantmentList()
    {
        return EnchantmentList;
    }
}
