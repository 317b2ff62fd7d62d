/*
 * Routes /deathrun and /dr subcommands. The first argument, lowercased, picks which command object
 * runs. That object gets the first argument as typed, as its label, and the rest as its arguments.
 * A missing or unknown first argument prints the usage list instead. The method returns true on
 * every path.
 */
package eu.talrivo.deathrun.commands;

import java.util.Arrays;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

/**
 * Executor of /deathrun and /dr. The first argument picks the command class, which gets it as its
 * label and the remaining words as its arguments.
 */
public class DeathRunCommandManager implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        // With no arguments there is nothing to dispatch. Returning true still marks the command
        // as handled, so Bukkit does not add its own usage message.
        if (args.length < 1) {
            sendUsage(sender);
            return true;
        }

        String subcommand = args[0];
        // Copies indexes 1 to the end, dropping the subcommand word. For "glassfloor activator 1"
        // this gives ["activator", "1"]. For a single word it gives an empty array, never null.
        String[] subcommandArgs = Arrays.copyOfRange(args, 1, args.length);

        // Only the switch key is lowercased, so "AddMap" matches "addmap". The label passed on
        // keeps the typed case.
        switch (subcommand.toLowerCase()) {
            case "setup":
                // Each dispatch builds a new command object, so this manager holds no command
                // instance between calls.
                new SetupCommand().onCommand(sender, command, subcommand, subcommandArgs);
                break;
            case "addmap":
                new AddMapCommand().onCommand(sender, command, subcommand, subcommandArgs);
                break;
            case "setlobbyspawn":
                new SetLobbySpawnCommand().onCommand(sender, command, subcommand, subcommandArgs);
                break;
            case "spawn":
                new SpawnCommand().onCommand(sender, command, subcommand, subcommandArgs);
                break;
            case "checkpoint":
            // Both words fall through to the same class. The label passed on is the word actually
            // typed, so CheckpointCommand receives which one was used.
            case "checkpointrespawn":
                new CheckpointCommand().onCommand(sender, command, subcommand, subcommandArgs);
                break;
            case "finish":
                new FinishCommand().onCommand(sender, command, subcommand, subcommandArgs);
                break;
            case "start":
                new StartCommand().onCommand(sender, command, subcommand, subcommandArgs);
                break;
            case "glassfloor":
                new GlassFloorCommand().onCommand(sender, command, subcommand, subcommandArgs);
                break;
            case "tnttrap":
                new TnTTrapCommand().onCommand(sender, command, subcommand, subcommandArgs);
                break;
            case "dispenser":
                new DispenserCommand().onCommand(sender, command, subcommand, subcommandArgs);
                break;
            case "creative":
                new CreativeCommand().onCommand(sender, command, subcommand, subcommandArgs);
                break;
            // An unrecognised word falls back to the usage list rather than an error.
            default:
                sendUsage(sender);
        }
        return true;
    }

    /**
     * Sends one line per subcommand form to the sender alone. Words in parentheses are the
     * arguments each form expects.
     */
    private void sendUsage(CommandSender sender) {
        sender.sendMessage("/deathrun setup");
        sender.sendMessage("/deathrun addmap");
        sender.sendMessage("/deathrun setlobbyspawn");
        sender.sendMessage("/deathrun spawn (trapper/runner)");
        sender.sendMessage("/deathrun checkpoint (checkpoint-number)");
        sender.sendMessage("/deathrun checkpointrespawn (checkpoint-number)");
        sender.sendMessage("/deathrun finish");
        sender.sendMessage("/deathrun start");
        sender.sendMessage("/deathrun glassfloor (number)");
        sender.sendMessage("/deathrun glassfloor activator (number)");
        sender.sendMessage("/deathrun tnttrap (number)");
        sender.sendMessage("/deathrun tnttrap activator (number)");
        sender.sendMessage("/deathrun dispenser (number)");
        sender.sendMessage("/deathrun dispenser activator (number)");
        sender.sendMessage("/deathrun creative (number) (cooldown)");
    }

}
