package com.xiaomi.ad.mediation;

/**
 * Stand-in for the ad SDK's error report. The stand-ins deliver every ad, so none is made.
 */
public class MMAdError {
	public int errorCode;
	public String errorMessage;
}
