/* Stand-in for the Bukkit API: a titled list of scores by entry, shown in a display slot. */
package org.bukkit.scoreboard;

import java.util.HashMap;
import java.util.Map;

public class Objective {

    private final Map<String, Score> scores = new HashMap<>();
    private String displayName;
    private DisplaySlot displaySlot;

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public DisplaySlot getDisplaySlot() {
        return displaySlot;
    }

    public void setDisplaySlot(DisplaySlot displaySlot) {
        this.displaySlot = displaySlot;
    }

    /** The score of an entry, made at 0 the first time it is asked for. */
    public Score getScore(String entry) {
        return scores.computeIfAbsent(entry, key -> new Score());
    }
}
