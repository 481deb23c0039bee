package com.xiaomi.ad.mediation.rewardvideoad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

/**
 * Stand-in for the ad SDK's reward video loader: each load delivers an ad on the main thread.
 */
public class MMAdRewardVideo {
	public interface RewardVideoAdListener {
		void onRewardVideoAdLoaded(MMRewardVideoAd rewardVideoAd);

		void onRewardVideoAdLoadError(MMAdError error);
	}

	public MMAdRewardVideo(Context context, String adId) {
	}

	public void onCreate() {
	}

	/**
	 * Always delivers an ad here; the SDK's load can report onRewardVideoAdLoadError instead.
	 */
	public void load(MMAdConfig config, final RewardVideoAdListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onRewardVideoAdLoaded(new MMRewardVideoAd());
			}
		});
	}
}
