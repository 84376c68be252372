/*
 * Charges in raw experience points by turning the level and progress bar into a point total.
 * canAfford and pay both start from the points held in the current level. They then step the level
 * down one at a time, adding each lower level's point requirement, until the cost is covered.
 */
package de.ralnolia.exp;

import org.bukkit.entity.Player;

public class ExperiencePointPaymentManager implements PaymentManager {

	private EXPPlugin plugin;

	public ExperiencePointPaymentManager(EXPPlugin plugin) {
		this.plugin = plugin;
	}

	@Override
	public boolean canAfford(Player p, double amount) {
		// Points already earned in the current level: with 20 needed to level up and the bar at
		// 0.5, has is 10.
		int has = (int) Math.floor(p.getExpToLevel() * p.getExp());
		if(has >= amount) {
			return true;
		}
		else {
			float current = p.getExp();
			int level = p.getLevel();
			// Lowers the real level for a moment to read getExpToLevel at each lower level; the
			// level and bar are restored before every return.
			while(p.getLevel() >= 1) {
				p.setLevel(p.getLevel() - 1);
				has += p.getExpToLevel();
				if(has >= amount) {
					p.setLevel(level);
					p.setExp(current);
					return true;
				}
			}
			p.setLevel(level);
			p.setExp(current);
			return false;
		}
	}

	@Override
	public boolean pay(Player p, double amount) {
		if(!canAfford(p, amount)) {
			return false;
		}
		// The cost is floored, so 10.7 charges 10.
		int Debt = (int) Math.floor(amount);
		int has = (int) Math.floor(p.getExpToLevel() * p.getExp());
		if(has == Debt) {
			p.setExp(0);
			return true;
		}
		else if(has > Debt) {
			int texp = has - Debt;
			// The remaining points become the new bar fraction. With has 10 and Debt 4, 6 are
			// left, so at 20 per level the bar is set to 0.3.
			double target = (float) texp / p.getExpToLevel();
			p.setExp((float) target);
			return true;
		}
		else {
			int level = p.getLevel();
			float current = p.getExp();
			while(p.getLevel() >= 1) {
				p.setLevel(p.getLevel() - 1);
				has += p.getExpToLevel();
				// Stops at the level where the debt is covered and leaves the player there, with
				// the leftover points as progress.
				if(has >= Debt) {
					int texp = has - Debt;
					float target = (float) texp / p.getExpToLevel();
					p.setExp(target);
					return true;
				}
			}
			p.setLevel(level);
			p.setExp(current);
			return false;
		}
	}

	@Override
	public String getCurrencyName() {
		return "experience points";
	}

}
