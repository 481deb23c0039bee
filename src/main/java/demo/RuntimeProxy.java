/*
 * Keeps the activity it was built with; launch passes an instance to the engine's init, as the
 * launch test's log line shows.
 */
package demo;

import android.app.Activity;

import layaair.game.IMarket.IPluginRuntimeProxy;

/**
 * The engine's runtime proxy, built with the activity that hosts the engine.
 */
public class RuntimeProxy implements IPluginRuntimeProxy {
	private Activity mActivity = null;

	public RuntimeProxy(Activity activity) {
		mActivity = activity;
	}
}
