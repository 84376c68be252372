/*
 * Charges for enchanting in Vault economy money, looked up by player name through the provider in
 * EXPPlugin.economy; it is chosen only when setupEconomy succeeded.
 */
package de.ralnolia.exp;

import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.entity.Player;

/**
 * Payment manager
 *
 * Interface between Vault (electronic payment), and EXPPlugin.
 */
class EconomyPaymentManager implements PaymentManager {

	private EXPPlugin plugin;

	public EconomyPaymentManager(EXPPlugin plugin) {
		this.plugin = plugin;
	}

	@Override
	public boolean canAfford(Player p, double amount) {
		return plugin.economy.hasAccount(p.getName()) && plugin.economy.has(p.getName(), amount);
	}

	@Override
	public boolean pay(Player p, double amount) {
		// Checks the account and balance again so pay refuses instead of withdrawing. Otherwise
		// the result is Vault's transaction response.
		if(!canAfford(p, amount)) {
			return false;
		}

		EconomyResponse withdrawPlayer = plugin.economy.withdrawPlayer(p.getName(), amount);
		return withdrawPlayer.transactionSuccess();
	}

	@Override
	public String getCurrencyName() {
		return plugin.economy.currencyNamePlural();
	}

}
