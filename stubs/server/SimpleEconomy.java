// Stand-in for an economy plug-in behind Vault: a balance per player name, in coins.
package server;

import java.util.HashMap;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

public class SimpleEconomy implements Economy {
    private final Map<String, Double> balances = new HashMap<>();

    public void setBalance(String playerName, double amount) { balances.put(playerName, amount); }

    public double getBalance(String playerName) { return balances.getOrDefault(playerName, 0.0); }

    public boolean hasAccount(String playerName) { return balances.containsKey(playerName); }

    public boolean has(String playerName, double amount) { return getBalance(playerName) >= amount; }

    /**
     * Unlike Vault's EconomyResponse, which also reports the amount, balance and an error message,
     * this response carries only success.
     */
    public EconomyResponse withdrawPlayer(String playerName, double amount) {
        if (!has(playerName, amount)) {
            return new EconomyResponse(false);
        }
        balances.put(playerName, getBalance(playerName) - amount);
        return new EconomyResponse(true);
    }

    public String currencyNamePlural() { return "coins"; }
}
