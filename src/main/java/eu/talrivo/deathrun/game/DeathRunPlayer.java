/*
 * Ties a player's UUID to the points DeathRun keeps for it and the role it has in the current
 * game. Each in-game action looks up the online Player by UUID at call time, so one instance works
 * across reconnects and does nothing while the player is away. Serialization writes only the UUID
 * and points. A deserialized instance therefore starts with a null role.
 */
package eu.talrivo.deathrun.game;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.configuration.serialization.SerializableAs;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * A player known to DeathRun by UUID, with the points kept across restarts. The methods that act on
 * the player do nothing while it is offline.
 */
@SerializableAs("DeathRunPlayer")
public class DeathRunPlayer implements ConfigurationSerializable {

    /**
     * The strafe item stays in this slot; CooldownHandler counts it down there.
     */
    static final int STRAFE_SLOT = 4;

    /**
     * Identity of the player. It is set only by the constructor.
     */
    private UUID uuid;
    private int points;
    /**
     * Plain role string compared by value elsewhere, for example "Runner" or "Trapper". It is null
     * until set and is not saved.
     */
    private String currentRole;

    public DeathRunPlayer(UUID uuid) {
        this.uuid = uuid;
    }

    public UUID getUuid() {
        return uuid;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public String getCurrentRole() {
        return currentRole;
    }

    public void setCurrentRole(String currentRole) {
        this.currentRole = currentRole;
    }

    public void sendMessage(String message) {
        // The lookup is repeated on every call instead of caching the Player, so a player who quit
        // and rejoined is found again.
        Player player = Bukkit.getPlayer(uuid);
        if (player != null) {
            player.sendMessage(message);
        }
    }

    public void sendTitle(String title) {
        // Sends an empty subtitle, so the title shows alone.
        sendTitleSubtitle(title, "");
    }

    public void sendTitleSubtitle(String title, String subtitle) {
        Player player = Bukkit.getPlayer(uuid);
        if (player != null) {
            player.sendTitle(title, subtitle);
        }
    }

    public void teleport(Location location) {
        Player player = Bukkit.getPlayer(uuid);
        if (player != null) {
            player.teleport(location);
        }
    }

    public void giveStrafeItems() {
        Player player = Bukkit.getPlayer(uuid);
        if (player != null) {
            // Overwrites whatever is in the strafe slot.
            player.getInventory().setItem(STRAFE_SLOT, new ItemStack(Material.EMERALD_BLOCK));
        }
    }

    /**
     * Takes out the emerald block, or the redstone blocks it turned into while on cooldown.
     */
    public void removeStrafeItems() {
        Player player = Bukkit.getPlayer(uuid);
        if (player != null) {
            ItemStack itemStack = player.getInventory().getItem(STRAFE_SLOT);
            // Clears the slot only when it holds one of the two strafe materials, so any other
            // item placed there stays.
            if (itemStack != null && (itemStack.getType() == Material.EMERALD_BLOCK || itemStack.getType() == Material.REDSTONE_BLOCK)) {
                player.getInventory().setItem(STRAFE_SLOT, null);
            }
        }
    }

    @Override
    public Map<String, Object> serialize() {
        Map<String, Object> map = new HashMap<>();
        // Stored as a string so the YAML file holds plain text. deserialize parses it back.
        map.put("UUID", uuid.toString());
        map.put("Points", points);
        return map;
    }

    public static DeathRunPlayer deserialize(Map<String, Object> map) {
        // The keys must match serialize. A missing or non-string "UUID" value makes this throw.
        DeathRunPlayer deathRunPlayer = new DeathRunPlayer(UUID.fromString((String) map.get("UUID")));
        // The cast unboxes the stored Integer. A missing "Points" entry throws a
        // NullPointerException here.
        deathRunPlayer.points = (int) map.get("Points");
        return deathRunPlayer;
    }
}
