/* Stand-in for the Bukkit API: the chat colours the plug-in uses, written as section-sign codes. */
package org.bukkit;

public enum ChatColor {
    BLACK('0'), DARK_BLUE('1'), GOLD('6'), RED('c'), WHITE('f');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
