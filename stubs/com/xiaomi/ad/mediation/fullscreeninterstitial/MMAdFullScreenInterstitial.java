package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

/**
 * Stand-in for the ad SDK's interstitial loader: each load delivers an ad on the main thread.
 */
public class MMAdFullScreenInterstitial {
	public interface FullScreenInterstitialAdListener {
		void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd fullscreeninterstitialAd);

		void onFullScreenInterstitialAdLoadError(MMAdError error);
	}

	public MMAdFullScreenInterstitial(Context context, String adId) {
	}

	public void onCreate() {
	}

	/**
	 * Always delivers an ad here; the SDK's load can report onFullScreenInterstitialAdLoadError
	 * instead.
	 */
	public void load(MMAdConfig config, final FullScreenInterstitialAdListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onFullScreenInterstitialAdLoaded(new MMFullScreenInterstitialAd());
			}
		});
	}
}
