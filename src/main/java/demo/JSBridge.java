/*
 * Turns each game call into a Runnable posted to MainActivity.m_Handler, so every method returns
 * at once and the work runs later, in posting order, when that handler's looper runs. Most calls
 * go to the instance held in mainActivity; showVideoAd, hideBannerNativeAd, showNativeAd and
 * hideNativeAd go to static MainActivity methods and do not need it.
 */
package demo;

import android.app.Activity;

/**
 * Called by the game's scripts. Each call posts its work onto the main thread through
 * MainActivity.m_Handler.
 */
public class JSBridge {
	public static Activity mMainActivity = null;
	/**
	 * Read when a posted Runnable runs, not when it is posted, so it only has to be set before the
	 * handler runs the call.
	 */
	public static MainActivity mainActivity = null;

	public static void hideSplash() {
		MainActivity.m_Handler.post(new Runnable() {
			@Override
			public void run() {
				MainActivity.mSplashDialog.dismiss();
			}
		});
	}

	public static void initPermissions() {
		MainActivity.m_Handler.post(new Runnable() {
			@Override
			public void run() {
				mainActivity.initPermissions();
			}
		});
	}

	public static void Dealagree() {
		MainActivity.m_Handler.post(new Runnable() {
			@Override
			public void run() {
				mainActivity.Dealagree();
			}
		});
	}

	public static void Login() {
		MainActivity.m_Handler.post(new Runnable() {
			@Override
			public void run() {
				mainActivity.Login();
			}
		});
	}

	public static void onExited() {
		MainActivity.m_Handler.post(new Runnable() {
			@Override
			public void run() {
				mainActivity.onExited();
			}
		});
	}

	/**
	 * Calls the static method, so it works even before mainActivity is set.
	 */
	public static void showVideoAd() {
		MainActivity.m_Handler.post(new Runnable() {
			@Override
			public void run() {
				MainActivity.showVideoAd();
			}
		});
	}

	public static void showIntersAd() {
		MainActivity.m_Handler.post(new Runnable() {
			@Override
			public void run() {
				mainActivity.showIntersAd();
			}
		});
	}

	public static void showBanner() {
		MainActivity.m_Handler.post(new Runnable() {
			@Override
			public void run() {
				mainActivity.showBanner();
			}
		});
	}

	public static void hideBannerNativeAd() {
		MainActivity.m_Handler.post(new Runnable() {
			@Override
			public void run() {
				MainActivity.hideBannerNativeAd();
			}
		});
	}

	/**
	 * Final so the anonymous Runnable can capture them; they reach MainActivity.showNativeAd
	 * unchanged.
	 */
	public static void showNativeAd(final double left, final double top, final double width, final double height) {
		MainActivity.m_Handler.post(new Runnable() {
			@Override
			public void run() {
				MainActivity.showNativeAd(left, top, width, height);
			}
		});
	}

	public static void hideNativeAd() {
		MainActivity.m_Handler.post(new Runnable() {
			@Override
			public void run() {
				MainActivity.hideNativeAd();
			}
		});
	}

	public static void openVibrateShort() {
		MainActivity.m_Handler.post(new Runnable() {
			@Override
			public void run() {
				mainActivity.openVibrateShort();
			}
		});
	}

	public static void openVibrateLong() {
		MainActivity.m_Handler.post(new Runnable() {
			@Override
			public void run() {
				mainActivity.openVibrateLong();
			}
		});
	}
}
