package com.xiaomi.ad.mediation.mimonew;

import android.content.Context;
import android.util.Log;

import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;

/**
 * Stand-in for the ad SDK's entry point (the ad service is not rebuilt here): init succeeds.
 */
public class MiMoNewSdk {
	public static void init(Context context, String appId, String appName, MIMOAdSdkConfig config, IMediationConfigInitListener listener) {
		Log.i("MiMoNewSdk", "init " + appId + " for " + appName);
		// Always succeeds; the SDK's init can call onFailed.
		listener.onSuccess();
	}
}
