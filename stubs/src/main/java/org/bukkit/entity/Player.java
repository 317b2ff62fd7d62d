/* Stand-in for the Bukkit API: an online player. It has no client: the messages and titles it is sent,
   and the velocity it is given, are kept so that a test can read them. */
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.util.Vector;

public class Player extends Entity implements CommandSender, OfflinePlayer {

    private final String name;
    private final UUID uuid;
    private final PlayerInventory inventory = new PlayerInventory();
    private final List<String> messages = new ArrayList<>();
    private final List<String[]> titles = new ArrayList<>();
    private Vector velocity = new Vector(0, 0, 0);
    private Scoreboard scoreboard = Bukkit.getScoreboardManager().getNewScoreboard();

    public Player(String name, UUID uuid, Location location) {
        super(location);
        this.name = name;
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public EntityType getType() {
        return EntityType.PLAYER;
    }

    @Override
    public boolean isOnline() {
        return Bukkit.getPlayer(uuid) == this;
    }

    @Override
    public Player getPlayer() {
        return isOnline() ? this : null;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public void updateInventory() {
        // no client to send the inventory to
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
    }

    public List<String> getMessages() {
        return messages;
    }

    public void sendTitle(String title, String subtitle) {
        titles.add(new String[] {title, subtitle});
    }

    /** Each title as {title, subtitle}, oldest first. */
    public List<String[]> getTitles() {
        return titles;
    }

    public Vector getVelocity() {
        return velocity;
    }

    public void setVelocity(Vector velocity) {
        this.velocity = velocity;
    }

    public Scoreboard getScoreboard() {
        return scoreboard;
    }

    public void setScoreboard(Scoreboard scoreboard) {
        this.scoreboard = scoreboard;
    }
}
