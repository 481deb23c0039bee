package com.xiaomi.ad.mediation.rewardvideoad;

/**
 * Stand-in for the ad SDK's reward of a completed video.
 */
public class MMAdReward {
}
