package layaair.game.browser;

import android.util.Log;

/**
 * Stand-in for the engine's JNI bridge to the game's scripts. There is no JS runtime here: RunJS
 * logs the script it is given, so a run shows what the game receives.
 */
public class ConchJNI {
	public static void RunJS(String script) {
		Log.i("ConchJNI", script);
	}
}
