/*
 * Charges for enchanting in whole experience levels.
 */
package de.ralnolia.exp;

import org.bukkit.entity.Player;

/**
 * Payment manager
 * 
 * Takes payments in experience levels.
 */
class LevelPaymentManager implements PaymentManager {

	private EXPPlugin plugin;

	public LevelPaymentManager(EXPPlugin plugin) {
		this.plugin = plugin;
	}

	@Override
	public boolean canAfford(Player p, double amount) {
		// Compares against the unfloored amount, so a cost of 2.5 needs level 3 even though pay
		// then removes only 2.
		return p.getLevel() >= amount;
	}

	@Override
	public boolean pay(Player p, double amount) {
		if(!canAfford(p, amount)) {
			return false;
		}

		p.setLevel((int) (p.getLevel() - Math.floor(amount)));
		
		return true;
	}

	@Override
	public String getCurrencyName() {
		return "experience levels";
	}

}
