// Stand-in for Bukkit's console sender: holds every permission and keeps the messages it gets.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

public class ConsoleCommandSender implements CommandSender {
    public final List<String> messages = new ArrayList<>();

    public String getName() { return "console"; }

    public void sendMessage(String message) { messages.add(message); }

    public boolean hasPermission(String node) { return true; }
}
