// Stand-in for Bukkit's Location: a point in a world with a facing (yaw and pitch in degrees).
package org.bukkit;

import org.bukkit.block.Block;

public class Location {
    private final World world;
    private final double x, y, z;
    private final float yaw, pitch;

    public Location(World world, double x, double y, double z) {
        this(world, x, y, z, 0, 0);
    }

    public Location(World world, double x, double y, double z, float yaw, float pitch) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public World getWorld() { return world; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public float getYaw() { return yaw; }
    public float getPitch() { return pitch; }
    public int getBlockX() { return (int) Math.floor(x); }
    public int getBlockY() { return (int) Math.floor(y); }
    public int getBlockZ() { return (int) Math.floor(z); }

    public Block getBlock() {
        return world.getBlockAt(getBlockX(), getBlockY(), getBlockZ());
    }

    /**
     * Two locations that both have a null world get a distance here, where Bukkit throws
     * IllegalArgumentException for a null world.
     */
    public double distance(Location other) {
        if (other.world != world) {
            throw new IllegalArgumentException("Cannot measure distance between " + world.getName() + " and " + other.world.getName());
        }
        return Math.sqrt((x - other.x) * (x - other.x) + (y - other.y) * (y - other.y) + (z - other.z) * (z - other.z));
    }
}
