/*
 * Hosts a LayaAir game engine in a full-screen activity and runs an ad SDK's reward video,
 * full-screen interstitial and two feed ad slots for the game. onCreate shows a splash, loads
 * config.ini and runs an update check. That check either builds the engine view or finishes the
 * activity; when offline it opens a settings dialog, and the result comes back through
 * onActivityResult to run the check again. Ad state sits in static fields so the static show and
 * hide methods work without an instance. showVideoAd, showIntersAd, showNativeAd and
 * requestBannerNativeAd return early until initMiMoNewSdk has set initedAd. Outcomes go back to
 * game script as JavaScript run through ConchJNI.
 */
package demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorvalin.jmdrx.mi.R;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdImage;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import layaair.autoupdateversion.AutoUpdateAPK;
import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;
import layaair.game.Market.GameEngine;
import layaair.game.browser.ConchJNI;
import layaair.game.config.config;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends  Activity {
	
	private IPlugin	 	mPlugin = null;
	private IPluginRuntimeProxy mProxy = null;
	/**
	 * Set in onCreate from the GMT+8 calendar. While true, requestBannerNativeAd returns early,
	 * and closing the native view starts a 30 second cooldown.
	 */
	public static boolean time_Rule = false;
	/**
	 * Guards the lifecycle callbacks: mPlugin stays null until initEngine runs, which may be never
	 * if the update check ends in finish().
	 */
	boolean isLoad = false;
	boolean isExit = false;
	public static MyApplication myApplication;
	/**
	 * Request code used when opening the network settings screen. onActivityResult matches on it
	 * to run the update check again.
	 */
	public static final int	AR_CHECK_UPDATE			= 1;//检查app更新完毕
	public static android.app.Activity mAppActivity=null;
	public static int screenDPWidth = 0;
	public static int screenDPHeight = 0;
	public static android.view.View mAppView=null;
	public static android.view.ViewGroup mContainer=null; //banner广告容器视图，用于添加和移除banner广告视图
	/**
	 * Bound to the main looper, so runnables posted from worker threads or SDK callbacks run on
	 * the UI thread, where the views and the window may be touched.
	 */
	public static Handler m_Handler = new Handler(Looper.getMainLooper());
	public static int pixelStageWidth = 0;
	public static int pixelStageHeight = 0;
	/**
	 * Cleared for 30000 ms after the banner feed view is closed. requestBannerNativeAd does
	 * nothing while it is false.
	 */
	public static boolean interval = true;
	/**
	 * Cooldown flag for showNativeAd, cleared only by the native view's close handler.
	 */
	public static boolean nativeInterval = true;
	public static SplashDialog mSplashDialog;

	// 广告模块
	private static final String PRIVACY_FILE = "privacy_file";
	private static final String PRIVACY_KEY = "privacy_key";

	private SharedPreferences mSharedPreferences;

	public static boolean initedAd = false; // 是否已经正常初始化完成

	private static MMAdConfig adVideoConfig; // 激励视频广告配置

	private static MMAdConfig adConfig; // 插屏广告配置

	private static MMAdRewardVideo mAdRewardVideo; // 激励视频广告

	private static MMRewardVideoAd mVideoAd;  // 激励视频广告

	private static MMAdFullScreenInterstitial mVerFullScreenInterstitialAd;

	private static MMFullScreenInterstitialAd mAd;  // 插屏全屏

	private static ViewGroup mAdViewContainer; // 信息流广告 大图

	private static ViewGroup mAdContent; // 信息流广告 左侧小图

	private static ViewGroup mNativeAdContent; // 原生广告

	private static ImageView bannerNativeIcon; // 原生广告左侧小图

	private static MMAdFeed mmBannerNativeFeed; // 信息流广告 小图

	private static MMFeedAd mmBannerNativeAd; // 信息流广告 小图

	private static MMAdFeed mmNativeFeed; // 信息流广告 小图

	private static MMFeedAd mmNativeAd; // 信息流广告 小图

	private static ImageView nativeImageView; // 原生广告图片

	private static View bannerNativeView; // banner原生广告

	private static View nativeView; // 原生广告

	/**
	 * Last rectangle passed to showNativeAd, kept for its asynchronous load callback. A second
	 * call before the first load returns overwrites these, so the first callback lays out with the
	 * newer values.
	 */
	private static double mLeft, mWidth, mTop, mHeight;

	/**
	 * Reset at the start of each showVideoAd, set by onAdVideoComplete, and read on close or skip
	 * to decide whether the reward is reported.
	 */
	static boolean videoComplete = false;

	/**
	 * Order matters here: the runtime proxy and options are set before game_plugin_init.
	 * setContentView comes after init, so the engine view exists by then. isLoad is set last, so
	 * lifecycle calls only reach a fully built plugin.
	 */
	public void initEngine(){
		mProxy = new RuntimeProxy(this);
		mPlugin = new GameEngine(this);
		mPlugin.game_plugin_set_runtime_proxy(mProxy);
		mPlugin.game_plugin_set_option("localize", "true");
		
		mPlugin.game_plugin_set_option("gameUrl", "http://stand.alone.version/index.js");

		mPlugin.game_plugin_init(3);
		setContentView(mPlugin.game_plugin_get_view());
		isLoad = true;
	}
	
	/**
	 * Returns true without any check when the config disables network checking. Otherwise it needs
	 * an active network that is both available and connected; a null active network gives false.
	 */
	public boolean isOpenNetwork(Context context)
	{
		//测试的特殊情况，不需要文件下载后续都需要关闭checknetwork
		if(!config.GetInstance().m_bCheckNetwork)
			return true;
		ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connManager.getActiveNetworkInfo() != null && connManager.getActiveNetworkInfo().isAvailable() && connManager.getActiveNetworkInfo().isConnected())
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Offers the user two choices. "Yes" opens the system network settings with nType as the
	 * request code, so the check runs again in onActivityResult on return. "No" finishes the
	 * activity. Outside touches cannot dismiss the dialog.
	 */
	public void settingNetwork(final Context context,final int nType)
	{
		
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("连接失败，请检查网络或与开发商联系").setMessage("是否对网络进行设置?");
		builder.setPositiveButton("是", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				try
				{
					Intent intent = null;
					// Above API 10 the standard wireless settings action is used. Older versions
					// target the settings component by name with a VIEW action.
					if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1)
					{
						intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
					}
					else
					{
						intent = new Intent();
						ComponentName component = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");
						intent.setComponent(component);
						intent.setAction("android.intent.action.VIEW");
					}
					((Activity) context).startActivityForResult(intent,nType);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});
		
		builder.setNegativeButton("否", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// Declining network setup ends the activity, so the engine is never started.
				dialog.cancel();
				((Activity) context).finish();
			}
		});
		
		AlertDialog alertDialog = builder.create();
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.show();
	
	}
	
	/**
	 * Has three outcomes. Offline, the settings dialog opens and callback is not called now. With
	 * IsHandleUpdateAPK at its default "0", callback gets 1 at once on the calling thread.
	 * Otherwise AutoUpdateAPK decides and its value is forwarded unchanged.
	 */
	public void checkApkUpdate(Context context,final ValueCallback<Integer> callback)
	{
		//通用网络判断
		if(!isOpenNetwork(context))
		{
			settingNetwork(context,AR_CHECK_UPDATE);
		}
		else
		{
			String str = config.GetInstance().getProperty("IsHandleUpdateAPK", "0");
			if("0".equals(str))
			{
				Log.e("0","==============Java流程 checkApkUpdate 不许要自己管理update");
				callback.onReceiveValue(1);
			}
			else
			{
				Log.e("0","==============Java流程 checkApkUpdate");
				new AutoUpdateAPK(context,new ValueCallback<Integer>()
				{
					@Override
					public void onReceiveValue(Integer value)
					{
						Log.e("",">>>>>>>>>>>>>>>>>>");
						callback.onReceiveValue(value);
					}
				});
			}
		}
	}
	/**
	 * Reloads config.ini from the classpath assets on every call, including re-entry from
	 * onActivityResult, then starts the engine on value 1. Any other value finishes the activity.
	 */
	public void checkApkUpdate(Context context)
	{
		//config需要初始化
		InputStream is = getClass().getResourceAsStream("/assets/" + "config.ini");
		config.GetInstance().init(is);
		checkApkUpdate(context,new ValueCallback<Integer>()
		{
			@Override
			public void onReceiveValue(Integer value)
			{
				if (value==1)
				{
					initEngine();
				}
				else
				{
					finish();
				}
			}
		});
	}

	/**
	 * resultCode is ignored, so returning from settings always runs the whole check again. If the
	 * network is still off, the dialog simply appears again.
	 */
	@Override
	public void onActivityResult(int requestCode,int resultCode,Intent data) 
	{
		switch (requestCode) 
		{
			case AR_CHECK_UPDATE:
			{
				checkApkUpdate(MainActivity.this);
			}
			break;
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Skipped until initEngine has run, because mPlugin is still null before that.
		if(isLoad)
			mPlugin.game_plugin_onPause();
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		if(isLoad)
			mPlugin.game_plugin_onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(isLoad)
			mPlugin.game_plugin_onDestory();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Window setup, static activity references and the splash come before the update check,
	 * because the check may call initEngine synchronously and replace the content view.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		// requestFeature has to be called before any content view is set, or Android throws, so it
		// comes ahead of checkApkUpdate.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Publishes this instance through static fields of JSBridge and MyApplication so code
		// there can reach the activity.
		JSBridge.mMainActivity	= this;
		JSBridge.mainActivity	= this;

		MyApplication.mainActivity = this;

		// 显示启动画面
		mSplashDialog = new SplashDialog(this);
		// Shown before the update check so the splash covers engine startup.
		mSplashDialog.showSplash();

		MainActivity.mAppActivity = this;
		checkApkUpdate(MainActivity.this);
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			// Permits all calls on this thread, including network access.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		
		//刘海屏
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
			// On API 28 and later, lets the layout extend into the display cutout on the short
			// edges instead of leaving a black band.
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.layoutInDisplayCutoutMode = android.view.WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
			getWindow().setAttributes(lp);
		}
		// Immersive sticky mode hides the status and navigation bars; a swipe shows them only
		// briefly. pauseMusic sets the same flags again after full-screen ads.
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

		Calendar cal = Calendar.getInstance();// 使用日历类
		// Fixed to GMT+8, so the window below follows that zone rather than the device's own time
		// zone.
		cal.setTimeZone(java.util.TimeZone.getTimeZone("GMT+8:00"));//GMT+8:00 时间方法
		int year = cal.get(Calendar.YEAR);//得到年
		int month = cal.get(Calendar.MONTH) + 1;//得到月，因为从0开始的，所以要加1
		int day = cal.get(Calendar.DATE);//得到天
		int H = 0; // 小时
		if(cal.get(Calendar.AM_PM)== 0){
			H = cal.get(Calendar.HOUR);
		}else{
			H = 12 + cal.get(Calendar.HOUR);
		}
		int M = cal.get(Calendar.MINUTE);
		int S = cal.get(Calendar.SECOND);
		// MONTH is 0-based, hence the +1 above. This only ever sets time_Rule to true; nothing
		// here clears it.
		if (month==3 && day<=28){
			time_Rule = true;
		}

		// Saved into static fields so the static ad methods can reach the container and the window
		// view without an instance.
		mContainer = findViewById(R.id.view_ad_container);
		mAppView = getWindow().getDecorView();
		getAndroidScreenProperty();
	}

	/**
	 * The consent flag is kept in a private preferences file. The first run shows a bottom,
	 * full-width dialog that cannot be cancelled and starts the ad SDK only after consent. Later
	 * runs start the SDK at once.
	 */
	public void initPermissions(){
		mSharedPreferences = getSharedPreferences(PRIVACY_FILE, MODE_PRIVATE);
		boolean privacyAgreed = mSharedPreferences.getBoolean(PRIVACY_KEY, false);
		if (!privacyAgreed) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("用户须知");
			builder.setMessage("在使用本应用的过程中，我们将联网并向您申请以下权限：\n" +
					"获取手机号、IMEI\n" +
					"读写设备上的照片及文件");
			builder.setIcon(R.mipmap.ic_launcher);
			builder.setCancelable(false);
			builder.setPositiveButton(
					"同意",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							//记录用户已同意隐私协议
							SharedPreferences.Editor editor = mSharedPreferences.edit();
							// apply() writes asynchronously. The in-memory preference already
							// reads true, so initMiMoNewSdk can follow at once.
							editor.putBoolean(PRIVACY_KEY, true);
							editor.apply();
							initMiMoNewSdk();
							dialog.dismiss();
						}
					});
			builder.setNegativeButton(
					"退出",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Choosing exit ends the whole process, not just this activity.
							System.exit(0);
							dialog.dismiss();
						}
					});
			AlertDialog alertDialog = builder.create();
			// Anchors the dialog to the bottom and widens it to the full display width, in pixels,
			// from the default display.
			alertDialog.getWindow().setGravity(Gravity.BOTTOM);
			WindowManager m = getWindowManager();
			Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
			android.view.WindowManager.LayoutParams p = alertDialog.getWindow().getAttributes();  //获取对话框当前的参数值
			p.width = d.getWidth();
			alertDialog.getWindow().setAttributes(p);
			alertDialog.show();
		}else{
			initMiMoNewSdk();
		}
	}

	// 获取屏幕信息
	public void getAndroidScreenProperty() {
		// Converts the pixel size to dp by dividing by density and truncating. A 1080 by 2340
		// pixel screen at density 3.0 gives 360 by 780 dp. These values scale the fractional
		// rectangle in showNativeAd.
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE); // 获取窗口管理器

		DisplayMetrics dm = new DisplayMetrics();

		Display display = wm.getDefaultDisplay(); // 获取显示对象

		display.getMetrics(dm); // 显示对象获取 DisplayMetrics 对象

		int width = dm.widthPixels; // 屏幕宽度（像素）

		int height = dm.heightPixels; // 屏幕高度（像素）

		float density = dm.density; // 屏幕密度（0.75 / 1.0 / 1.5）

		int densityDpi = dm.densityDpi; // 屏幕密度dpi（120 / 160 / 240）

		int screenWidth = (int) (width / density); // 屏幕宽度(dp)

		int screenHeight = (int) (height / density); // 屏幕高度(dp)

		Log.d(Constants.LogTag, "屏幕宽度（像素）：" + width);

		Log.d(Constants.LogTag, "屏幕高度（像素）：" + height);

		Log.d(Constants.LogTag, "屏幕密度（0.75 / 1.0 / 1.5）：" + density);

		Log.d(Constants.LogTag, "屏幕密度dpi（120 / 160 / 240）：" + densityDpi);

		Log.d(Constants.LogTag, "屏幕宽度（dp）：" + screenWidth);

		Log.d(Constants.LogTag, "屏幕高度（dp）：" + screenHeight);

		screenDPWidth = screenWidth;
		screenDPHeight = screenHeight;

		pixelStageWidth = width;
		pixelStageHeight = height;
	}

	// MiMo广告SDK初始化
	private void initMiMoNewSdk() {
		// The success and failure callbacks only log. initedAd is set on the next line as soon as
		// init has been called, so the loaders below start whatever the outcome.
		MiMoNewSdk.init(this.getApplicationContext(), "YOUR_MIMO_APP_ID", this.getString(R.string.app_name), (new MIMOAdSdkConfig.Builder()).setDebug(false).setStaging(false).build(), new IMediationConfigInitListener() {
			@Override
			public void onSuccess() {
				Log.d(Constants.LogTag, "初始化成功");
			}
			@Override
			public void onFailed(int errorCode) {
				Log.d(Constants.LogTag, "初始化失败");
			}
		});
		initedAd = true;
		// Created before initVideoAd, because requestVideoAd loads through mAdRewardVideo.
		// initVideoAd and initIntersAd check initedAd, so they must run after it is set.
		mAdRewardVideo = new MMAdRewardVideo(this.getApplicationContext(), "YOUR_REWARD_VIDEO_AD_ID");
		mAdRewardVideo.onCreate();
		// 加载视频广告
		initVideoAd();
		// 加载插屏广告
		initIntersAd();
		// 加载原生广告
		initNativeView();
		// 加载banner原生广告
		initBannerNativeView();
	}

	/**
	 * Runs the account login and then starts the ad SDK without the privacy dialog. The login
	 * result is only logged and does not affect ad setup.
	 */
	public void Dealagree() {
		Login();
		initMiMoNewSdk();
	}

	public void Login() {
		// Consent is reported to the platform before miLogin is called.
		MiCommplatform.getInstance().onUserAgreed(mAppActivity);
		MiCommplatform.getInstance().miLogin(mAppActivity, new OnLoginProcessListener() {
			@Override
			public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
				// Each result code only writes a log line. No branch changes state or retries the
				// login.
				if (code == -18006) {
					Log.d(Constants.LogTag, "正在登录: ");
				} else if (code == -102) {
					Log.d(Constants.LogTag, "登录失败: ");
				} else if (code == -12) {
					Log.d(Constants.LogTag, "取消登录: ");
				} else if (code == 0) {
					accountInfo.getUid();
					accountInfo.getSessionId();
					Log.d(Constants.LogTag, "登录成功: ");
				} else {
					Log.d(Constants.LogTag, "----登录失败: " + code);
				}
			}
		});
	}

	/**
	 * Shows the platform's exit flow. Only code 10001 kills the process; any other code returns
	 * and leaves the activity running.
	 */
	public void onExited() {
		MiCommplatform.getInstance().miAppExit(this, new OnExitListner() {
			@Override
			public void onExit(int code) {
				if (code == 10001) {
					android.os.Process.killProcess(android.os.Process.myPid());
				}
			}
		});
	}

	public void initBannerNativeView(){
		// Inflated without a parent, then attached to the engine view. That is the first child of
		// the content frame, set by initEngine, so the engine must already be built and be a
		// ViewGroup.
		bannerNativeView = getLayoutInflater().inflate(R.layout.view_ad_list_item, null, false);
		// MATCH_PARENT overlay with bottom, centre gravity. Where the banner sits comes from the
		// inflated layout inside it.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		layoutParams.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
		ViewGroup gameView = (ViewGroup) ((FrameLayout) getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
		gameView.addView(bannerNativeView, layoutParams);
		bannerNativeIcon = bannerNativeView.findViewById(R.id.view_icon);
		ImageView imgClose = bannerNativeView.findViewById(R.id.view_ad_close);
		imgClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Log.e(Constants.LogTag, "bannerNative onClose========");
				bannerNativeView.setVisibility(View.GONE);
				interval = false;
				// The close click runs on the UI thread, so this Handler uses the main looper. Its
				// message sets interval back to true 30000 ms later, which ends the cooldown.
				Handler handler = new Handler(new Handler.Callback() {
					@Override
					public boolean handleMessage(Message message) {
						interval = true;
						return false;
					}
				});
				handler.sendEmptyMessageDelayed(0, 30000);
			}
		});
		bannerNativeView.setVisibility(View.GONE);
		mAdViewContainer = bannerNativeView.findViewById(R.id.view_ad_container);
		mAdContent = bannerNativeView.findViewById(R.id.view_ad_view);
		mmBannerNativeFeed = new MMAdFeed(getApplicationContext(), "YOUR_BANNER_NATIVE_AD_ID");
		mmBannerNativeFeed.onCreate();
	}

	// 请求原生广告的方法
	public static void requestBannerNativeAd() {
		// Three gates apply: the SDK must have been started, the 30 second close cooldown must be
		// over, and time_Rule must be false. Requests made while any gate holds are dropped, not
		// queued.
		if (!initedAd || interval == false || time_Rule){
			return;
		}
		MMAdConfig mAdConfig = new MMAdConfig();
		// 当原生广告以单图模式展示时必须要设置的参数（注意：单位为像素）
		mAdConfig.imageWidth = 240; // 图片宽度
		mAdConfig.imageHeight = 240; //图片高度
		// 每次最多返回广告的个数
		mAdConfig.adCount = 1;
		// Asks for at most one ad with a 240 by 240 pixel single image. An error or an empty list
		// only logs, and the banner stays hidden.
		mmBannerNativeFeed.load(mAdConfig, new MMAdFeed.FeedAdListener() {
			@Override
			public void onFeedAdLoadError(MMAdError error) {
				Log.e(Constants.LogTag, "bannerNativeAd load fail: " + error.errorCode + ", " + error.errorMessage);
			}
			@Override
			public void onFeedAdLoaded(List<MMFeedAd> adList) {
				if(adList == null || adList.size() == 0) {
					Log.e(Constants.LogTag, "bannerNativeAd load fail: adList is null===========");
					return;
				}
				Log.e(Constants.LogTag, "bannerNativeAd loaded===============");
				MMFeedAd ad = adList.get(0);
				// 对于返回的原生广告内容，开发者可以显示在相应的公客户端界面上
				if(ad.getImageList().size() > 0) {
					// Uses the first large image when the ad has one, otherwise its icon. The
					// download is asynchronous, so the view becomes visible below before the
					// bitmap arrives.
					setHttpBitmap(bannerNativeIcon, ad.getImageList().get(0).getUrl());
				}
				else {
					setHttpBitmap(bannerNativeIcon, ad.getIcon().getUrl());
				}
				if(ad.getImageList().size() > 0) {
					Log.e(Constants.LogTag, "adimg: " + ad.getImageList().get(0).getUrl());
				}
				Log.e(Constants.LogTag, "adtitle: " + ad.getTitle());
				Log.e(Constants.LogTag, "addesc: " + ad.getDescription());
				bannerNativeView.setVisibility(View.VISIBLE);
				List<View> imageViews = new ArrayList<>();
				imageViews.add(bannerNativeIcon);
				// Left empty, so no extra views are registered as click targets beyond what
				// registerView derives from the container and icon.
				List<View> clickViews = new ArrayList<>();
				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(0,0);
				ad.registerView(mAppActivity.getApplicationContext(),
						mAdContent,
						bannerNativeIcon,
						imageViews,
						clickViews,
						layoutParams,
						new MMFeedAd.FeedAdInteractionListener() {
							@Override
							public void onAdShown(MMFeedAd ad) {
								Log.e(Constants.LogTag, "bannerNative onAdShown");
							}

							@Override
							public void onAdClicked(MMFeedAd ad) {
								Log.e(Constants.LogTag, "bannerNative onAdClicked");
							}

							@Override
							public void onAdError(MMFeedAd ad, MMAdError error) {
								Log.e(Constants.LogTag, "bannerNative render fail: " + error.errorCode + ", " + error.errorMessage);
							}
						}, null);
			}
		});
	}

	//隐藏原生广告
	public static void hideBannerNativeAd() {
		// Null until initBannerNativeView has run, which happens inside initMiMoNewSdk. An earlier
		// call does nothing.
		if(null != bannerNativeView) {
			Log.e(Constants.LogTag, "hideBannerNativeAd=======================");
			bannerNativeView.setVisibility(View.GONE);
		}
	}

	public void initNativeView(){
		// Same attachment as the banner: a full-size overlay in the engine view, hidden until an
		// ad loads. Its inner view_ad_view is sized and placed per request by showNativeAd.
		nativeView = getLayoutInflater().inflate(R.layout.view_ad_native, null, false);
		ViewGroup gameView = (ViewGroup) ((FrameLayout) getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		gameView.addView(nativeView, layoutParams);
		ImageView imgClose = nativeView.findViewById(R.id.view_ad_close);
		imgClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Log.e(Constants.LogTag, "nativeView onClose========");
				nativeView.setVisibility(View.GONE);
				// nativeInterval is cleared only while time_Rule is set, so outside that window
				// showNativeAd has no cooldown after closing.
				if (time_Rule) {
					nativeInterval = false;
					Handler handler = new Handler(new Handler.Callback() {
						@Override
						public boolean handleMessage(Message message) {
							nativeInterval = true;
							return false;
						}
					});
					handler.sendEmptyMessageDelayed(0, 30000);
				}
			}
		});
		nativeImageView = nativeView.findViewById(R.id.view_icon);
		nativeView.setVisibility(View.GONE);
		mNativeAdContent = nativeView.findViewById(R.id.view_ad_view);
		mmNativeFeed = new MMAdFeed(getApplicationContext(), "YOUR_NATIVE_AD_ID");
		mmNativeFeed.onCreate();
	}

	public static void showNativeAd(double left,double top,double width,double height){
		// Unlike the banner, time_Rule does not block this. It only turns on the cooldown after a
		// close.
		if (!initedAd || nativeInterval == false){
			return;
		}
		Log.e(Constants.LogTag, "left: " + left + ", top: " + top + ", width: " + width+ ", height: " + height);
		// Arguments are read as fractions of the screen, not pixels: each is multiplied by the dp
		// screen size in the load callback.
		mLeft=left;
		mTop=top;
		mWidth=width;
		mHeight=height;
		MMAdConfig mAdConfig = new MMAdConfig();
		// 当原生广告以单图模式展示时必须要设置的参数（注意：单位为像素）
		mAdConfig.imageWidth = 240; // 图片宽度
		mAdConfig.imageHeight = 240; //图片高度
		// 每次最多返回广告的个数
		mAdConfig.adCount = 1;
		mmNativeFeed.load(mAdConfig, new MMAdFeed.FeedAdListener() {
			@Override
			public void onFeedAdLoadError(MMAdError error) {
				Log.e(Constants.LogTag, "NativeAd load fail: " + error.errorCode + ", " + error.errorMessage);
			}

			@Override
			public void onFeedAdLoaded(List<MMFeedAd> adList) {
				if(adList == null || adList.size() == 0) {
					Log.e(Constants.LogTag, "NativeAd load fail: adList is null===========");
					return;
				}
				Log.e(Constants.LogTag, "NativeAd loaded===============");
				MMFeedAd ad = adList.get(0);
				// 对于返回的原生广告内容，开发者可以显示在相应的公客户端界面上
				RelativeLayout.LayoutParams lpr = new RelativeLayout.LayoutParams(dp2px(mAppActivity.getApplicationContext(), mWidth * screenDPWidth), dp2px(mAppActivity.getApplicationContext(), mHeight * screenDPHeight));
				lpr.leftMargin = dp2px(mAppActivity.getApplicationContext(), mLeft * screenDPWidth);
				// The 50 dp offset is added after scaling. With top 0.2 on a 780 dp screen, 156 +
				// 50 = 206 dp, which is 618 px at density 3.0. left 0.1 gives 36 dp, or 108 px.
				lpr.topMargin = dp2px(mAppActivity.getApplicationContext(), mTop * screenDPHeight + 50);
				nativeView.findViewById(R.id.view_ad_view).setLayoutParams(lpr);
				Log.d(Constants.LogTag, "onFeedAdLoaded: " + ad.getImageList().size());
				if(ad.getImageList().size() > 0) {
					setHttpBitmap(nativeImageView, ad.getImageList().get(0).getUrl());
				}
				else {
					setHttpBitmap(nativeImageView, ad.getIcon().getUrl());
				}
				// The image gets the same pixel size as its container, so the ad image fills the
				// requested rectangle.
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(dp2px(mAppActivity.getApplicationContext(), mWidth * screenDPWidth), dp2px(mAppActivity.getApplicationContext(), mHeight * screenDPHeight));
				nativeImageView.setLayoutParams(layoutParams);
				nativeView.setVisibility(View.VISIBLE);
				List<View> imageViews = new ArrayList<>();
				imageViews.add(nativeImageView);
				List<View> clickViews = new ArrayList<>();
				FrameLayout.LayoutParams registerLayoutParams = new FrameLayout.LayoutParams(0,0);
				ad.registerView(mAppActivity.getApplicationContext(),
						mNativeAdContent,
						nativeImageView,
						imageViews,
						clickViews,
						registerLayoutParams,
						new MMFeedAd.FeedAdInteractionListener() {
							@Override
							public void onAdShown(MMFeedAd ad) {
								Log.e(Constants.LogTag, "Native onAdShown");
							}

							@Override
							public void onAdClicked(MMFeedAd ad) {
								Log.e(Constants.LogTag, "Native onAdClicked");
							}

							@Override
							public void onAdError(MMFeedAd ad, MMAdError error) {
								Log.e(Constants.LogTag, "Native render fail: " + error.errorCode + ", " + error.errorMessage);
							}
						}, null);
			}
		});
	}

	/**
	 * Safe to call before the SDK starts, because of the null check. It only hides the view and
	 * does not touch the cooldown.
	 */
	public static void hideNativeAd(){
		Log.e(Constants.LogTag, "隐藏原生===========================");
		if (nativeView != null){
			nativeView.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds a call such as window.pauseMusic({"data":"false"}). JSONObject quotes and escapes the
	 * value. Ad code sends "false" when an ad shows and "true" when it closes.
	 */
	public static void pauseMusic(String data){
		String jsStr="window.pauseMusic(";
		JSONObject json = new JSONObject();
		try{
			json.put("data", data);
		}catch(JSONException e) {
			e.printStackTrace();
		}
		jsStr += json;
		jsStr += ")";
		ConchJNI.RunJS(jsStr);
		// For the "true" calls from the ad close paths, the immersive flags are set again, since a
		// full-screen ad can leave the system bars showing. Callers post this to m_Handler because
		// it touches the window.
		if (data == "true"){
			// 广告关闭之后，进入全屏沉浸式主页面
			mAppActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					|View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dp2px(Context context, double dpValue) {
		// Rounds to the nearest pixel for positive input: 100 dp at density 3.0 gives 300 + 0.5 =
		// 300.5, truncated to 300.
		Log.e(Constants.LogTag, "dpValue: " + dpValue);
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public static int px2dip(Context context, double pxValue) {
		// Inverse of dp2px with the same rounding: 1080 px at density 3.0 gives 360 + 0.5,
		// truncated to 360.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	// Fetches the image on its own thread, so a slow image server cannot block the UI thread,
	// and sets it on the UI thread.
	public static void setHttpBitmap(final ImageView view, final String url) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs on a fresh thread per call. A null result is still posted, which clears any
				// image the view was showing.
				final Bitmap bitmap = getHttpBitmap(url);
				m_Handler.post(new Runnable() {
					@Override
					public void run() {
						view.setImageBitmap(bitmap);
					}
				});
			}
		}).start();
	}

	/**
	 * A malformed URL leaves myFileUrl null. openConnection then throws inside the second try,
	 * which is caught, so the method returns null.
	 */
	public static Bitmap getHttpBitmap(String url) {
		URL myFileUrl = null;
		Bitmap bitmap = null;
		HttpURLConnection conn = null;
		try {
			myFileUrl = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		try {
			conn = (HttpURLConnection) myFileUrl.openConnection();
			// Connect and read time out at 6000 ms each. Returns null on any failure or on data
			// BitmapFactory cannot decode.
			conn.setConnectTimeout(6 * 1000);
			conn.setReadTimeout(6 * 1000);
			conn.setDoInput(true);
			conn.setUseCaches(false);
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Also closes the stream when the download or decode throws.
			if (conn != null) {
				conn.disconnect();
			}
		}
		return bitmap;
	}

	/**
	 * Fixes a 1080 by 1920 portrait layout with a single reward item, then starts the first load.
	 * The config is reused by every later requestVideoAd.
	 */
	public static void initVideoAd() {
		// 如果 SDK 未初始化成功，则不进行初始化广告
		if (!initedAd) {
			Log.e(Constants.LogTag, "SDK未初始化完成");
			return;
		}
		adVideoConfig = new MMAdConfig();
		adVideoConfig.supportDeeplink = true;
		adVideoConfig.imageHeight = 1920;
		adVideoConfig.imageWidth = 1080;
		adVideoConfig.viewHeight = 1920;
		adVideoConfig.viewWidth = 1080;
		adVideoConfig.rewardCount = 1;
		adVideoConfig.rewardName = "videoReward";
		adVideoConfig.userId = "test";
		adVideoConfig.setRewardVideoActivity(mAppActivity);
		requestVideoAd();
	}

	public static void requestVideoAd(){
		// Cleared before loading, so a showVideoAd call during the load sees no ad and reports
		// "false" instead of replaying the old one.
		mVideoAd = null;
		mAdRewardVideo.load(adVideoConfig, new MMAdRewardVideo.RewardVideoAdListener() {
			@Override
			public void onRewardVideoAdLoaded(MMRewardVideoAd rewardVideoAd) {
				if (null != rewardVideoAd) {
					mVideoAd = rewardVideoAd;
					Log.e(Constants.LogTag, "视频广告请求成功=====");
				} else {
					Log.e(Constants.LogTag, "视频广告请求成功但内容为空=====");
				}
			}
			@Override
			public void onRewardVideoAdLoadError(MMAdError error) {
				Log.e(Constants.LogTag, "视频广告请求失败: " + error.errorCode + ", " + error.errorMessage);
			}
		});
	}

	public static void showVideoAd(){
		if (!initedAd) {
			Log.e(Constants.LogTag, "SDK未初始化完成");
			send2js("nonePlay");
			return;
		}
		Log.e(Constants.LogTag, "显示视频========");
		if (null != mVideoAd) {
			// Reset for each show, so a completion from an earlier video cannot grant this one.
			videoComplete = false;
			mVideoAd.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {

				@Override
				public void onAdShown(MMRewardVideoAd ad) {
					Log.e(Constants.LogTag, "视频开始播放=======");
					// SDK callbacks may arrive off the UI thread, so the pause message is posted
					// through the main handler.
					m_Handler.post(new Runnable()
					{
						@Override
						public void run() {
							pauseMusic("false");
						}
					});
				}

				@Override
				public void onAdClicked(MMRewardVideoAd ad) {
					Log.e(Constants.LogTag, "视频被点击=======");
				}

				@Override
				public void onAdError(MMRewardVideoAd ad, MMAdError error) {
					Log.e(Constants.LogTag, "视频显示失败: " + error.errorCode + ", " + error.errorMessage);
				}

				@Override
				public void onAdVideoComplete(MMRewardVideoAd ad) {
					Log.e(Constants.LogTag, "视频播放完成=================");
					// Only this callback sets the flag. onAdReward below only logs, so the reward
					// depends on completion, not on the SDK's reward event.
					videoComplete = true;
				}

				@Override
				public void onAdClosed(MMRewardVideoAd ad) {
					Log.e(Constants.LogTag, "视频被关闭=================");
					// Starts preloading the next video before the result is reported, so a later
					// showVideoAd can find it.
					requestVideoAd();
					// Reward goes to JS only if the video reached the end. A close before that
					// resumes the game and sends "false".
					if (videoComplete) {
						m_Handler.post(new Runnable() {
							@Override
							public void run() {
								Log.d(Constants.LogTag, "发放奖励====22222");
								pauseMusic("true");
								send2js("true");
							}
						});
					} else {
						m_Handler.post(new Runnable() {
							@Override
							public void run() {
								pauseMusic("true");
								send2js("false");
							}
						});
					}
				}

				@Override
				public void onAdReward(MMRewardVideoAd ad, MMAdReward reward) {
					Log.e(Constants.LogTag, "获取视频奖励=================");
				}

				/** 视频激励类广告，跳过播放后回调 */
				@Override
				public void onAdVideoSkipped(MMRewardVideoAd ad) {
					Log.e(Constants.LogTag ,"视频跳过了=================");
					// Sends only when videoComplete is already set. A skip before completion sends
					// nothing here and leaves the report to onAdClosed.
					if (videoComplete) {
						m_Handler.post(new Runnable()
						{
							@Override
							public void run() {
								pauseMusic("true");
								send2js("false");
							}
						});
					}
				}
			});
			// 在获取到广告后展示
			mVideoAd.showAd(mAppActivity);
		} else {
			// No ad is ready, so a load starts and the game gets "false" right away rather than
			// waiting for it.
			requestVideoAd();
			Log.d(Constants.LogTag,"暂无视频广告，请稍后...");
			m_Handler.post(new Runnable()
			{
				@Override
				public void run() {
					send2js("false");
				}
			});
		}
	}

	/**
	 * Creates a fresh interstitial object and config each time. It also runs again from
	 * onAdClosed, and it needs initedAd set first.
	 */
	public void initIntersAd() {
		// 如果 SDK 未初始化成功，则不进行初始化广告
		if (!initedAd) {
			Log.e(Constants.LogTag, "SDK未初始化完成");
			return;
		}
		mVerFullScreenInterstitialAd = new MMAdFullScreenInterstitial(getApplicationContext(), "YOUR_INTERSTITIAL_AD_ID");
		mVerFullScreenInterstitialAd.onCreate();
		adConfig = new MMAdConfig();
		adConfig.supportDeeplink = true;
		adConfig.imageHeight = 1920;
		adConfig.imageWidth = 1080;
		adConfig.viewWidth = 1080;
		adConfig.viewHeight = 1920;
		adConfig.setInsertActivity(mAppActivity);
		requestIntersAd();
	}

	public void requestIntersAd(){
		Log.e(Constants.LogTag, "加载插屏");
		// On success the ad is kept in mAd for the next showIntersAd. A failure only logs and
		// leaves mAd as it was, which is null after a close.
		mVerFullScreenInterstitialAd.load(adConfig, new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
			@Override
			public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd fullscreeninterstitialAd) {
				Log.e(Constants.LogTag, "插屏加载成功========");
				if (null != fullscreeninterstitialAd) {
					mAd = fullscreeninterstitialAd;
				} else {
					Log.e(Constants.LogTag, "插屏列表为空=====");
				}

			}

			@Override
			public void onFullScreenInterstitialAdLoadError(MMAdError error) {
				Log.e(Constants.LogTag, "插屏加载失败: " + error.errorCode + ", " + error.errorMessage);
			}

		});
	}

	public void showIntersAd(){
		Log.e(Constants.LogTag, "showIntersAd========");
		if (!initedAd) {
			Log.e(Constants.LogTag, "SDK未初始化完成");
			return;
		}
		// When no ad is ready, a load starts and nothing is sent to script. This differs from
		// showVideoAd, which reports "false".
		if (null != mAd) {
			mAd.setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
				@Override
				public void onAdShown(MMFullScreenInterstitialAd ad) {
					Log.e(Constants.LogTag, "插屏开始展示=======");
					m_Handler.post(new Runnable()
					{
						@Override
						public void run() {
							pauseMusic("false");
						}
					});
				}

				@Override
				public void onAdClicked(MMFullScreenInterstitialAd ad) {
					Log.e(Constants.LogTag, "插屏被点击了=======");
				}

				@Override
				public void onAdVideoComplete(MMFullScreenInterstitialAd ad) {
					Log.e(Constants.LogTag, "插屏播放完成=================");
				}

				@Override
				public void onAdClosed(MMFullScreenInterstitialAd ad) {
					Log.e(Constants.LogTag, "插屏被关闭=================");
					// After a close, the shown ad is dropped, a new interstitial object is created
					// and a new load is started.
					mAd = null;
					initIntersAd();
					m_Handler.post(new Runnable()
					{
						@Override
						public void run() {
							pauseMusic("true");
						}
					});
				}

				@Override
				public void onAdVideoSkipped(MMFullScreenInterstitialAd ad) {
					Log.e(Constants.LogTag, "插屏跳过了=================");
				}

				@Override
				public void onAdRenderFail(MMFullScreenInterstitialAd ad, int errorCode, String message) {
					Log.e(Constants.LogTag, "插屏展示失败: " + errorCode + ", " + message);
				}
			});
			mAd.showAd(mAppActivity);
		} else {
			requestIntersAd();
		}
	}

	/**
	 * 向JS传值
	 * @param data
	 */

	public static void send2js(String data){
		// Every result goes through one script function with a single data field. send2js("true")
		// runs window.natvieCallJs({"data":"true"}), and the values sent here are "true", "false"
		// and "nonePlay".
		String jsStr="window.natvieCallJs(";
		JSONObject json = new JSONObject();
		try{
			json.put("data", data);
		}catch(JSONException e) {
			e.printStackTrace();
		}
		jsStr += json;
		jsStr += ")";
		ConchJNI.RunJS(jsStr);
	}
	
	/**
	 * Instance entry point for the static banner request, so every gate in requestBannerNativeAd
	 * still applies.
	 */
	public void showBanner()
	{
		requestBannerNativeAd();
	}
	public void openVibrateShort()
	{
		Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);//获得系统震动服务
		// A single 300 ms pulse. The call needs the vibrate permission to be granted.
		vibrator.vibrate(300); // 震动300ms
	}
	
	public void openVibrateLong()
	{
		Vibrator vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
		// Pairs of wait and vibrate times: wait 1000 ms, vibrate 1000 ms, wait 2000 ms, vibrate 50
		// ms. Repeat index -1 plays it once, 4050 ms in all.
		long[] pattern = { 1000, 1000, 2000, 50 };
		vibrator.vibrate( pattern, -1);
	}
}
