package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdError;

/**
 * Stand-in for the ad SDK's reward video: shown, it plays to its end, rewards and closes; with
 * -DrewardVideoClosedEarly=true the user closes it before its end.
 */
public class MMRewardVideoAd {
	public interface RewardVideoAdInteractionListener {
		void onAdShown(MMRewardVideoAd ad);

		void onAdClicked(MMRewardVideoAd ad);

		void onAdError(MMRewardVideoAd ad, MMAdError error);

		void onAdVideoComplete(MMRewardVideoAd ad);

		void onAdClosed(MMRewardVideoAd ad);

		void onAdReward(MMRewardVideoAd ad, MMAdReward reward);

		void onAdVideoSkipped(MMRewardVideoAd ad);
	}

	private RewardVideoAdInteractionListener mListener;

	public void setInteractionListener(RewardVideoAdInteractionListener listener) {
		mListener = listener;
	}

	/**
	 * Nothing plays on screen here, unlike the SDK, which shows the video before reporting
	 * completion and reward.
	 */
	public void showAd(Activity activity) {
		mListener.onAdShown(this);
		if (!Boolean.getBoolean("rewardVideoClosedEarly")) {
			mListener.onAdVideoComplete(this);
			mListener.onAdReward(this, new MMAdReward());
		}
		mListener.onAdClosed(this);
	}
}
