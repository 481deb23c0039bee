package com.xiaomi.ad.mediation;

import android.app.Activity;

/**
 * Stand-in for the ad SDK's request settings (the ad service is not rebuilt here): only the
 * members MainActivity sets. The feed ad stand-in reads adCount; the others are not used.
 */
public class MMAdConfig {
	public boolean supportDeeplink;
	public int imageWidth;
	public int imageHeight;
	public int viewWidth;
	public int viewHeight;
	public int rewardCount;
	public String rewardName;
	public String userId;
	public int adCount;

	public void setRewardVideoActivity(Activity activity) {
	}

	public void setInsertActivity(Activity activity) {
	}
}
