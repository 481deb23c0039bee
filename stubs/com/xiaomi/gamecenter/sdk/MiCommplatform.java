package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import java.util.UUID;

/**
 * Stand-in for the game centre SDK (the sign-in service is not rebuilt here). Login answers 0
 * with an account made for that login; exit asks the user, answering 10001 when they confirm and
 * 10002 when they cancel.
 */
public class MiCommplatform {
	private static final String TAG = "MiCommplatform";
	private static final MiCommplatform sInstance = new MiCommplatform();

	public static MiCommplatform getInstance() {
		return sInstance;
	}

	public void onUserAgreed(Activity activity) {
		Log.i(TAG, "user agreed");
	}

	/**
	 * Signs in at once with a random account and never fails, unlike the SDK, which signs the user
	 * in through its service and can report failure.
	 */
	public void miLogin(Activity activity, OnLoginProcessListener listener) {
		UUID id = UUID.randomUUID();
		MiAccountInfo account = new MiAccountInfo(id.getMostSignificantBits() & Long.MAX_VALUE, id.toString());
		Log.i(TAG, "login uid " + account.getUid() + ", session " + account.getSessionId());
		listener.finishLoginProcess(0, account);
	}

	public void miAppExit(Activity activity, final OnExitListner listener) {
		new AlertDialog.Builder(activity).setMessage("退出游戏?")
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onExit(10001);
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onExit(10002);
					}
				})
				.show();
	}
}
