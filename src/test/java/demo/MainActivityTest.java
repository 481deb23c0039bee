/*
 * Robolectric tests that drive MainActivity through JSBridge and its static members, then read
 * results from shadows: the log (GameEngine for engine calls, ConchJNI for scripts sent to the
 * game, Constants.LogTag for ad and login events), dialogs, started activities, vibrator and
 * process. JSBridge only posts work, so each call is followed by Start.idle before checking.
 * Static ad flags and system properties outlive a test, so they are reset around each one.
 */
package demo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.os.Process;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.lorvalin.jmdrx.mi.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowVibrator;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 360 by 640 dp at xhdpi, 2 pixels per dp, is a 720 by 1280 pixel screen, which the size checks
 * rely on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainActivityTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private HttpServer server;
	/**
	 * Written by the server's thread and read by the test's, hence volatile.
	 */
	private volatile int imageRequests = 0;
	/**
	 * Holds each image response until counted down, or 3 seconds at most, so a test can see an ad
	 * before its image arrives.
	 */
	private final CountDownLatch imageServerStall = new CountDownLatch(1);

	/**
	 * Static, so they outlive each test's activity; resetting them keeps tests independent.
	 */
	@Before
	public void resetAdState() {
		MainActivity.initedAd = false;
		MainActivity.interval = true;
		MainActivity.nativeInterval = true;
	}

	@After
	public void clearSettings() {
		System.clearProperty("IsHandleUpdateAPK");
		System.clearProperty("ApkUpdateUrl");
		System.clearProperty("adImageUrl");
		System.clearProperty("rewardVideoClosedEarly");
		if (server != null) {
			server.stop(0);
		}
	}

	@Test
	public void launchShowsSplashAndStartsEngineFullScreen() {
		MainActivity activity = Start.launch().get();
		assertTrue(MainActivity.mSplashDialog.isShowing());
		assertNotNull(Start.engineView(activity));
		assertEquals("game_plugin_init(3) options {gameUrl=http://stand.alone.version/index.js, localize=true}, proxy demo.RuntimeProxy",
				ShadowLog.getLogsForTag("GameEngine").get(0).msg);
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals(360, MainActivity.screenDPWidth);
		// 360 dp of width at 2 pixels per dp gives the 720-pixel stage width.
		assertEquals(720, MainActivity.pixelStageWidth);
	}

	@Test
	public void hideSplashClosesTheSplash() {
		Start.launch();
		JSBridge.hideSplash();
		// The dismiss is only posted, so the looper must run before the check.
		Start.idle();
		assertFalse(MainActivity.mSplashDialog.isShowing());
	}

	@Test
	public void noNetworkOpensSettingsAndRerunsTheCheckOnReturn() {
		Start.setNetwork(false);
		MainActivity activity = Start.launch().get();
		assertEquals("连接失败，请检查网络或与开发商联系", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertNull(Start.engineView(activity));
		Start.press(AlertDialog.BUTTON_POSITIVE);
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, started.intent.getAction());
		assertEquals(MainActivity.AR_CHECK_UPDATE, started.requestCode);
		Start.setNetwork(true);
		// Any result, even RESULT_CANCELED, reruns the network check, which now passes because the
		// network was turned back on first.
		shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
		Start.idle();
		assertNotNull(Start.engineView(activity));
	}

	@Test
	public void noNetworkRefusedFinishes() {
		Start.setNetwork(false);
		MainActivity activity = Start.launch().get();
		Start.press(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void updateCheckStartsEngineWhenCurrentAndFinishesWhenNewer() throws Exception {
		File source = folder.newFile("version.txt");
		// Launch reads a version number from the URI in ApkUpdateUrl: 3 counts as current and lets
		// the engine start, 4 counts as newer and finishes the activity without an engine.
		System.setProperty("IsHandleUpdateAPK", "1");
		System.setProperty("ApkUpdateUrl", source.toURI().toString());
		Files.write(source.toPath(), "3\n".getBytes());
		MainActivity current = Start.launch().get();
		assertNotNull(Start.engineView(current));
		assertFalse(current.isFinishing());
		Files.write(source.toPath(), "4\n".getBytes());
		MainActivity outdated = Start.launch().get();
		assertNull(Start.engineView(outdated));
		assertTrue(outdated.isFinishing());
	}

	@Test
	public void lifecycleReachesTheEngineOnlyOnceLoaded() {
		Start.setNetwork(false);
		Start.launch().pause().stop().destroy();
		assertTrue(ShadowLog.getLogsForTag("GameEngine").isEmpty());
		Start.setNetwork(true);
		Start.launch().pause().stop().destroy();
		List<String> calls = messages("GameEngine");
		// The first GameEngine line is the init, so the rest are compared from index 1; stop logs
		// no engine call.
		assertEquals(Arrays.asList("game_plugin_onResume", "game_plugin_onPause", "game_plugin_onDestory"), calls.subList(1, calls.size()));
	}

	@Test
	public void messagesReachTheGameAsScripts() {
		// Both are static, so no launch is needed; each sends its argument as the data string of a
		// JSON object.
		MainActivity.send2js("true");
		MainActivity.pauseMusic("false");
		assertEquals(Arrays.asList("window.natvieCallJs({\"data\":\"true\"})", "window.pauseMusic({\"data\":\"false\"})"), scripts());
	}

	@Test
	public void consentIsAskedOnceAndStartsTheAdSdk() {
		MainActivity activity = Start.launch().get();
		JSBridge.initPermissions();
		Start.idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("用户须知", shadowOf(dialog).getTitle().toString());
		assertFalse(MainActivity.initedAd);
		// With no consent stored the notice dialog appears, and accepting it sets initedAd and
		// adds the native and banner views to the engine view.
		Start.press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(MainActivity.initedAd);
		assertEquals(2, Start.engineView(activity).getChildCount());
		assertTrue(logged("视频广告请求成功=====") && logged("插屏加载成功========"));

		// Consent is now stored, so the relaunch shows no new dialog, the latest still being the
		// first, yet the SDK starts and both views are added.
		MainActivity.initedAd = false;
		MainActivity later = Start.launch().get();
		JSBridge.initPermissions();
		Start.idle();
		assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(MainActivity.initedAd);
		assertEquals(2, Start.engineView(later).getChildCount());
	}

	@Test
	public void agreeAndLoginLogsInThenStartsTheAdSdk() {
		MainActivity activity = Start.launch().get();
		JSBridge.Dealagree();
		Start.idle();
		assertTrue(logged("登录成功: "));
		assertEquals(2, Start.engineView(activity).getChildCount());
	}

	@Test
	public void loginLogsSuccess() {
		Start.launch();
		JSBridge.Login();
		Start.idle();
		assertTrue(logged("登录成功: "));
	}

	@Test
	public void exitEndsTheProcessOnlyWhenConfirmed() {
		Start.launch();
		JSBridge.onExited();
		Start.idle();
		Start.press(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		// Each onExited opens a new dialog, so press acts on the current one; only the confirm
		// button kills this process.
		JSBridge.onExited();
		Start.idle();
		Start.press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void rewardVideoRewardsOnlyAPlayedAd() {
		// Before the SDK starts there is no ad, so nonePlay comes back at once, with no looper
		// run.
		MainActivity.showVideoAd();
		assertEquals(Arrays.asList("window.natvieCallJs({\"data\":\"nonePlay\"})"), scripts());
		startAdSdk();
		ShadowLog.clear();
		// Two calls back to back yield one pauseMusic pair, then true, then false.
		JSBridge.showVideoAd();
		JSBridge.showVideoAd();
		Start.idle();
		assertEquals(Arrays.asList("window.pauseMusic({\"data\":\"false\"})", "window.pauseMusic({\"data\":\"true\"})",
				"window.natvieCallJs({\"data\":\"true\"})", "window.natvieCallJs({\"data\":\"false\"})"), scripts());
		assertTrue(logged("视频广告请求成功====="));
		ShadowLog.clear();
		// Closed early, the ad neither completes nor rewards, so the game gets false.
		System.setProperty("rewardVideoClosedEarly", "true");
		JSBridge.showVideoAd();
		Start.idle();
		assertEquals(Arrays.asList("window.pauseMusic({\"data\":\"false\"})", "window.pauseMusic({\"data\":\"true\"})",
				"window.natvieCallJs({\"data\":\"false\"})"), scripts());
	}

	@Test
	public void interstitialPausesMusicAndLoadsAnotherOnClose() {
		startAdSdk();
		ShadowLog.clear();
		JSBridge.showIntersAd();
		Start.idle();
		assertEquals(Arrays.asList("window.pauseMusic({\"data\":\"false\"})", "window.pauseMusic({\"data\":\"true\"})"), scripts());
		assertTrue(logged("插屏加载成功========"));
	}

	@Test
	public void bannerShowsFetchedImageAndCloseBlocksItFor30s() throws Exception {
		serveImage();
		MainActivity activity = startAdSdk();
		// Child 1 is the banner, child 0 the native ad.
		View banner = Start.engineView(activity).getChildAt(1);
		JSBridge.showBanner();
		Start.idle();
		// The stalled image server holds back no more than the image.
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertEquals(0, imageRequests);
		imageServerStall.countDown();
		Start.awaitImages(activity);
		assertTrue(Start.hasImage(banner));
		assertEquals(1, imageRequests);
		banner.findViewById(R.id.view_ad_close).performClick();
		// Closing blocks showBanner until 30 seconds of looper time have passed.
		JSBridge.showBanner();
		Start.idle();
		assertEquals(View.GONE, banner.getVisibility());
		// Advances the looper's clock by 30 seconds, after which the close no longer blocks the
		// banner.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		JSBridge.showBanner();
		Start.idle();
		assertEquals(View.VISIBLE, banner.getVisibility());
		JSBridge.hideBannerNativeAd();
		Start.idle();
		assertEquals(View.GONE, banner.getVisibility());
		MainActivity.time_Rule = true;
		JSBridge.showBanner();
		Start.idle();
		assertEquals(View.GONE, banner.getVisibility());
	}

	@Test
	public void nativeAdIsPlacedOnTheScreenAndClosed() throws Exception {
		serveImage();
		imageServerStall.countDown();
		MainActivity activity = startAdSdk();
		View nativeAd = Start.engineView(activity).getChildAt(0);
		JSBridge.showNativeAd(0.1, 0.2, 0.5, 0.3);
		Start.idle();
		Start.awaitImages(activity);
		assertEquals(View.VISIBLE, nativeAd.getVisibility());
		RelativeLayout.LayoutParams place = (RelativeLayout.LayoutParams) nativeAd.findViewById(R.id.view_ad_view).getLayoutParams();
		// On 720 by 1280 pixels: 0.1 × 720 gives left 72, 0.5 × 720 width 360, 0.3 × 1280 height
		// 384.
		assertEquals(Arrays.asList(72, 356, 360, 384), Arrays.asList(place.leftMargin, place.topMargin, place.width, place.height));
		// The banner, never shown here, fetched no image.
		assertEquals(1, imageRequests);
		nativeAd.findViewById(R.id.view_ad_close).performClick();
		assertEquals(View.GONE, nativeAd.getVisibility());
		// Unlike the banner, a closed native ad shows again on the next call.
		JSBridge.showNativeAd(0.1, 0.2, 0.5, 0.3);
		Start.idle();
		assertEquals(View.VISIBLE, nativeAd.getVisibility());
		JSBridge.hideNativeAd();
		Start.idle();
		assertEquals(View.GONE, nativeAd.getVisibility());
		// With time_Rule set, a closed native ad stays hidden when shown again.
		MainActivity.time_Rule = true;
		JSBridge.showNativeAd(0.1, 0.2, 0.5, 0.3);
		Start.idle();
		nativeAd.findViewById(R.id.view_ad_close).performClick();
		JSBridge.showNativeAd(0.1, 0.2, 0.5, 0.3);
		Start.idle();
		assertEquals(View.GONE, nativeAd.getVisibility());
	}

	@Test
	public void vibratesShortAndLong() {
		ShadowVibrator vibrator = shadowOf((Vibrator) Start.launch().get().getSystemService(Context.VIBRATOR_SERVICE));
		JSBridge.openVibrateShort();
		Start.idle();
		assertEquals(300, vibrator.getMilliseconds());
		JSBridge.openVibrateLong();
		Start.idle();
		// The long vibration is a pattern, checked as given rather than as a single duration.
		assertArrayEquals(new long[] {1000, 1000, 2000, 50}, vibrator.getPattern());
	}

	/**
	 * Launches, clears time_Rule and stores consent, so initPermissions starts the SDK without the
	 * dialog and both ad views sit under the engine view.
	 */
	private MainActivity startAdSdk() {
		MainActivity activity = Start.launch().get();
		// Launch sets it from 1 to 28 March.
		MainActivity.time_Rule = false;
		activity.getSharedPreferences("privacy_file", Context.MODE_PRIVATE).edit().putBoolean("privacy_key", true).commit();
		JSBridge.initPermissions();
		Start.idle();
		return activity;
	}

	private void serveImage() throws Exception {
		// Read relative to the working directory, which must be the module directory.
		final byte[] png = Files.readAllBytes(Paths.get("src/main/res/mipmap-mdpi/ic_launcher.png"));
		// Port 0 lets the system choose a free port, read back for adImageUrl.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/ad.png", exchange -> {
			try {
				// The await result is ignored: after 3 seconds the response goes out even if the
				// latch was never released.
				imageServerStall.await(3, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				throw new IOException(e);
			}
			// Counted before the body is sent, so a test that sees the image also sees the count.
			imageRequests++;
			exchange.sendResponseHeaders(200, png.length);
			exchange.getResponseBody().write(png);
			exchange.close();
		});
		server.start();
		System.setProperty("adImageUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/ad.png");
	}

	private static List<String> scripts() {
		return messages("ConchJNI");
	}

	private static List<String> messages(String tag) {
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	private static boolean logged(String message) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Constants.LogTag)) {
			// Whole-message equality, not a prefix match.
			if (item.msg.equals(message)) {
				return true;
			}
		}
		return false;
	}
}
