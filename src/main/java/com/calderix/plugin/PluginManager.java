/*
 * Owns the fixed set of four plugins in static state. onCreate replaces the empty array and sets
 * each plugin up in order, forEach passes lifecycle calls to all of them, and call picks one
 * plugin by its simple class name and invokes a method by reflection. A second onCreate throws
 * away the earlier instances.
 */
package com.calderix.plugin;

import android.app.Activity;
import android.os.Bundle;

import com.calderix.logger;
import com.calderix.plugin.plugins.AdMobPlugin;
import com.calderix.plugin.plugins.AppiraterPlugin;
import com.calderix.plugin.plugins.LeaderboardPlugin;
import com.calderix.plugin.plugins.YawmeterPlugin;

import java.util.function.Consumer;

/**
 * The game's plugins: CaldeRix hands them the activity's lifecycle, and the game's scripts reach
 * their methods through call.
 */
public class PluginManager {
	/**
	 * The array stays empty until onCreate, so forEach does nothing and call only logs the name as
	 * unknown.
	 */
	private static IPlugin[] _plugins = new IPlugin[0];

	public static void onCreate(Activity activity, Bundle savedInstanceState) {
		_plugins = new IPlugin[] {
			new AdMobPlugin(), new AppiraterPlugin(), new LeaderboardPlugin(), new YawmeterPlugin()
		};
		for (IPlugin plugin : _plugins) {
			// Each plugin gets the application context and then the activity before the next one
			// starts; an exception here escapes and skips setup of the plugins after it.
			plugin.onCreateApplication(activity.getApplicationContext());
			plugin.onCreate(activity, savedInstanceState);
			logger.log("{plugin} " + plugin.getClass().getSimpleName() + " set up");
		}
	}

	public static void forEach(Consumer<IPlugin> call) {
		for (IPlugin plugin : _plugins) {
			call.accept(plugin);
		}
	}

	/**
	 * Invokes the public method methodName(String jsonData) of the plugin named pluginName.
	 */
	public static void call(String pluginName, String methodName, String jsonData) {
		for (IPlugin plugin : _plugins) {
			if (plugin.getClass().getSimpleName().equals(pluginName)) {
				try {
					// getMethod finds only public methods with exactly one String parameter. A
					// missing method, a failed invoke or an exception thrown inside the method is
					// logged, not rethrown.
					plugin.getClass().getMethod(methodName, String.class).invoke(plugin, jsonData);
				} catch (Exception e) {
					logger.log("{plugin} Unable to call " + pluginName + "." + methodName + ":", e);
				}
				// Stops at the first match, so only the first plugin with that simple name is ever
				// called.
				return;
			}
		}
		logger.log("{plugin} Unknown plugin:", pluginName);
	}
}
