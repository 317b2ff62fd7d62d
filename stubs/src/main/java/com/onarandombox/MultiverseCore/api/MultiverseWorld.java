/* Stand-in for Multiverse-Core's world settings. A new world allows everything and is in survival mode. */
package com.onarandombox.MultiverseCore.api;

import org.bukkit.GameMode;

public class MultiverseWorld {

    private String alias = "";
    private boolean pvp = true;
    private boolean animalSpawn = true;
    private boolean monsterSpawn = true;
    private GameMode gameMode = GameMode.SURVIVAL;
    private boolean hunger = true;

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public boolean getPVPMode() {
        return pvp;
    }

    /**
     * This stub only stores the flag, whereas Multiverse-Core also applies PvP to the Bukkit world
     * itself.
     */
    public void setPVPMode(boolean pvp) {
        this.pvp = pvp;
    }

    public boolean getAllowAnimalSpawn() {
        return animalSpawn;
    }

    public void setAllowAnimalSpawn(boolean animalSpawn) {
        this.animalSpawn = animalSpawn;
    }

    public boolean getAllowMonsterSpawn() {
        return monsterSpawn;
    }

    public void setAllowMonsterSpawn(boolean monsterSpawn) {
        this.monsterSpawn = monsterSpawn;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
    }

    public boolean getHunger() {
        return hunger;
    }

    public void setHunger(boolean hunger) {
        this.hunger = hunger;
    }
}
