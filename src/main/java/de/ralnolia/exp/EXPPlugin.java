/*
 * Starts the plugin: loads pConfig, picks a PaymentManager from the configured payment method,
 * optionally starts Metrics graphs, creates the command handler and, for the "bi" limit, registers
 * EXPListener. The static method code set during startup is what the metrics plotters report.
 * canEnchant enforces the distance limit before enchanting. In "los" mode the player must be
 * looking at a table. In "bi" mode the player needs an "explb" binding, stored by EXPListener,
 * that still points at a nearby table. Commands are forwarded to EXPCommands.
 */
package de.ralnolia.exp;

import java.io.IOException;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * pEXP.
 */
public class EXPPlugin extends JavaPlugin {

	pConfig config;
	pSession session;
	EXPListener listener;
	EXPCommands cmd;
	/**
	 * Set only by setupEconomy and read by EconomyPaymentManager.
	 */
	public Economy economy;
	/**
	 * The strategy used to charge for enchanting, chosen once in onEnable.
	 */
	public PaymentManager manager;
        
        private static final Logger LOG = Logger.getLogger("Minecraft");
		
		/**
		 * Code of the chosen payment method: 0 for levels, 1 for the Vault economy, 2 for
		 * experience points. It is static so the anonymous plotters can read it.
		 */
		public static int method;

	public void onEnable() {

		this.config = new pConfig(this);
		this.session = new pSession();

		// The method name is matched case-insensitively, and any unrecognised value falls back to
		// level payment.
		if (config.method.equalsIgnoreCase("money")) {

			// If Vault or an economy provider is missing, money mode falls back to levels, so
			// manager is set on every path.
			if (setupEconomy()) {
                            LOG.info("[pEXP] Economy setup was successful, Using MoneyPayment.");
                            manager = new EconomyPaymentManager(this);
                            method = 1;
                        }
                        else {
                            LOG.warning("[pEXP] Economy setup was not successful.");
                            LOG.warning("[pEXP] Maybe you don't have vault installed or no compatible economy plugin.");
                            LOG.warning("[pEXP] Using LevelPayment.");
                            manager = new LevelPaymentManager(this); 
                            method = 0;
                        }

		} else if (config.method.equalsIgnoreCase("level")) {

			manager = new LevelPaymentManager(this);
                        LOG.info("[pEXP] Using LevelPayment.");
						method = 0;

		} else if (config.method.equalsIgnoreCase("exp")) {

			manager = new ExperiencePointPaymentManager(this);
                        LOG.info("[pEXP] Using ExperiencePayment.");
						method = 2;

		} else {

                        LOG.warning("[pEXP] Unknown payment method '" + config.method + "'.");
                        LOG.warning("[pEXP] Using LevelPayment.");
			manager = new LevelPaymentManager(this);
						method = 0;

		}
                
                if (config.track) {
                    try {
                        Metrics metrics = new Metrics(this);
                        Metrics.Graph graph = metrics.createGraph("Used payment methods");
                        graph.addPlotter(new Metrics.Plotter("Vanilla Experience Levels") {
                            
                            @Override
                            public int getValue() {
                                // Each plotter reports 1 only for its own method, so the graph
                                // counts how many servers use each payment method.
                                if (EXPPlugin.method == 0) return 1;
                                return 0;
                            }
                        });
                        graph.addPlotter(new Metrics.Plotter("Vault Economy") {
                            
                            @Override
                            public int getValue() {
                                if (EXPPlugin.method == 1) return 1;
                                return 0;
                            }
                        });
                        graph.addPlotter(new Metrics.Plotter("Vanilla Experience Points") {
                            
                            @Override
                            public int getValue() {
                                if (EXPPlugin.method == 2) return 1;
                                return 0;
                            }
                        });
                        metrics.start();
                    }
                    catch (IOException ex) {
                        // A failure to start metrics is logged but does not stop enabling, and the
                        // info message below is printed either way.
                        Logger.getLogger(EXPPlugin.class.getName()).log(Level.SEVERE, null, ex);
                    }
                    LOG.info("[pEXP] Metrics tracking started, you can disable tracking for this plugin in the config.yml.");
                } else LOG.info("[pEXP] Metrics tracking not enabled.");
                
                // onCommand depends on cmd being set here.
                this.cmd = new EXPCommands(this);

                // The listener is only needed for "bi" with a positive limit; "los" is checked on
                // demand in canEnchant.
                if (config.limitcount > 0) {
                    if (config.limit.equalsIgnoreCase("bi")) {
                        this.listener = new EXPListener(this);
                        getServer().getPluginManager().registerEvents(listener, this);
                    }
                }

	}

