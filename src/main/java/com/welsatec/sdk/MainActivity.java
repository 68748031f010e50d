/*
 * Hosts the Unity player and connects it to vivo's account, real-name and ad SDKs and to
 * ThinkingData analytics. onCreate lays a logo over the game, reads config.json from assets into
 * static fields, then login sets up analytics and starts loading each ad type. Each ad type keeps
 * a ready flag that its load callback sets; the public static Show and Is methods check that flag
 * before acting. Close callbacks request the next ad, and failures retry after 5 s on a background
 * thread. Ad views are layered over the game with addContentView and hidden or removed afterwards,
 * and ad events go back to Unity through UnitySendMessage. All static state works through the
 * single mActivity set in onCreate, so every static entry point needs onCreate to have run first.
 */
package com.welsatec.sdk;

import android.app.ActivityManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import cn.thinkingdata.android.TDConfig;
import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.veldedex.utils.Constant;
import com.veldedex.utils.SpUtil;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAd;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAd;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends the Unity player activity, so the game stays the content view and every ad view is
 * stacked above it; the fold below lists the three message names this class sends to the Unity
 * handler object.
 */
public class MainActivity extends UnityPlayerActivity {

    // <editor-fold desc="Unity 回调">
    //MSG_AdsRunQianVivoHandler                                         方法名
    //OnImageAdOpen                                              	图片广告打开，包括插屏图片、原生广告
    //OnImageAdClose                                             	图片广告关闭
    //OnRewardVideoWatched                                              激励视频看完，发放奖励
    // </editor-fold>
    
    // <editor-fold desc="Variables">
    private static final String TAG = "MainActivity ";

    /**
     * 全局传递的Sdk Activity
     */
    private static MainActivity mActivity;
    /**
     * 应用包名
     */
    private static String packageName;
    /**
     * 渠道标识
     */
    private static String channelName;
    /**
     * Vivo 激励视频 PosId
     */
    private static String rewardId;
    /**
     * Vivo 原生 PosId
     */
    private static String nativeId;
    /**
     * Vivo 图片插屏 PosId
     */
    private static String interImgId;
    /**
     * Vivo 视频插屏 PosId
     */
    private static String interVideoId;
    /**
     * Vivo Banner PosId
     */
    private static String bannerId;
    /**
     * Vivo 开屏 PosId
     */
    private static String splashId;
    /**
     * 开屏标题
     */
    private static String splashTitle;
    /**
     * 开屏子标题
     */
    private static String splashDesc;
    /**
     * Read from config.json; chooses DEBUG or NORMAL analytics mode and turns the analytics track
     * log on or off.
     */
    private static boolean debug;
    /**
     * 是原生广告是否关闭，即是否允许播放
     */
    private static boolean isNativeClosed = true;
    /**
     * 数数统计
     */
    private static ThinkingAnalyticsSDK thinkingAnalyticsSDK;
    /**
     * Which edge the banner uses, with true meaning bottom gravity; ShowBanner rebuilds the banner
     * layout only when the requested side differs from this value.
     */
    public static boolean isBottom = true;
    /**
     * 是否运行在前台
     */
    boolean isCurrentRunningForeground = false;
    /**
     * Vivo 激励视频广告对象
     */
    private static UnifiedVivoRewardVideoAd unifiedVivoRewardVideoAd;
    /**
     * Vivo 原生广告 View
     */
    private static VivoNativeExpressView nativeExpressView;
    /**
     * Loader object for the native express ad, replaced on every LoadNativeAd; the view it
     * delivers is kept separately in nativeExpressView.
     */
    private static UnifiedVivoNativeExpressAd unifiedVivoNativeExpressAd;
    /**
     * Vivo 原生广告左边距
     */
    private static int nativeLeft;
    /**
     * Vivo 原生广告上边距
     */
    private static int nativeTop;
    /**
     * Vivo 原生广告宽度
     */
    private static int nativeWidth;
    /**
     * Vivo 原生广告高度
     */
    private static int nativeHeight;
    /**
     * Vivo 原生广告View的布局参数
     */
    private static FrameLayout.LayoutParams nativeLayoutParams;
    /**
     * Vivo 横幅广告布局参数
     */
    private static FrameLayout.LayoutParams bannerLayoutParams;
    /**
     * Vivo 开屏广告布局参数
     */
    private static FrameLayout.LayoutParams splashLayoutParams;
    /**
     * Vivo 插屏图片广告对象
     */
    private static UnifiedVivoInterstitialAd unifiedVivoInterstitialAdImage;
    /**
     * Vivo 插屏视频广告对象
     */
    private static UnifiedVivoInterstitialAd unifiedVivoInterstitialAdVideo;
    /**
     * Listeners are built once in the Init methods and passed to every later ad object, so each
     * reload reports to the same callbacks.
     */
    private static UnifiedVivoInterstitialAdListener interImageListener;
    private static UnifiedVivoInterstitialAdListener interVideoListener;
    private static UnifiedVivoRewardVideoAdListener rewardListener;
    private static UnifiedVivoNativeExpressAdListener nativeListener;
    private static UnifiedVivoBannerAdListener bannerListener;
    private static MediaListener rewardMediaListener;
    private static MediaListener nativeMediaListener;
    private static MediaListener interMediaListener;

    /**
     * Replaced with a new instance on every LoadBanner call.
     */
    private static UnifiedVivoBannerAd bannerAd;

    /**
     * Ready flags, set true when the matching load callback delivers an ad; the Show methods for
     * banner, interstitials, reward and native return early while their flag is false.
     */
    private static boolean hasBannerAd;
    private static boolean hasNative;
    private static boolean hasReward;
    private static boolean hasInterImg;
    private static boolean hasInterVideo;
    private static boolean hasSplashAd;
    /**
     * True from a successful ShowNativeAd until HideNativeAd; it blocks a second native show while
     * one is on screen.
     */
    private static boolean isNativeShowing = false;

    /**
     * Time in ms when the app last left the foreground, or the onCreate time; onStart compares the
     * current time against it.
     */
    private long pauseTime;

