// Stand-in for Bukkit's Player: a player in a world with permissions, experience, an item in hand
// and metadata; it keeps the messages it gets.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.Plugin;

public class Player implements CommandSender, Entity {
    public final List<String> messages = new ArrayList<>();
    public final Set<String> permissions = new HashSet<>();
    private final String name;
    private final Map<String, List<MetadataValue>> metadata = new HashMap<>();
    private Location location;
    private ItemStack itemInHand = new ItemStack(Material.AIR);
    private boolean op, sneaking, dead;
    private int level;
    private float exp;

    public Player(String name, Location location) {
        this.name = name;
        this.location = location;
        location.getWorld().getPlayers().add(this);
    }

    public String getName() { return name; }

    public void sendMessage(String message) { messages.add(message); }

    /**
     * An op here holds every node, unlike Bukkit, where ops lack nodes whose default is false.
     */
    public boolean hasPermission(String node) { return op || permissions.contains(node); }

    public void setOp(boolean op) { this.op = op; }

    public Location getLocation() { return location; }

    /**
     * The eyes stay 1.62 above the feet even when sneaking, which lowers them in Bukkit.
     */
    public Location getEyeLocation() {
        return new Location(location.getWorld(), location.getX(), location.getY() + 1.62, location.getZ(), location.getYaw(), location.getPitch());
    }

    /**
     * Bukkit's teleport fires a PlayerTeleportEvent and returns whether it worked; this one fires
     * nothing.
     */
    public void teleport(Location to) {
        location.getWorld().getPlayers().remove(this);
        to.getWorld().getPlayers().add(this);
        location = to;
    }

    public World getWorld() { return location.getWorld(); }

    public boolean isSneaking() { return sneaking; }

    public void setSneaking(boolean sneaking) { this.sneaking = sneaking; }

    public boolean isDead() { return dead; }

    public void setDead(boolean dead) { this.dead = dead; }

    public ItemStack getItemInHand() { return itemInHand; }

    public void setItemInHand(ItemStack item) { itemInHand = item; }

    public int getLevel() { return level; }

    public void setLevel(int level) { this.level = level; }

    /** Progress towards the next level, from 0 to 1. */
    public float getExp() { return exp; }

    public void setExp(float exp) { this.exp = exp; }

    /** Experience points that the current level takes to reach the next one. */
    public int getExpToLevel() {
        if (level >= 30) return 62 + (level - 30) * 7;
        if (level >= 15) return 17 + (level - 15) * 3;
        return 17;
    }

    public void giveExp(int amount) {
        float points = exp * getExpToLevel() + amount;
        while (points >= getExpToLevel()) {
            points -= getExpToLevel();
            level++;
        }
        exp = points / getExpToLevel();
    }

    public List<MetadataValue> getMetadata(String key) {
        return new ArrayList<>(metadata.getOrDefault(key, List.of()));
    }

    public boolean hasMetadata(String key) { return !getMetadata(key).isEmpty(); }

    public void setMetadata(String key, MetadataValue value) {
        removeMetadata(key, value.getOwningPlugin());
        metadata.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
    }

    public void removeMetadata(String key, Plugin plugin) {
        metadata.getOrDefault(key, new ArrayList<>()).removeIf(value -> value.getOwningPlugin() == plugin);
    }

    /** The first block along the facing that is not air (nor in transparent), else the last one passed. */
    public Block getTargetBlock(Set<Material> transparent, int maxDistance) {
        Location eye = getEyeLocation();
        double yaw = Math.toRadians(eye.getYaw()), pitch = Math.toRadians(eye.getPitch());
        double dx = -Math.sin(yaw) * Math.cos(pitch), dy = -Math.sin(pitch), dz = Math.cos(yaw) * Math.cos(pitch);
        Block block = null;
        // Samples the ray every 0.05 blocks instead of walking each block it crosses, as Bukkit
        // does.
        for (double d = 0; d <= maxDistance; d += 0.05) {
            block = new Location(eye.getWorld(), eye.getX() + dx * d, eye.getY() + dy * d, eye.getZ() + dz * d).getBlock();
            if (block.getType() != Material.AIR && (transparent == null || !transparent.contains(block.getType()))) {
                return block;
            }
        }
        return block;
    }

    /** The other players within x, y and z blocks along each axis. */
    public List<Entity> getNearbyEntities(double x, double y, double z) {
        List<Entity> near = new ArrayList<>();
        // Only players are entities here; Bukkit would also return mobs and items.
        for (Player other : getWorld().getPlayers()) {
            Location at = other.getLocation();
            if (other != this && Math.abs(at.getX() - location.getX()) <= x
                    && Math.abs(at.getY() - location.getY()) <= y && Math.abs(at.getZ() - location.getZ()) <= z) {
                near.add(other);
            }
        }
        return near;
    }
}
