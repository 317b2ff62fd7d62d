/* Stand-in for the Bukkit API: the listeners of one event class, kept in priority order. */
package org.bukkit.event;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredListener;

public class HandlerList {

    private static final List<HandlerList> allLists = new ArrayList<>();

    private final List<RegisteredListener> listeners = new ArrayList<>();

    public HandlerList() {
        allLists.add(this);
    }

    /** Keeps the order of registration within one priority. */
    public void register(RegisteredListener listener) {
        listeners.add(listener);
        listeners.sort(Comparator.comparing(RegisteredListener::priority));
    }

    public RegisteredListener[] getRegisteredListeners() {
        return listeners.toArray(new RegisteredListener[0]);
    }

    public static void unregisterAll(Plugin plugin) {
        for (HandlerList list : allLists) {
            list.listeners.removeIf(listener -> listener.plugin() == plugin);
        }
    }

    public static void unregisterAll() {
        for (HandlerList list : allLists) {
            list.listeners.clear();
        }
    }
}
