package com.xiaomi.gamecenter.sdk;

/**
 * Stand-in for the game centre's exit listener.
 */
public interface OnExitListner {
	void onExit(int code);
}
