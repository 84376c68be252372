// Stand-in for Bukkit's ChatColor: the colours the plug-in uses, each printing as its colour code.
package org.bukkit;

public enum ChatColor {
    AQUA('b'), GOLD('6'), GRAY('7'), GREEN('a'), RED('c');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