	public void onDisable() {
		this.config = null;
		this.session = null;
	}

        /**
         * Returns whether p may use the enchanter from where they stand, and sends the player a
         * reason when refusing. A limitcount below 1 turns the check off. A limit mode other than
         * "los" or "bi" also allows everything, through the final return.
         */
        boolean canEnchant(Player p){
            if (config.limitcount < 1) {
                return true;
            } else {
                if (config.limit.equalsIgnoreCase("los")) {
                    // Looks along the player's sight for at most limitcount blocks, and the block
                    // found must itself be an enchantment table.
                    Block b = p.getTargetBlock(null, config.limitcount);
                    
                    if (b == null) return false;
                    
                    if (b.getType() == Material.ENCHANTMENT_TABLE) {
                        return true;
                    } else {
			p.sendMessage(ChatColor.GRAY + "[pEXP] " + ChatColor.RED + "You have to look at an enchantment-table to use the enchanter.");
                        return false;
                    }
                } else if (config.limit.equalsIgnoreCase("bi")) {
                    if (p.hasMetadata("explb") && p.getMetadata("explb") != null) {
                        List<MetadataValue> metadata = p.getMetadata("explb");
                        MetadataValue mv = null;
                        for(MetadataValue metadataValue : metadata) {
                            // Takes the first metadata entry owned by this plugin and ignores
                            // entries from other plugins under the same key.
                            if (metadataValue.getOwningPlugin().getName().equals(this.getName())) {
                                mv = metadataValue; break;
                            }
                        }
                        if (mv == null) {
                            p.sendMessage(ChatColor.GRAY + "[pEXP] " + ChatColor.RED + "Please sneak and right-click on an enchantment-table near you to use the enchanter.");
                            return false;
                        } else if (mv.value() instanceof Location) {
                            Location lb = (Location) mv.value();
                            Block lbb = lb.getBlock();
                            if (lbb.getType() == Material.ENCHANTMENT_TABLE) {
                                // The world check comes first, so distance is only computed when
                                // both locations are in the same world.
                                if (lb.getWorld() != p.getWorld() || lb.distance(p.getEyeLocation()) > config.limitcount) {
                                    p.sendMessage(ChatColor.GRAY + "[pEXP] " + ChatColor.RED + "You are too far away from your enchantment-table.");
                                    // The binding is cleared when it is out of range or no longer
                                    // points at a table, so the player must sneak-click to bind
                                    // again.
                                    p.removeMetadata("explb", this);
                                    return false;
                                } else {
                                    return true;
                                }
                            } else {
                                p.sendMessage(ChatColor.GRAY + "[pEXP] " + ChatColor.RED + "Please sneak and right-click on an enchantment-table near you to use the enchanter.");
                                p.removeMetadata("explb", this);
                                return false;
                            }
                        } else {
                            p.sendMessage(ChatColor.GRAY + "[pEXP] " + ChatColor.RED + "Please sneak and right-click on an enchantment-table near you to use the enchanter.");
                            p.removeMetadata("explb", this);
                            return false;
                        }
                    } else {
                        p.sendMessage(ChatColor.GRAY + "[pEXP] " + ChatColor.RED + "Please sneak and right-click on an enchantment-table near you to use the enchanter.");
                        return false;
                    }
                }
            }
            return true;
        }

	/**
	 * Succeeds only when the Vault plugin is loaded and a provider has registered the Economy
	 * service; that provider is kept in economy.
	 */
	private boolean setupEconomy() {
        if (getServer().getPluginManager().getPlugin("Vault") == null) {
            return false;
        }
        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
        if (rsp == null) {
            return false;
        }
        economy = rsp.getProvider();
        return (economy != null);
    }
        
        @Override
        public boolean onCommand(CommandSender sender, Command command, String label, String[] args){
            // All command handling and its return value come from EXPCommands.
            return this.cmd.onCommand(sender, command, label, args);
        }
}
