/* Stand-in for the Bukkit API: static access to the one running stand-in Server. */
package org.bukkit;

import java.util.UUID;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.ScoreboardManager;

public final class Bukkit {

    private static Server server;

    private Bukkit() {
    }

    static void setServer(Server server) {
        Bukkit.server = server;
    }

    public static World getWorld(String name) {
        return server.getWorld(name);
    }

    public static Player getPlayer(UUID uuid) {
        return server.getPlayer(uuid);
    }

    /** The online player, or a player that is offline: isOnline() false, getPlayer() null. */
    public static OfflinePlayer getOfflinePlayer(UUID uuid) {
        Player player = server.getPlayer(uuid);
        if (player != null) {
            return player;
        }
        return new OfflinePlayer() {
            @Override
            public boolean isOnline() {
                return false;
            }

            @Override
            public Player getPlayer() {
                return null;
            }
        };
    }

    public static ConsoleCommandSender getConsoleSender() {
        return server.getConsoleSender();
    }

    public static ScoreboardManager getScoreboardManager() {
        return server.getScoreboardManager();
    }
}
