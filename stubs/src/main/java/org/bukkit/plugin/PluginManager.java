// Stand-in of Bukkit's PluginManager: keeps the registered listeners and passes events to them.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {
	private final List<Listener> listeners = new CopyOnWriteArrayList<>();

	/**
	 * The plugin argument is ignored here, while Bukkit throws if that plugin is not enabled.
	 */
	public void registerEvents(Listener listener, Plugin plugin) {
		listeners.add(listener);
	}

	/** Calls every registered @EventHandler method whose one parameter takes this event. */
	public void callEvent(Object event) {
		for (Listener listener : listeners) {
			for (Method method : listener.getClass().getMethods()) {
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
						&& method.getParameterTypes()[0].isInstance(event)) {
					try {
						method.invoke(listener, event);
					} catch (ReflectiveOperationException e) {
						Bukkit.getLogger().log(Level.SEVERE, "Could not pass " + event.getClass().getSimpleName()
								+ " to " + listener.getClass().getName(), e.getCause());
					}
				}
			}
		}
	}
}
