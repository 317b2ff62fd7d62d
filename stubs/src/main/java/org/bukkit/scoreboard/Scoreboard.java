/* Stand-in for the Bukkit API: a player's scoreboard, with its objectives and teams by name. */
package org.bukkit.scoreboard;

import java.util.LinkedHashMap;
import java.util.Map;

public class Scoreboard {

    private final Map<String, Objective> objectives = new LinkedHashMap<>();
    private final Map<String, Team> teams = new LinkedHashMap<>();

    public Objective registerNewObjective(String name, String criteria) {
        if (objectives.containsKey(name)) {
            throw new IllegalArgumentException("An objective of that name exists: " + name);
        }
        Objective objective = new Objective();
        objectives.put(name, objective);
        return objective;
    }

    /** The objective shown in that slot, or null. */
    public Objective getObjective(DisplaySlot slot) {
        return objectives.values().stream().filter(objective -> objective.getDisplaySlot() == slot).findFirst().orElse(null);
    }

    public Team registerNewTeam(String name) {
        if (teams.containsKey(name)) {
            throw new IllegalArgumentException("A team of that name exists: " + name);
        }
        Team team = new Team();
        teams.put(name, team);
        return team;
    }

    /** Null when there is no team of that name. */
    public Team getTeam(String name) {
        return teams.get(name);
    }
}
