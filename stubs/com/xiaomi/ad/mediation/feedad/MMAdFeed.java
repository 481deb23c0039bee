package com.xiaomi.ad.mediation.feedad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ad SDK's feed ad loader: each load delivers adCount ads on the main thread,
 * their image at the address in the system property adImageUrl, so a run can serve it from this
 * machine.
 */
public class MMAdFeed {
	public interface FeedAdListener {
		void onFeedAdLoadError(MMAdError error);

		void onFeedAdLoaded(List<MMFeedAd> adList);
	}

	private final String mAdId;

	public MMAdFeed(Context context, String adId) {
		mAdId = adId;
	}

	public void onCreate() {
	}

	/**
	 * Builds ads locally, never failing, unlike the SDK, whose load requests them from its service
	 * and can fail.
	 */
	public void load(MMAdConfig config, final FeedAdListener listener) {
		final List<MMFeedAd> adList = new ArrayList<>();
		for (int i = 0; i < config.adCount; i++) {
			adList.add(new MMFeedAd(mAdId + " ad " + (i + 1), "Feed ad of " + mAdId, System.getProperty("adImageUrl", "http://127.0.0.1:8000/ad.png")));
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onFeedAdLoaded(adList);
			}
		});
	}
}
