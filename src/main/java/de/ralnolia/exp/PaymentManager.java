package de.ralnolia.exp;

import org.bukkit.entity.Player;

/**
 * Payment
 *
 * Provides payment functionality for the enchanter.
 *
 */
public interface PaymentManager {

	/**
	 * Checks whether a player can afford the costs
	 * @param p player to check
	 * @param amount amount to check for
	 * @return true if the player can afford it, otherwise false
	 */
	public boolean canAfford(Player p, double amount);

	/**
	 * Removes an amount of points from the player,
	 * @param p player to remove points from
	 * @param amount amount to remove
	 * @return true if the transaction was successful, otherwise false
	 */
	public boolean pay(Player p, double amount);


	/**
	 * Returns the name of the currency
	 * @return the currency name
	 */
	public String getCurrencyName();

}
