package layaair.autoupdateversion;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.ValueCallback;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

import layaair.game.config.config;

/**
 * Stand-in for the engine's APK updater. It reads the newest version code, the first line at the
 * address config.ini names as ApkUpdateUrl, and answers on the main thread: 1 when the app's
 * version is current (or the source can't be read), 0 when a newer one is offered. Downloading
 * and installing that version is not rebuilt.
 */
public class AutoUpdateAPK {
	private static final String TAG = "AutoUpdateAPK";

	public AutoUpdateAPK(Context context, final ValueCallback<Integer> callback) {
		int current = 0;
		int newest = 0;
		try {
			current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
			String url = config.GetInstance().getProperty("ApkUpdateUrl", "");
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(new URL(url).openStream()))) {
				newest = Integer.parseInt(reader.readLine().trim());
			}
		} catch (Exception e) {
			Log.e(TAG, "update source not read", e);
		}
		Log.i(TAG, "version " + current + ", newest " + newest);
		final int answer = newest > current ? 0 : 1;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onReceiveValue(answer);
			}
		});
	}
}
