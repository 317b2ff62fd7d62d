/* Stand-in for the Bukkit API: one @EventHandler method of a plug-in's listener. */
package org.bukkit.plugin;

import java.lang.reflect.Method;

import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

public record RegisteredListener(Plugin plugin, Listener listener, Method method, EventPriority priority) {
}
