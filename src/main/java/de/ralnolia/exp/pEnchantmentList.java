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
        Enchantment[] ac =  Enchantment.values();
        List<Enchantment> ec = new ArrayList();
        for(Enchantment e : ac)
        {
            if(e.canEnchantItem(item))
            {
                ec.add(e);
            }
        }
        if(ec.isEmpty())
        {
            EnchantmentList = null;
        }
        else
        {
            Map<Enchantment, Integer> CE = item.getEnchantments();
            Map<String, Integer> CET = new HashMap();
            for(Map.Entry<Enchantment, Integer> et : CE.entrySet())
            {
                CET.put(et.getKey().getName(), et.getValue());
            }
            for(Enchantment ett : ec)
            {
                String es = ett.getName();
                if(CET.containsKey(es))
                {
                    if(CET.get(es) >= ett.getMaxLevel())
                    {
                        List<Integer> li = new ArrayList();
                        EnchantmentList.put(ett.getName(), li);
                    }
                    else
                    {
                        int i = CET.get(es) + 1;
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
            if(!(ec.isEmpty()))
            {
                for(Enchantment e : ec)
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
