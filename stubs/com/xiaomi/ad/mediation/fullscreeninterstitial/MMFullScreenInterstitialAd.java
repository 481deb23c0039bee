package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Activity;

/**
 * Stand-in for the ad SDK's interstitial: shown, it reports shown and closes.
 */
public class MMFullScreenInterstitialAd {
	public interface FullScreenInterstitialAdInteractionListener {
		void onAdShown(MMFullScreenInterstitialAd ad);

		void onAdClicked(MMFullScreenInterstitialAd ad);

		void onAdVideoComplete(MMFullScreenInterstitialAd ad);

		void onAdClosed(MMFullScreenInterstitialAd ad);

		void onAdVideoSkipped(MMFullScreenInterstitialAd ad);

		void onAdRenderFail(MMFullScreenInterstitialAd ad, int errorCode, String message);
	}

	private FullScreenInterstitialAdInteractionListener mListener;

	public void setInteractionListener(FullScreenInterstitialAdInteractionListener listener) {
		mListener = listener;
	}

	/**
	 * Nothing appears on screen here, unlike the SDK, which displays the ad first.
	 */
	public void showAd(Activity activity) {
		mListener.onAdShown(this);
		mListener.onAdClosed(this);
	}
}
