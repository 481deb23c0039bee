package com.xiaomi.ad.mediation.feedad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdImage;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the ad SDK's feed ad: a title, a description and one image, also its icon.
 * registerView reports the ad shown.
 */
public class MMFeedAd {
	public interface FeedAdInteractionListener {
		void onAdShown(MMFeedAd ad);

		void onAdClicked(MMFeedAd ad);

		void onAdError(MMFeedAd ad, MMAdError error);
	}

	private final String mTitle;
	private final String mDescription;
	private final MMAdImage mImage;

	MMFeedAd(String title, String description, String imageUrl) {
		mTitle = title;
		mDescription = description;
		mImage = new MMAdImage(imageUrl);
	}

	public String getTitle() {
		return mTitle;
	}

	public String getDescription() {
		return mDescription;
	}

	public List<MMAdImage> getImageList() {
		return Collections.singletonList(mImage);
	}

	public MMAdImage getIcon() {
		return mImage;
	}

	/**
	 * Ignores every view given and reports only onAdShown, at once; the SDK's registerView
	 * attaches click handling to the click views.
	 */
	public void registerView(Context context, ViewGroup adContent, View imageView, List<View> imageViews, List<View> clickViews, FrameLayout.LayoutParams layoutParams, FeedAdInteractionListener listener, Object videoListener) {
		listener.onAdShown(this);
	}
}
