/*
 * Keeps one string value per player name in a map. set ignores null names or values, get returns
 * null when nothing is stored, and unset removes an entry only when one is stored.
 */
package de.ralnolia.exp;

import java.util.HashMap;
import java.util.Map;

class pSession
{
    Map<String, String> keys = new HashMap();
    
    void set(String player, String value)
    {
        if(player == null || value == null)
        {
            return;
        }
        keys.put(player, value);
    }
    
    String get(String player)
    {
        if(!(keys.containsKey(player)) || player == null || keys.get(player) == null)
        {
            return null;
        }
        return keys.get(player);
    }
    
    void unset(String player)
    {
        if(!(keys.containsKey(player)) || player == null || keys.get(player) == null)
        {
            return;
        }
        keys.remove(player);
    }
}
