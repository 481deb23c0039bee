package com.xiaomi.gamecenter.sdk.entry;

/**
 * Stand-in for the game centre's account of a login.
 */
public class MiAccountInfo {
	private final long mUid;
	private final String mSessionId;

	public MiAccountInfo(long uid, String sessionId) {
		mUid = uid;
		mSessionId = sessionId;
	}

	public long getUid() {
		return mUid;
	}

	public String getSessionId() {
		return mSessionId;
	}
}
