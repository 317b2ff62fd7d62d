/* Stand-in for the Bukkit API: a command that a plug-in declares in its plugin.yml. */
package org.bukkit.command;

import org.bukkit.plugin.Plugin;

public class PluginCommand extends Command {

    private final Plugin owner;
    private CommandExecutor executor;

    public PluginCommand(String name, Plugin owner) {
        super(name);
        this.owner = owner;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public CommandExecutor getExecutor() {
        return executor;
    }

    /** Refused while the owning plug-in is disabled or has set no executor. */
    public boolean execute(CommandSender sender, String label, String[] args) {
        if (!owner.isEnabled() || executor == null) {
            sender.sendMessage("Cannot execute command '" + label + "': plug-in " + owner.getName() + " is disabled.");
            return false;
        }
        return executor.onCommand(sender, this, label, args);
    }
}
