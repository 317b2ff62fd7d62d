/* Stand-in for the Bukkit API: something that happened, passed to the listeners in its HandlerList. */
package org.bukkit.event;

public abstract class Event {

    /** Each event class keeps one static HandlerList, also returned by its static getHandlerList(). */
    public abstract HandlerList getHandlers();
}