    /**
     * Placement labels from the most recent Show call; callbacks that arrive later report
     * analytics with whatever label is stored at that moment.
     */
    private static String adSituationNative;
    private static String adSituationInter;
    private static String adSituationReward;
    private static String adSituationSplash;
    private static String adSituationBanner;
    /**
     * Fixed values written into the ad_type, ad_source and event-name fields of analytics events.
     */
    private static String adTypeBanner = "banner";
    private static String adTypeInter = "interstitial";
    private static String adTypeNative = "native";
    private static String adTypeIcon = "native_icon";
    private static String adTypeReward = "rewarded_video";
    private static String adTypeOpen = "open";
    private static String adSourceVivo = "vivo";
    private static String adEventClick = "ad_click";
    private static String adEventShow = "ad_show";
    private static String adEventShowFailed = "ad_show_failed";
    private static String adEventShowSuccess = "ad_show_success";

    /**
     * Both come from config.json and must be filled in before initThinkingAnalytics builds its
     * config.
     */
    private static String thinkingAppId;
    private static String thinkingServerURL;
    /**
     * Instance field that the static IsRewardVideoReady reads through mActivity.
     */
    private boolean isRewardVideoReloading;

    /**
     * Logo overlay added in onCreate; HideLogo removes it and sets it to null, so later HideLogo
     * calls skip the removal step.
     */
    private ImageView logoView = null;
    // </editor-fold>


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // mActivity must be set before ShowLogo, which adds the logo through it, and before the ad
        // Init methods, which pass it to each SDK constructor.
        mActivity = this;
        ShowLogo();
        // Config is read before login because analytics and every ad builder use the ids it fills
        // in; if reading fails the exception is only printed and those fields stay null.
        readJsonData();
        pauseTime = System.currentTimeMillis();
        // Also starts analytics and every ad load, so all loads begin during onCreate.
        login();
    }

    // <editor-fold desc="Logo">
    /**
     * 展示 Logo
     */
    private void ShowLogo() {
        Log.d(TAG, "ShowLogo");
        // Full-width overlay with content height, pinned to the top; FIT_XY together with
        // adjustViewBounds stretches the drawable across the whole width.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = android.view.Gravity.TOP;
        layoutParams.topMargin = 0; //距离父View顶部0dp

        logoView = new ImageView(this);
        logoView.setAdjustViewBounds(true);
        logoView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Looks up a drawable called logo by name at run time; getIdentifier returns 0 when there
        // is no drawable by that name.
        int resID = getResources().getIdentifier("logo", "drawable", getPackageName());
        logoView.setImageResource(resID);
        // addContentView puts the logo above the Unity view without replacing it.
        mActivity.addContentView(logoView, layoutParams);
    }

    /**
     * 隐藏 Logo，在主线程中执行；非首次启动时展示原生或开屏广告
     */
    public static void HideLogo() {
        Log.d(TAG, "HideLogo");
        // Posted to the main looper so the call works from any thread; the view removal and the ad
        // calls below both need the UI thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            // Only the removal is guarded by this check, so a repeated HideLogo still runs the ad
            // logic below.
            if (mActivity.logoView != null) {
                ((ViewGroup) mActivity.logoView.getParent()).removeView(mActivity.logoView);
                mActivity.logoView = null;
            }
            // FIRST_LOGIN defaults to true, so the first launch only stores false and shows no ad.
            // Every later call shows the native ad as a splash if one is loaded, otherwise the
            // preloaded splash view if there is one.
            boolean isFirstLogin = SpUtil.getInstance().getBoolean(Constant.FIRST_LOGIN, true);
            if (!isFirstLogin) {
                if (hasNative) {
                    // Uses the default geometry worked out in InitNativeAd, so ChangeNativeSize
                    // sees no change here.
                    ShowNativeAd("Splash", nativeLeft, nativeTop, nativeWidth, nativeHeight);
                } else if (hasSplashAd) {
                    // ShowSplash is an instance method, so this static context reaches it through
                    // mActivity.
                    mActivity.ShowSplash();
                }
            } else {
                SpUtil.getInstance().putBoolean(Constant.FIRST_LOGIN, false);
            }
        });
    }
    // </editor-fold>

    // <editor-fold desc="回前台">
    /**
     * 回到前台
     */
    @Override
    protected void onStart() {
        super.onStart();
        /*
         * 从后台回到前台
         */
        if (!isCurrentRunningForeground) {
            isCurrentRunningForeground = true;
            // Shows an ad only if the app was away longer than 10 s. pauseTime is set
            // in onCreate, so the first onStart right after launch normally stays below the
            // threshold.
            if (System.currentTimeMillis() - pauseTime > 10000) {
                ShowADWhileReturn();
            }
        }
    }

    /**
     * 判断应用是否在前台运行
     *
     * @return true-在前台
     */
    private boolean isRunningForeground() {
        // Returns true when any running process with this app's process name has foreground
        // importance.
        ActivityManager am = (ActivityManager) getSystemService(android.content.Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appPI = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appPI) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && appProcess.processName.equals(getApplicationInfo().processName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Checked after super.onStop; if another activity of this app is still in the foreground
        // the flag stays true and pauseTime is not updated, so the next onStart shows no return
        // ad.
        isCurrentRunningForeground = isRunningForeground();
        if (!isCurrentRunningForeground) {
            pauseTime = System.currentTimeMillis();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroys only the splash ad object held at this moment; no other ad object is released
        // here.
        if (unifiedVivoSplashAd != null) {
            unifiedVivoSplashAd.destroy();
        }
    }

    /**
     * 屏蔽返回键，退出由 ExitGame 处理
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Opens the vivo exit dialog; only confirming finishes the activity, and cancelling leaves the
     * game running.
     */
    public static void ExitGame() {
        Log.d(TAG, "onBackPressed: ");
        VivoUnionSDK.exit(mActivity, new VivoExitCallback() {
            @Override
            public void onExitConfirm() {
                mActivity.finish();
            }

            @Override
            public void onExitCancel() {
            }
        });
    }
// </editor-fold>

    // <editor-fold desc="Data">

    /**
     * 读取配置文件
     */
    private void readJsonData() {
        // Allocates a buffer of available() bytes and fills it with a single read, then decodes it
        // as UTF-8.
        try {
            // 获取assets中的文件
            InputStream inputStream = getAssets().open("config.json");
            //读取文件流
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();

            // 这里读取到的是byte流
            String jsonStr = new String(buffer, "UTF-8");
            JSONObject jsonObject = new JSONObject(jsonStr);
            // JSONObject getters throw JSONException for a missing key, so parsing stops at the
            // first absent key; the fields after it keep their defaults (null or false) and the
            // error is only printed.
            debug = jsonObject.getBoolean("debug");
            packageName = jsonObject.getString("packageName");
            channelName = jsonObject.getString("channelName");
            rewardId = jsonObject.getString("rewardId");
            nativeId = jsonObject.getString("nativeId");
            interImgId = jsonObject.getString("interImgId");
            interVideoId = jsonObject.getString("interVideoId");
            splashId = jsonObject.getString("splashId");
            bannerId = jsonObject.getString("bannerId");
            splashTitle = jsonObject.getString("splashTitle");
            splashDesc = jsonObject.getString("splashDesc");
            thinkingAppId = jsonObject.getString("thinkingAppId");
            thinkingServerURL = jsonObject.getString("thinkingServerURL");
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
    }
    // </editor-fold>

    // <editor-fold desc="Login">

    /**
     * 登录
     */
    private void login() {
        // Analytics is set up before the ads so that ThinkingTrackAdEvent, which returns quietly
        // while the SDK is null, can record events from the first ad callbacks.
        Log.d(TAG, "login");
        // 统计模块初始化
        initThinkingAnalytics();
        // Vivo 广告初始化
        InitVivoAd();
        // All three account callbacks are empty, so login, logout and cancel results change no
        // state in this class.
        VivoUnionSDK.registerAccountCallback(mActivity, new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(String openId, String authToken, String userName) {
            }

            @Override
            public void onVivoAccountLogout(int i) {
            }

            @Override
            public void onVivoAccountLoginCancel() {
            }
        });
        VivoUnionSDK.login(mActivity);
        // The result of the real-name query is only logged; it does not affect any flag here.
        VivoUnionSDK.getRealNameInfo(this, new VivoRealNameInfoCallback() {
            @Override
            public void onGetRealNameInfoSucc(boolean isRealName, int rechargeUpper) {
                Log.d(TAG, "onGetRealNameInfoSucc: ");
            }

            @Override
            public void onGetRealNameInfoFailed() {
                Log.d(TAG, "onGetRealNameInfoFailed: ");
            }
        });
        VivoUnionSDK.fillRealNameInfo(mActivity, new FillRealNameCallback() {

            @Override
            public void onRealNameStatus(int status) {
                // Turns each real-name status from the SDK into a toast; status 0 queues two
                // toasts one after the other, and codes outside 0 to 5 show nothing.
                switch (status) {
                    case 0:
                        Toast.makeText(mActivity, "已经实名制", Toast.LENGTH_SHORT).show();
                        Toast.makeText(mActivity, "实名成功", Toast.LENGTH_SHORT).show();
                        break;
                    case 1:
                        Toast.makeText(mActivity, "实名成功", Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        Toast.makeText(mActivity, "实名制失败", Toast.LENGTH_SHORT).show();
                        break;
                    case 3:
                        Toast.makeText(mActivity, "实名状态未知", Toast.LENGTH_SHORT).show();
                        break;
                    case 4:
                        Toast.makeText(mActivity, "apk版本不支持，请去应用商店更新vivo服务安全插件", Toast.LENGTH_SHORT).show();
                        break;
                    case 5:
                        Toast.makeText(mActivity, "非vivo手机不支持", Toast.LENGTH_SHORT).show();
                        break;
                }

            }
        });
    }
    // </editor-fold>

    // <editor-fold desc="Third Party Analysis">

    /**
     * 初始化数数统计
     */
    private void initThinkingAnalytics() {
        // Uses the app id and server URL from config.json; if they were not read they are passed
        // on as null.
        TDConfig config = TDConfig.getInstance(this, thinkingAppId, thinkingServerURL);
        config.setMode(debug ? TDConfig.ModeEnum.DEBUG : TDConfig.ModeEnum.NORMAL);
        // Stored statically; the TASDK helpers below dereference it without a null check, so this
        // must run before any of them.
        thinkingAnalyticsSDK = ThinkingAnalyticsSDK.sharedInstance(config);
        ThinkingAnalyticsSDK.enableTrackLog(debug);
        thinkingAnalyticsSDK.enableTracking(true);

        Log.d(TAG, "initThinkingAnalytics: " + thinkingAnalyticsSDK.getDeviceId());
        // 设置公共属性
        try {
            JSONObject publicProperties = new JSONObject();
            // Super properties are attached to every event tracked afterwards, so each one carries
            // the channel and the platform.
            publicProperties.put("channel", channelName);
            publicProperties.put("platform", "vivo");
            thinkingAnalyticsSDK.setSuperProperties(publicProperties);

            // The same timestamp is written twice: user_setOnce keeps the first value ever stored,
            // so first_game_start_time records the first launch, while user_set overwrites
            // last_game_start_time on every launch.
            String currentTimeString = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            // 设置用户属性
            HashMap<String, String> userProperties = new HashMap<>();
            userProperties.put("first_game_start_time", currentTimeString);
            userProperties.put("channel", channelName);
            TASDKUserSetOnce(userProperties);

            // Reusing the map works because new JSONObject(map) inside the helper has already
            // copied its entries.
            userProperties.clear();
            userProperties.put("last_game_start_time", currentTimeString);
            TASDKUserSetProperties(userProperties);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 开启自动追踪
        List<ThinkingAnalyticsSDK.AutoTrackEventType> eventTypeList = new ArrayList<>();
        eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_INSTALL);
        eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_START);
        eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_END);
        eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_VIEW_SCREEN);
        eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_CLICK);
        eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_CRASH);
        thinkingAnalyticsSDK.enableAutoTrack(eventTypeList);
    }
    // </editor-fold>

    // <editor-fold desc="Game Market">

    /**
     * 跳转应用商店，随机打开应用商店或 vivo 游戏中心
     */
    public static void GotoMarket() {
        String url;
        Random rand = new Random();
        // Each store target is chosen half the time.
        int n = rand.nextInt(2);
        Log.e(TAG, "market package " + packageName);
        if (n == 0) {
            // Standard Android market scheme, handled by whichever store app claims it.
            url = "market://details?id=" + packageName;
        } else {
            // Deep link into the vivo game center; the package name appears both as pkgName and
            // inside t_from.
            url = "vivogame://game.vivo.com/openjump?j_type=1&pkgName=" + packageName + "&t_from=Privilege" + "_" + packageName;
        }
        // Launch failures, such as no app handling the URI, are caught and printed, so the call
        // never throws back to its caller.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            mActivity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    // </editor-fold>

    // <editor-fold desc="Thirdparty Analysis Verbose">

    public static void TASDKUserSetProperties(Map<String, String> userProperties) {
        // Null maps are ignored; otherwise the values overwrite the user's stored properties.
        if (userProperties == null) {
            return;
        }
        thinkingAnalyticsSDK.user_set(new JSONObject(userProperties));
    }

    public static void TASDKUserSetOnce(Map<String, String> userProperties) {
        // Null maps are ignored; values are written only for properties the user does not have
        // yet.
        if (userProperties == null) {
            return;
        }
        thinkingAnalyticsSDK.user_setOnce(new JSONObject(userProperties));
    }

    public static void TASDKUserSetValue(String key, float value) throws JSONException {
        // A null key is ignored; JSONObject.put throws JSONException only for a non-finite value
        // such as NaN, and that exception goes to the caller.
        if (key == null) {
            return;
        }
        JSONObject setValue = new JSONObject();
        setValue.put(key, value);
        thinkingAnalyticsSDK.user_set(setValue);
    }

    public static void TASDKUserAddValue(String key, float value) {
        // Adds value to the numeric user property named by key; a null key is ignored.
        if (key == null) {
            return;
        }
        thinkingAnalyticsSDK.user_add(key, value);
    }

    public static void TASDKUserAddProperties(Map<String, String> userProperties) {
        // The whole map is passed as one JSONObject to user_add; null is ignored.
        if (userProperties == null) {
            return;
        }
        thinkingAnalyticsSDK.user_add(new JSONObject(userProperties));
    }

    public static void TASDKTrack(String eventName, Map<String, String> eventProperties) {
        // Both the event name and the property map must be non-null, otherwise nothing is tracked.
        if (eventProperties == null || eventName == null) {
            return;
        }
        thinkingAnalyticsSDK.track(eventName, new JSONObject(eventProperties));
    }

    /**
     * 广告统计
     *
     * @param eventName     广告事件名
     * @param eventType     广告类型
     * @param adSituation   广告位置
     */
    private static void ThinkingTrackAdEvent(String eventName, String eventType, String adSituation) {
        // Lets ad callbacks call this before analytics is ready; those events are dropped.
        if (thinkingAnalyticsSDK == null) {
            return;
        }
        try {
            // Example: ShowBanner("Menu", "Bottom") records ad_show with ad_type banner,
            // ad_situation Menu and ad_source vivo.
            JSONObject properties = new JSONObject();
            properties.put("ad_type", eventType);
            properties.put("ad_situation", adSituation);
            properties.put("ad_source", adSourceVivo);
            thinkingAnalyticsSDK.track(eventName, properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    // </editor-fold>

    // <editor-fold desc="Splash">

    /**
     * Vivo 开屏广告参数构造器
     */
    private AdParams.Builder splashBuilder;
    /**
     * Built once in InitSplash and reused by every LoadSplash.
     */
    private AdParams splashParams;
    private UnifiedVivoSplashAdListener unifiedVivoSplashAdListener;
    private UnifiedVivoSplashAd unifiedVivoSplashAd;
    /**
     * Set by onAdReady, added to the layout hidden, made visible by ShowSplash, and removed and
     * cleared by HideSplash.
     */
    private View splashView;

    /**
     * 初始化 Vivo 开屏广告
     */
    private void InitSplash() {
        Log.d(TAG, "InitSplash");
        splashBuilder = new AdParams.Builder(splashId);
        // Fetch timeout in milliseconds.
        splashBuilder.setFetchTimeout(3000);
        // Title and description text come from config.json.
        splashBuilder.setAppTitle(splashTitle);
        splashBuilder.setAppDesc(splashDesc);
        splashBuilder.setBackUrlInfo(new BackUrlInfo("vivobrowser://browser.vivo.com?i=12", "test"));
        splashBuilder.setSplashOrientation(1);
        splashParams = splashBuilder.build();
        // Built once; every splash ad object made by LoadSplash reports to this listener.
        unifiedVivoSplashAdListener = new UnifiedVivoSplashAdListener() {
            @Override
            public void onAdReady(View view) {
                hasSplashAd = true;
                splashView = view;
                mActivity.runOnUiThread(() -> {
                    mActivity.addContentView(splashView, splashLayoutParams);
                    splashView.setVisibility(View.GONE);
                });
            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdClick() {
            }

            @Override
            public void onAdFailed(VivoAdError adError) {
                // Clears the ready flag and removes any preloaded view; no new splash is requested
                // on this path.
                hasSplashAd = false;
                Log.d(TAG, "onAdFailed:Splash " + adError.getMsg() + " " + adError.getCode());
                HideSplash();
            }

            @Override
            public void onAdTimeOver() {
                // Removes the view without requesting a new splash.
                HideSplash();
            }

            @Override
            public void onAdSkip() {
                // Only the skip path requests a new splash straight after hiding the current one.
                HideSplash();
                LoadSplash();
            }
        };

        LoadSplash();
    }

    /**
     * 请求开屏广告
     */
    private void LoadSplash() {
        Log.d(TAG, "LoadSplash: ");
        // Layout params are rebuilt full-screen on every load, and onAdReady adds the new view
        // with them.
        splashLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Each load makes a new ad object; onDestroy destroys whichever one is stored here at that
        // time.
        unifiedVivoSplashAd = new UnifiedVivoSplashAd(this, unifiedVivoSplashAdListener, splashParams);
        unifiedVivoSplashAd.loadAd();
    }

    /**
     * 开始播放
     */
    private void ShowSplash() {
        Log.d(TAG, "ShowSplash: ");
        // Only shows a preloaded view; with no splashView it does nothing, and hasSplashAd is not
        // checked here.
        if (mActivity.splashView != null) {
            mActivity.splashView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏
     */
    private void HideSplash() {
        Log.d(TAG, "HideSplash: ");
        // Clearing splashView and hasSplashAd below makes later calls do nothing and stops
        // HideLogo from choosing the splash.
        if (splashView != null) {
            splashView.setVisibility(View.GONE);
            ((ViewGroup) splashView.getParent()).removeView(splashView);
            if (splashView.getParent() != null) {
                ((ViewGroup) splashView.getParent()).setVisibility(View.GONE);
            }
            splashView = null;
            hasSplashAd = false;
        }
    }
    // </editor-fold>

    // <editor-fold desc="Vivo Ad">

    /**
     * 初始化各个类型广告
     */
    private void InitVivoAd() {
        // Each Init builds its listener and starts the first load; since this runs from onCreate,
        // callbacks can arrive before any Show method is called.
        InitSplash();
        InitBanner();
        InitInterstitialVideo();
        InitInterstitialImage();
        InitRewardVideo();
        InitNativeAd();
    }
    // </editor-fold>

    // <editor-fold desc="Banner">

    private AdParams.Builder bannerBuilder;

    private void InitBanner() {
        Log.d(TAG, "initBannerAd");
        // Kept so that LoadBanner can build fresh params on every reload.
        bannerBuilder = new AdParams.Builder(bannerId);
        bannerLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Sets the starting side from isBottom, which is true until ShowBanner changes it.
        if (isBottom) {
            bannerLayoutParams.gravity = android.view.Gravity.BOTTOM;
            bannerLayoutParams.bottomMargin = 0; //距离父View底部0dp
        } else {
            bannerLayoutParams.gravity = android.view.Gravity.TOP;
            bannerLayoutParams.topMargin = 0; //距离父View顶部0dp
        }
        bannerListener = new UnifiedVivoBannerAdListener() {

            @Override
            public void onAdReady(View view) {
                hasBannerAd = true;
                View oldBannerView = bannerView;
                bannerView = view;
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (oldBannerView != null && oldBannerView.getParent() != null) {
                            ((ViewGroup) oldBannerView.getParent()).removeView(oldBannerView);
                        }
                        mActivity.addContentView(bannerView, bannerLayoutParams);
                        bannerView.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onAdClick() {
            }

            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdFailed(VivoAdError adError) {
                // Clears the ready flag so ShowBanner does nothing until a retry 5 s later
                // succeeds.
                hasBannerAd = false;
                Log.d(TAG, "onAdFailed Banner : " + adError.getMsg());
                ReloadBanner();
            }

            @Override
            public void onAdClose() {
                // Closing a banner requests a replacement at once, with no delay.
                LoadBanner();
            }
        };

        LoadBanner();
    }

    private void LoadBanner() {
        // The refresh interval is set on the shared builder before each build.
        bannerBuilder.setRefreshIntervalSeconds(60);
        AdParams adParams = bannerBuilder.build();
        bannerAd = new UnifiedVivoBannerAd(mActivity, adParams, bannerListener);
        bannerAd.loadAd();
    }

    private void ReloadBanner() {
        new Thread(() -> {
            try {
                // Retries after 5 s on a new plain thread, so LoadBanner runs off the UI thread.
                // Each failure starts another such thread.
                Thread.sleep(5 * 1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Runs on the retry thread once the wait ends, even if the sleep was interrupted.
            LoadBanner();
        }).start();
    }

    /**
     * Instance field that the static banner methods reach through mActivity.
     */
    private View bannerView;

    /**
     * 展示 Banner
     */
    public static void ShowBanner(String adSituation, String position) {
        // Does nothing until a banner has loaded; the placement label is stored before the UI work
        // is posted.
        if (!hasBannerAd) return;
        adSituationBanner = adSituation;
        mActivity.runOnUiThread(() -> {
            try {
                // Only the exact string Bottom selects the bottom edge and any other value selects
                // the top; a null position throws inside the try and is only printed.
                boolean bottom = position.equals("Bottom");
                // Example: with isBottom true, ShowBanner(s, "Top") switches to top gravity and
                // adds the view again, while a second "Top" call only makes it visible.
                if (isBottom != bottom) {
                    isBottom = bottom;
                    bannerLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    if (isBottom) {
                        bannerLayoutParams.gravity = android.view.Gravity.BOTTOM;
                        bannerLayoutParams.bottomMargin = 0; //距离父View底部0dp
                    } else {
                        bannerLayoutParams.gravity = android.view.Gravity.TOP;
                        bannerLayoutParams.topMargin = 0; //距离父View顶部0dp
                    }
                    if (mActivity.bannerView.getParent() != null) {
                        ((ViewGroup) mActivity.bannerView.getParent()).removeView(mActivity.bannerView);
                    }
                    mActivity.addContentView(mActivity.bannerView, bannerLayoutParams);
                }

                mActivity.bannerView.setVisibility(View.VISIBLE);
                // An ad_show event is tracked on every call, including repeat calls for a banner
                // that is already visible.
                ThinkingTrackAdEvent(adEventShow, adTypeBanner, adSituationBanner);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * 隐藏 Banner
     */
    public static void HideBanner() {
        // Hides without removing the view, so ShowBanner can show the same view again.
        if (!hasBannerAd) return;
        mActivity.runOnUiThread(() -> {
            try {
                ThinkingTrackAdEvent(adEventShow, adTypeBanner, adSituationBanner);
                mActivity.bannerView.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
    // </editor-fold>

    // <editor-fold desc="Interstitial Video">

    private AdParams.Builder interVideoBuilder;

    private void InitInterstitialVideo() {
        interVideoBuilder = new AdParams.Builder(interVideoId);
        // Built once and shared by every video interstitial ad object.
        interVideoListener = new UnifiedVivoInterstitialAdListener() {
            @Override
            public void onAdReady() {
                // Only sets the flag; the ad stays inside the SDK object until showVideoAd is
                // called.
                hasInterVideo = true;
            }

            @Override
            public void onAdShow() {
                ThinkingTrackAdEvent(adEventShowSuccess, adTypeInter, adSituationInter);
            }

            @Override
            public void onAdClick() {
                ThinkingTrackAdEvent(adEventClick, adTypeInter, adSituationInter);
            }

            @Override
            public void onAdClose() {
                // Closing requests the next video interstitial at once.
                LoadInterstitialVideo();
            }

            @Override
            public void onAdFailed(VivoAdError adError) {
                Log.d(TAG, "onAdFailed InterVideo " + adError.getMsg());
                // A failed load retries after 5 s on a background thread.
                ReloadInterstitialVideo();
            }
        };

        interMediaListener = new MediaListener() {
            @Override
            public void onVideoStart() {
            }

            @Override
            public void onVideoPause() {
            }

            @Override
            public void onVideoPlay() {
            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onVideoCompletion() {
            }

            @Override
            public void onVideoError(VivoAdError adError) {
                Log.d(TAG, "onVideoError InterVideo: " + adError.getMsg());
                // A playback error also schedules a reload 5 s later.
                ReloadInterstitialVideo();
            }
        };

        LoadInterstitialVideo();
    }

    private void LoadInterstitialVideo() {
        // A new ad object on each load; ShowInterstitialVideo uses whichever one was created last.
        unifiedVivoInterstitialAdVideo = new UnifiedVivoInterstitialAd(mActivity, interVideoBuilder.build(), interVideoListener);
        unifiedVivoInterstitialAdVideo.setMediaListener(interMediaListener);
        unifiedVivoInterstitialAdVideo.loadVideoAd();
    }

    private void ReloadInterstitialVideo() {
        new Thread(() -> {
            try {
                Thread.sleep(5 * 1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            LoadInterstitialVideo();
        }).start();
    }

    private static boolean IsInterstitialVideoReady() {
        return hasInterVideo;
    }

    private static void ShowInterstitialVideo(String adSituation) {
        if (!hasInterVideo) return;
        Log.d(TAG, "ShowInterstitialVideo");
        adSituationInter = adSituation;
        // Cleared before showing, so a second call before the next onAdReady does nothing.
        hasInterVideo = false;
        unifiedVivoInterstitialAdVideo.showVideoAd(mActivity);
        ThinkingTrackAdEvent(adEventShow, adTypeInter, adSituationInter);
    }
    // </editor-fold>

    // <editor-fold desc="Interstitial Image">

    private AdParams.Builder interImageBuilder;

    private void InitInterstitialImage() {
        interImageBuilder = new AdParams.Builder(interImgId);
        // Built once and shared by every image interstitial ad object.
        interImageListener = new UnifiedVivoInterstitialAdListener() {
            @Override
            public void onAdReady() {
                hasInterImg = true;
            }

            @Override
            public void onAdShow() {
                ThinkingTrackAdEvent(adEventShowSuccess, adTypeInter, adSituationInter);
                // Hides the banner while the image is on screen and tells Unity an image ad
                // opened.
                HideBanner();
                UnityPlayer.UnitySendMessage("AdsRunQianVivoHandler", "OnImageAdOpen", "");
            }

            @Override
            public void onAdClick() {
                ThinkingTrackAdEvent(adEventClick, adTypeInter, adSituationInter);
            }

            @Override
            public void onAdClose() {
                // Always asks for the bottom edge, so a banner that was at the top moves to the
                // bottom when the image closes; nothing is shown if no banner has loaded.
                ShowBanner(adSituationBanner, "Bottom");
                UnityPlayer.UnitySendMessage("AdsRunQianVivoHandler", "OnImageAdClose", "");
                LoadInterstitialImage();
            }

            @Override
            public void onAdFailed(VivoAdError adError) {
                Log.d(TAG, "onAdFailed InterImage: " + adError.getMsg());
                ReloadInterstitialImage();
                // OnImageAdClose is sent on failure too, so Unity receives a close without an open
                // in that case.
                UnityPlayer.UnitySendMessage("AdsRunQianVivoHandler", "OnImageAdClose", "");
            }
        };

        LoadInterstitialImage();
    }

    private void LoadInterstitialImage() {
        unifiedVivoInterstitialAdImage = new UnifiedVivoInterstitialAd(mActivity, interImageBuilder.build(), interImageListener);
        unifiedVivoInterstitialAdImage.loadAd();
    }

    private void ReloadInterstitialImage() {
        new Thread(() -> {
            try {
                Thread.sleep(5 * 1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            LoadInterstitialImage();
        }).start();
    }

    private static boolean IsInterstitialImageReady() {
        return hasInterImg;
    }

    private static void ShowInterstitialImage(String adSituation) {
        if (!hasInterImg) return;
        Log.d(TAG, "ShowInterstitialImage");
        adSituationInter = adSituation;
        // Cleared before showing, so a repeat call before the next onAdReady does nothing.
        hasInterImg = false;
        unifiedVivoInterstitialAdImage.showAd();
        ThinkingTrackAdEvent(adEventShow, adTypeInter, adSituationInter);
    }
    // </editor-fold>

    // <editor-fold desc="Interstitial">
    public static boolean IsInterstitialReady() {
        // True if either interstitial kind is ready.
        boolean isReady = IsInterstitialVideoReady() || IsInterstitialImageReady();
        Log.d(TAG, "IsInterstitialReady: " + isReady);
        return isReady;
    }

    public static void ShowInterstitial(String adSituation) {
        // Checked again on the UI thread below, where video is chosen over image when both are
        // ready.
        if (!IsInterstitialReady()) return;
        Log.d(TAG, "ShowInterstitial");
        mActivity.runOnUiThread(() -> {
            try {
                if (IsInterstitialVideoReady()) {
                    ShowInterstitialVideo(adSituation);
                } else if (IsInterstitialImageReady()) {
                    ShowInterstitialImage(adSituation);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
    // </editor-fold>

    // <editor-fold desc="FullScreenVideo">
    public static boolean IsFullScreenVideoReady() {
        // The native ad counts as a full-screen option as well as the interstitials.
        return IsNativeAdReady() || IsInterstitialReady();
    }

    public static void ShowFullScreenVideo(String adSituation) {
        if (!IsFullScreenVideoReady()) return;
        mActivity.runOnUiThread(() -> {
            Log.d(TAG, "ShowFullScreenVideo");
            // The native ad is preferred; ShowInterstitial posts again, and runOnUiThread runs its
            // task at once when it is already on the UI thread.
            if (IsNativeAdReady()) {
                ShowNativeAd(adSituation, nativeLeft, nativeTop, nativeWidth, nativeHeight);
            } else {
                ShowInterstitial(adSituation);
            }
        });
    }
    // </editor-fold>

    // <editor-fold desc="RewardVideo">

    private AdParams.Builder rewardBuilder;

    private void InitRewardVideo() {
        rewardBuilder = new AdParams.Builder(rewardId);
        rewardListener = new UnifiedVivoRewardVideoAdListener() {
            @Override
            public void onAdReady() {
                Log.d(TAG, "onAdReady: RewardVideo");
                // Clearing the reloading flag here lets IsRewardVideoReady schedule a new load
                // after this ad has been shown.
                hasReward = true;
                isRewardVideoReloading = false;
            }

            @Override
            public void onAdClose() {
                // Closing requests the next reward video at once.
                LoadRewardVideo();
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                Log.d(TAG, "onAdFailed: RewardVideo " + vivoAdError.getMsg());
                // Retries after 5 s, unless an ad has become ready by then.
                ReloadRewardVideo();
            }

            @Override
            public void onAdClick() {
                ThinkingTrackAdEvent(adEventClick, adTypeReward, adSituationReward);
            }

            @Override
            public void onAdShow() {
                ThinkingTrackAdEvent(adEventShowSuccess, adTypeReward, adSituationReward);
            }

            @Override
            public void onRewardVerify() {
                Log.d(TAG, "onRewardVerify: RewardVideo");
                // The reward message goes to Unity only on reward verification, not on close, so
                // closing early grants nothing.
                UnityPlayer.UnitySendMessage("AdsRunQianVivoHandler", "OnRewardVideoWatched", "");
            }

        };
        rewardMediaListener = new MediaListener() {
            @Override
            public void onVideoStart() {
            }

            @Override
            public void onVideoPause() {
            }

            @Override
            public void onVideoPlay() {
            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onVideoCompletion() {
            }

            @Override
            public void onVideoError(VivoAdError adError) {
                // A playback error is only logged; no reload is scheduled from here.
                Log.d(TAG, "onVideoError: RewardVideo " + adError.getMsg());
            }
        };

        LoadRewardVideo();
    }

    private void LoadRewardVideo() {
        // Marks a load as pending so that IsRewardVideoReady does not start a second timer.
        isRewardVideoReloading = true;
        unifiedVivoRewardVideoAd = new UnifiedVivoRewardVideoAd(mActivity, rewardBuilder.build(), rewardListener);
        unifiedVivoRewardVideoAd.setMediaListener(rewardMediaListener);
        unifiedVivoRewardVideoAd.loadAd();
    }

    private void ReloadRewardVideo() {
        isRewardVideoReloading = true;
        new Thread(() -> {
            try {
                Thread.sleep(5 * 1000);
            } catch (
                    InterruptedException e) {
                e.printStackTrace();
            }
            // Skips the load if an ad became ready during the wait.
            if (!hasReward) LoadRewardVideo();
        }).start();
    }
    // </editor-fold>

    // <editor-fold desc="Reward Video">

    public static boolean IsRewardVideoReady() {
        // Unless an ad is ready or a load is under way, the call schedules a fresh load 5 s
        // later, which is skipped if an ad became ready meanwhile. The pending flag is set by
        // every load and clears only in onAdReady, so repeated polling never starts a second
        // timer and never replaces a ready ad.
        if (!hasReward && !mActivity.isRewardVideoReloading) mActivity.ReloadRewardVideo();
        return hasReward;
    }

    public static void ShowRewardVideo(String adSituation) {
        // The flag is cleared on the calling thread before posting, so two quick calls show the ad
        // only once.
        if (!hasReward) return;
        hasReward = false;
        adSituationReward = adSituation;
        mActivity.runOnUiThread(() -> {
            unifiedVivoRewardVideoAd.showAd(mActivity);
            // The ad_show event is tracked right after showAd is called on the UI thread, not from
            // an SDK callback.
            ThinkingTrackAdEvent(adEventShow, adTypeReward, adSituationReward);
        });
    }
    // </editor-fold>

    // <editor-fold desc="Native Ad">

    private AdParams.Builder nativeBuilder;

    private void InitNativeAd() {
        // The default geometry starts from the full screen size in pixels.
        nativeWidth = getResources().getDisplayMetrics().widthPixels;
        nativeHeight = getResources().getDisplayMetrics().heightPixels;
        nativeLeft = 0;
        // Centres a square vertically: nativeTop is half the spare height and nativeHeight loses
        // it twice. When the difference is odd, the int cast truncates: 2401 - 1080 = 1321 gives
        // top 660 and height 1081. If width exceeds height, nativeTop goes negative.
        nativeTop = (int) ((nativeHeight - nativeWidth) * 0.5f);
        nativeHeight = nativeHeight - 2 * nativeTop;
        nativeBuilder = new AdParams.Builder(nativeId);
        nativeBuilder.setVideoPolicy(1);
        nativeLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // LoadNativeAd replaces topMargin with nativeTop before the params are used, so only
        // bottomMargin keeps the value 250.
        nativeLayoutParams.bottomMargin = 250;
        nativeLayoutParams.topMargin = 250;

        // Built once and passed to every native ad object created by LoadNativeAd.
        nativeListener = new UnifiedVivoNativeExpressAdListener() {

            @Override
            public void onAdClose(VivoNativeExpressView vnView) {
                // HideNativeAd destroys the view and requests a new one before Unity is told that
                // the ad closed.
                HideNativeAd();
                UnityPlayer.UnitySendMessage("AdsRunQianVivoHandler", "OnImageAdClose", "");
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                Log.d(TAG, "onAdFailed: Native " + vivoAdError.getMsg());
                // Sends a close to Unity even though nothing was shown, and retries the load 5 s
                // later.
                ReloadNativeAd();
                UnityPlayer.UnitySendMessage("AdsRunQianVivoHandler", "OnImageAdClose", "");
            }

            @Override
            public void onAdClick(VivoNativeExpressView vnView) {
                // A click both hides the ad, which triggers a reload, and reports the close to
                // Unity.
                HideNativeAd();
                ThinkingTrackAdEvent(adEventClick, adTypeNative, adSituationNative);
                UnityPlayer.UnitySendMessage("AdsRunQianVivoHandler", "OnImageAdClose", "");
            }

            @Override
            public void onAdShow(VivoNativeExpressView vnView) {
                ThinkingTrackAdEvent(adEventShowSuccess, adTypeNative, adSituationNative);
                UnityPlayer.UnitySendMessage("AdsRunQianVivoHandler", "OnImageAdOpen", "");
            }

            @Override
            public void onAdReady(VivoNativeExpressView vnView) {
                // Only a non-null view marks the native ad as ready; the media listener is
                // attached to that view.
                if (vnView != null) {
                    hasNative = true;
                    nativeExpressView = vnView;
                    nativeExpressView.setMediaListener(nativeMediaListener);
                }
            }
        };

        nativeMediaListener = new MediaListener() {
            @Override
            public void onVideoStart() {
            }

            @Override
            public void onVideoPause() {
            }

            @Override
            public void onVideoPlay() {
            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onVideoCompletion() {
            }

            @Override
            public void onVideoError(VivoAdError adError) {
                Log.d(TAG, "onVideoError: Native " + adError.getMsg());
                // Clears the ready flag but schedules no reload, so no native ad is offered until
                // another load succeeds.
                hasNative = false;
            }
        };

        LoadNativeAd();
    }

    private void LoadNativeAd() {
        // Only left and top are applied, as margins; width and height appear only in the log line
        // below.
        nativeLayoutParams.leftMargin = nativeLeft;
        nativeLayoutParams.topMargin = nativeTop;
        Log.d(TAG, "LoadNativeAd: " + nativeLeft + " " + nativeTop + " " + nativeWidth + " " + nativeHeight);
        unifiedVivoNativeExpressAd = new UnifiedVivoNativeExpressAd(mActivity, nativeBuilder.build(), nativeListener);
        unifiedVivoNativeExpressAd.loadAd();
    }

    private void ReloadNativeAd() {
        new Thread(() -> {
            try {
                Thread.sleep(5 * 1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            LoadNativeAd();
        }).start();
    }
    // </editor-fold>

    // <editor-fold desc="Native Ad Verbose">

    public static boolean IsNativeAdReady() {
        Log.d(TAG, "IsNativeAdReady: " + hasNative);
        return hasNative;
    }

    public void ChangeNativeSize(int left, int top, int width, int height) {
        // Reloads only when the geometry differs and an ad is ready: the ready view is destroyed
        // and a new one requested with the new margins. For example, the stored values (0, 660,
        // 1080, 1081) against a call with (0, 0, 1080, 2401) differ, so the ready ad is dropped.
        if (nativeTop != top || nativeLeft != left || nativeWidth != width || nativeHeight != height) {
            nativeTop = top;
            nativeLeft = left;
            nativeWidth = width;
            nativeHeight = height;
            if (hasNative) {
                hasNative = false;
                mActivity.runOnUiThread(() -> {
                    if (nativeExpressView.getParent() != null) {
                        ((ViewGroup) nativeExpressView.getParent()).removeView(nativeExpressView);
                    }
                    nativeExpressView.destroy();
                    nativeExpressView = null;
                    // Replaces the params with wrap-content in both directions before LoadNativeAd
                    // writes the new margins.
                    nativeLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT);
                    LoadNativeAd();
                });
            }
        }
    }

    public static void ShowNativeAd(String adSituation, int left, int top, int width, int height) {
        Log.d(TAG, "ShowNativeAd " + left + " " + top + " " + width + " " + height);
        // The placement is stored even when the call returns early on the next line.
        adSituationNative = adSituation;
        if (!hasNative || isNativeShowing) return;
        // hasNative is cleared before ChangeNativeSize runs, so on this path that method only
        // records the new geometry and never reloads; the new margins take effect at the next
        // LoadNativeAd.
        hasNative = false;
        isNativeClosed = false;
        isNativeShowing = true;
        mActivity.runOnUiThread(() -> {
            mActivity.ChangeNativeSize(left, top, width, height);
            // Adds the view with the params from the last LoadNativeAd, which hold the margins
            // from before this call.
            mActivity.addContentView(nativeExpressView, nativeLayoutParams);
            ThinkingTrackAdEvent(adEventShow, adTypeNative, adSituationNative);
        });
    }

    public static void HideNativeAd() {
        Log.d(TAG, "HideNativeAd");
        // isNativeClosed starts true and is cleared only by ShowNativeAd, so a hide before any
        // show, or a second hide, returns here.
        if (isNativeClosed || nativeExpressView == null) return;
        isNativeClosed = true;
        isNativeShowing = false;
        mActivity.runOnUiThread(() -> {
            if (nativeExpressView.getParent() != null) {
                ((ViewGroup) nativeExpressView.getParent()).removeView(nativeExpressView);
            }
            nativeExpressView.destroy();
            nativeExpressView = null;

            // Each hide destroys the shown view and requests the next native ad right away.
            mActivity.LoadNativeAd();
        });
    }
    // </editor-fold>

    /**
     * 像素 转 Dp
     *
     * @param pxValue 像素
     * @return Dp
     */
    public int px2dip(float pxValue) {
        final float scale = getResources().getDisplayMetrics().density;
        // Rounds to the nearest dp for non-negative input.
        return (int) (pxValue / scale + 0.5f);
    }

    public void ShowADWhileReturn() {
        Log.d(TAG, "ShowADWhileReturn");
        mActivity.runOnUiThread(() -> {
            try {
                // Shows the native ad when one is ready, using the stored default geometry.
                if (hasNative) {
                    Log.d(TAG, "ShowADWhileReturn:showNative");
                    ShowNativeAd("Return", nativeLeft, nativeTop, nativeWidth, nativeHeight);
                    hasNative = false;
                } else {
                    Log.d(TAG, "ShowADWhileReturn:ShowSplashAd");
                    // Despite the log text, this branch calls no splash method: it starts
                    // MainActivity again with an explicit intent.
                    Intent intent = new Intent(mActivity, MainActivity.class);
                    startActivity(intent);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
}
