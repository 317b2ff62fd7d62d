/*
 * Gives the player one named setup tool per setup task. Each tool carries text lines that explain
 * how to use it and which command completes the step. Only the player's inventory changes; no map
 * data is touched.
 */
package eu.talrivo.deathrun.commands;

import eu.talrivo.deathrun.util.Helper;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class SetupCommand {

    public void onCommand(CommandSender sender, Command command, String label, String[] args) {

        if (!(sender instanceof Player)) return;
        Player player = (Player) sender;

        // The arguments after the gold display name are the instruction lines shown on the item.
        // The lobby tool is a wooden hoe.
        ItemStack spawnSetup = Helper.getItemStack(Material.WOOD_HOE, ChatColor.GOLD + "Lobby", "Use this item to set", "all the signs at the spawn.", "Right click to set,", "Left click to remove.");
        player.getInventory().addItem(spawnSetup);

        // The checkpoint tool's text names two commands: one saves the corners and one sets the
        // respawn point after death.
        ItemStack checkPointSetup = Helper.getItemStack(Material.STONE_HOE, ChatColor.GOLD + "Checkpoint", "Use this item to set checkpoints.", "Left click to set the first corner", "And right click to set the second corner", "Type /deathrun checkpoint (number) when done",
                "Type /dr checkpointrespawn (number) for", "the respawn point after death.");
        player.getInventory().addItem(checkPointSetup);


        // The finish and start tools share the same corner instructions and differ only in
        // material, name and final command.
        ItemStack finishSetup = Helper.getItemStack(Material.IRON_HOE, ChatColor.GOLD + "FinishLine", "Use this item to set the", "finish line.", "Left click to set the first corner", "And right click to set the second corner", "Type /deathrun finish when done");
        player.getInventory().addItem(finishSetup);

        ItemStack startSetup = Helper.getItemStack(Material.GOLD_HOE, ChatColor.GOLD + "StartLine", "Use this item to set the", "start line.", "Left click to set the first corner", "And right click to set the second corner", "Type /deathrun start when done");
        player.getInventory().addItem(startSetup);

        // The last four tools all use a diamond hoe, so only their display names, such as
        // GlassFloor and TnTTrap, tell them apart.
        ItemStack glassFloorTrap = Helper.getItemStack(Material.DIAMOND_HOE, ChatColor.GOLD + "GlassFloor", "Use this item to set the", "glass floor trap.", "Left click to set the first corner",
                "And right click to set the second corner", "Type /deathrun glassfloor (number) when done", "Click on a button and type", "/deathrun glassfloor activator (number)", "to set the activator");
        player.getInventory().addItem(glassFloorTrap);

        ItemStack tntTrap = Helper.getItemStack(Material.DIAMOND_HOE, ChatColor.GOLD + "TnTTrap", "Use this item to set the", "tnt trap.", "Click a block to set the spawn location",
                "Type /deathrun tnttrap (number) when done", "Click a button to set its activator",
                "Type /deathrun tnttrap activator (number)", "when done");
        player.getInventory().addItem(tntTrap);

        // Unlike the corner tools, the dispenser tool's text describes building a list: right
        // click adds a dispenser, left click removes one.
        ItemStack dispenser = Helper.getItemStack(Material.DIAMOND_HOE, ChatColor.GOLD + "DispenserTrap", "Use this item to set the","dispenser trap.", "Right click a dispenser to add it to a list",
                "Left click a dispenser to remove it", "Type /deathrun dispenser (number) when done",
                "Click a button to set its activator", "Type /deathrun dispenser activator (number)", "when done");
        player.getInventory().addItem(dispenser);


        // The creative tool's text names a command that takes both a number and a cooldown.
        ItemStack creativeTraps = Helper.getItemStack(Material.DIAMOND_HOE, ChatColor.GOLD + "CreativeTrap", "Use this item to set the", "creative traps.", "Left click to set the first corner", "And right click to set the second corner", "Type /deathrun creative (number) (cooldown)", "when done");
        player.getInventory().addItem(creativeTraps);

        player.sendMessage("Setup Tools were added to your inventory");

    }

}
