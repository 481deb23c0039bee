package layaair.game.Market;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import java.util.Map;
import java.util.TreeMap;

import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;

/**
 * Stand-in for the LayaAir game engine: no renderer and no JS runtime. Its view is an empty
 * ViewGroup that the app adds its ad views to, and it logs what reaches it.
 */
public class GameEngine implements IPlugin {
	private static final String TAG = "GameEngine";
	private final FrameLayout mView;
	private final Map<String, String> mOptions = new TreeMap<>();
	private IPluginRuntimeProxy mProxy = null;

	public GameEngine(Context context) {
		mView = new FrameLayout(context);
	}

	@Override
	public void game_plugin_set_runtime_proxy(IPluginRuntimeProxy proxy) {
		mProxy = proxy;
	}

	@Override
	public void game_plugin_set_option(String key, String value) {
		mOptions.put(key, value);
	}

	@Override
	public void game_plugin_init(int type) {
		// Only logs the options and the proxy class, so nothing starts here, unlike the LayaAir
		// engine, which begins running the game on init.
		Log.i(TAG, "game_plugin_init(" + type + ") options " + mOptions + ", proxy " + mProxy.getClass().getName());
	}

	@Override
	public View game_plugin_get_view() {
		return mView;
	}

	@Override
	public void game_plugin_onPause() {
		Log.i(TAG, "game_plugin_onPause");
	}

	@Override
	public void game_plugin_onResume() {
		Log.i(TAG, "game_plugin_onResume");
	}

	@Override
	public void game_plugin_onDestory() {
		Log.i(TAG, "game_plugin_onDestory");
	}
}
