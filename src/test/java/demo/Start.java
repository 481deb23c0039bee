/*
 * Launches MainActivity under Robolectric and gives the start run and MainActivityTest the same
 * helpers. Every step runs the main looper afterwards, because JSBridge and the ad loaders only
 * post work there, and awaitImages also polls because feed ad images come from another thread. The
 * engine view is the first child of the content view, and each of its children is an ad view
 * holding view_ad_view, view_ad_close and view_icon.
 */
package demo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Process;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorvalin.jmdrx.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowVibrator;

import java.util.Arrays;

/**
 * The app's start under Robolectric: launches MainActivity (create, start, resume), then makes the
 * game's calls in -Dcalls, in order, running the main looper after each. A call is a JSBridge
 * method with its numeric arguments after colons (showNativeAd:0.1:0.2:0.5:0.3), positive or
 * negative to press that button of the dialog now showing, close to press the close button of each
 * ad shown, or back to come back, with the network on, from the screen the app started.
 * -Dnetwork=off launches with no network.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		// Only the exact value off turns the network off; anything else leaves it on.
		if ("off".equals(System.getProperty("network"))) {
			setNetwork(false);
		}
		MainActivity activity = launch().get();
		status(activity);
		// Without the property the split gives one empty string, skipped below, so only the launch
		// state is printed; empty entries between commas are skipped too.
		for (String call : System.getProperty("calls", "").split(",")) {
			if (call.isEmpty()) {
				continue;
			}
			System.out.println("> " + call);
			String[] parts = call.split(":");
			if (parts[0].equals("positive") || parts[0].equals("negative")) {
				press(parts[0].equals("positive") ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE);
			} else if (parts[0].equals("back")) {
				setNetwork(true);
				// Needs an activity started for result and not yet taken; the cancelled result
				// goes back as if the user returned.
				shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
			} else if (parts[0].equals("close")) {
				closeShownAds(activity);
			} else {
				// Every argument is parsed as a double, so showNativeAd:0.1:0.2:0.5:0.3 looks up
				// showNativeAd with four double parameters and a bare name a method with none; bad
				// input throws and ends the run.
				Object[] args = new Object[parts.length - 1];
				Class<?>[] types = new Class<?>[args.length];
				for (int i = 0; i < args.length; i++) {
					args[i] = Double.parseDouble(parts[i + 1]);
					types[i] = double.class;
				}
				JSBridge.class.getMethod(parts[0], types).invoke(null, args);
			}
			// The looper runs first so posted work is done, then images are awaited, so the
			// printed state includes them.
			idle();
			awaitImages(activity);
			status(activity);
		}
	}

	static boolean hasImage(View ad) {
		ImageView icon = ad.findViewById(R.id.view_icon);
		return icon.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) icon.getDrawable()).getBitmap() != null;
	}

	/** Feed ad images come from their own thread: waits up to 3 s for each shown ad's image. */
	static void awaitImages(MainActivity activity) throws InterruptedException {
		ViewGroup engine = engineView(activity);
		for (int i = 0; engine != null && i < engine.getChildCount(); i++) {
			// 300 polls of 10 ms make the 3 seconds; each poll runs the looper so an image handed
			// back to the main thread is applied, and hidden ads are not waited for.
			for (int wait = 0; wait < 300 && engine.getChildAt(i).getVisibility() == View.VISIBLE && !hasImage(engine.getChildAt(i)); wait++) {
				Thread.sleep(10);
				idle();
			}
		}
	}

	static void status(MainActivity activity) {
		StringBuilder s = new StringBuilder("== splash " + (MainActivity.mSplashDialog.isShowing() ? "up" : "closed"));
		ViewGroup engine = engineView(activity);
		s.append(engine == null ? ", no engine view" : ", engine view " + engine.getClass().getSimpleName());
		for (int i = 0; engine != null && i < engine.getChildCount(); i++) {
			// Every child must hold view_ad_view with margin layout params, even hidden ones,
			// whose params are read but not printed.
			ViewGroup.MarginLayoutParams ad = (ViewGroup.MarginLayoutParams) engine.getChildAt(i).findViewById(R.id.view_ad_view).getLayoutParams();
			if (engine.getChildAt(i).getVisibility() == View.VISIBLE) {
				s.append(", ad shown at ").append(ad.leftMargin).append(",").append(ad.topMargin).append(" size ").append(ad.width).append("x").append(ad.height).append(hasImage(engine.getChildAt(i)) ? " with" : " without").append(" image");
			}
		}
		ShadowVibrator vibrator = shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));
		if (vibrator.isVibrating()) {
			s.append(", vibrating ").append(vibrator.getMilliseconds()).append(" ms ").append(Arrays.toString(vibrator.getPattern()));
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing()) {
			s.append(", dialog: ").append(shadowOf(dialog).getTitle()).append(" ").append(shadowOf(dialog).getMessage());
		}
		// Peeked, not taken, so a later back call can still deliver its result.
		ShadowActivity.IntentForResult started = shadowOf(activity).peekNextStartedActivityForResult();
		if (started != null) {
			s.append(", started ").append(started.intent.getAction()).append(" for result ").append(started.requestCode);
		}
		s.append(activity.isFinishing() ? ", activity finished" : "").append(ShadowProcess.wasKilled(Process.myPid()) ? ", process killed" : "");
		System.out.println(s);
	}

	static ActivityController<MainActivity> launch() {
		// The looper run lets work posted during launch finish before the caller looks; the
		// controller allows pause, stop and destroy.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create().start().resume();
		idle();
		return controller;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void setNetwork(boolean on) {
		if (on) {
			// Restores the shadow's defaults, under which the tests find a network again.
			ShadowConnectivityManager.reset();
		} else {
			shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		}
	}

	static void press(int which) {
		// Acts on the most recent dialog and runs the looper so the click's posted work is done.
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		idle();
	}

	static ViewGroup engineView(MainActivity activity) {
		View view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		// Null when the content view has no first child or it is not a ViewGroup, read as the
		// engine not started.
		return view instanceof ViewGroup ? (ViewGroup) view : null;
	}

	static void closeShownAds(MainActivity activity) {
		ViewGroup engine = engineView(activity);
		for (int i = 0; i < engine.getChildCount(); i++) {
			if (engine.getChildAt(i).getVisibility() == View.VISIBLE) {
				engine.getChildAt(i).findViewById(R.id.view_ad_close).performClick();
			}
		}
		idle();
	}
}
