package com.xiaomi.ad.mediation;

/**
 * Stand-in for the ad SDK's image of a feed ad: its address.
 */
public class MMAdImage {
	private final String mUrl;

	public MMAdImage(String url) {
		mUrl = url;
	}

	public String getUrl() {
		return mUrl;
	}
}
