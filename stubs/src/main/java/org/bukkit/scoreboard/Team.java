/* Stand-in for the Bukkit API: a team of entries, whose names are shown between its prefix and suffix. */
package org.bukkit.scoreboard;

import java.util.HashSet;
import java.util.Set;

public class Team {

    private final Set<String> entries = new HashSet<>();
    private String prefix = "";
    private String suffix = "";

    public void addEntry(String entry) {
        entries.add(entry);
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }
}
