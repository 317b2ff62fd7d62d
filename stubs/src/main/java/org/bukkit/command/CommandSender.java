/* Stand-in for the Bukkit API: anyone who can type a command and be sent messages. */
package org.bukkit.command;

public interface CommandSender {

    void sendMessage(String message);
}
