/* Stand-in for the Multiverse-Core plug-in: clones and deletes worlds of the stand-in server and keeps
   each world's settings. Loaded by its plugin.yml like any plug-in. */
package com.onarandombox.MultiverseCore;

import com.onarandombox.MultiverseCore.api.MVWorldManager;

import org.bukkit.World;
import org.bukkit.plugin.java.JavaPlugin;

public class MultiverseCore extends JavaPlugin {

    private final MVWorldManager worldManager = new MVWorldManager(this);

    public MVWorldManager getMVWorldManager() {
        return worldManager;
    }

    /** Copies the old world's blocks into a new world of the new name; false when the old one is missing or the new name taken. */
    public boolean cloneWorld(String oldName, String newName, String generator) {
        World oldWorld = getServer().getWorld(oldName);
        if (oldWorld == null || getServer().getWorld(newName) != null) {
            return false;
        }
        oldWorld.copyBlocksTo(getServer().createWorld(newName));
        return true;
    }

    /** Removes the world from the server, its settings with it. */
    public boolean deleteWorld(String name) {
        return getServer().unloadWorld(name);
    }
}
