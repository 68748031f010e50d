/*
 * Drives MainActivity's ad entry points the way the Unity game calls them. It checks the views
 * MainActivity attaches, the dialogs it opens and the UnitySendMessage calls it logs, reading
 * private and static fields by reflection. Each test starts from GameTestBase's state reset and
 * startGame. It then calls static MainActivity methods and idles the main looper so that posted UI
 * work has run before the assertions.
 */
package com.welsatec.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.veldedex.utils.Constant;
import com.veldedex.utils.SpUtil;
import com.vivo.mobilead.unified.base.AdParams;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;

public class AdsTest extends GameTestBase {

    /**
     * Reads the static nativeExpressView field afresh on each call, because reloads and size
     * changes replace that view object, so an earlier reference can be stale.
     */
    private static View nativeView() throws Exception {
        return (View) get(MainActivity.class, "nativeExpressView");
    }

    /**
     * Dialog views are not children of the activity layout, so the word is searched in the latest
     * dialog's window decor view.
     */
    private static void tapLatestDialog(String word) {
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), word);
    }

    @Test
    public void hideLogoShowsNoAdAtFirstThenTheNativeThenTheSplash() throws Exception {
        // On the first launch HideLogo removes the logo and clears FIRST_LOGIN, and no native ad
        // is attached yet.
        MainActivity first = startGame().get();
        MainActivity.HideLogo();
        idle();
        assertNull(get(first, "logoView"));
        assertFalse(SpUtil.getInstance().getBoolean(Constant.FIRST_LOGIN, true));
        assertNull(nativeView().getParent());

        // A second startGame builds a new activity; this time HideLogo attaches the native ad,
        // sends the image-open message to the game and records Splash as its situation.
        startGame();
        MainActivity.HideLogo();
        idle();
        assertNotNull(nativeView().getParent());
        assertTrue(unityMessages().contains("AdsRunQianVivoHandler.OnImageAdOpen()"));
        assertEquals("Splash", get(MainActivity.class, "adSituationNative"));

        // A third HideLogo shows the splash view on the activity held in mActivity; tapping its
        // skip text detaches it and sets hasSplashAd.
        MainActivity.HideLogo();
        idle();
        MainActivity game = (MainActivity) get(MainActivity.class, "mActivity");
        View splash = (View) get(game, "splashView");
        assertEquals(View.VISIBLE, splash.getVisibility());
        tap(splash, "跳过");
        assertNull(splash.getParent());
        assertTrue((Boolean) get(MainActivity.class, "hasSplashAd"));

        MainActivity.HideLogo();
        idle();
        splash = (View) get(game, "splashView");
        assertEquals(View.VISIBLE, splash.getVisibility());
        // Without a tap, advancing the main looper clock by five seconds detaches the splash and
        // clears the splashView field.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(splash.getParent());
        assertNull(get(game, "splashView"));
    }

    @Test
    public void returnAfterTenSecondsShowsTheNativeElseRestartsTheGame() throws Exception {
        ActivityController<MainActivity> game = startGame();
        // The shadow ActivityManager is made to report the app's own process as IMPORTANCE_CACHED,
        // the importance of a process in the background, before the activity is stopped.
        ActivityManager.RunningAppProcessInfo background = new ActivityManager.RunningAppProcessInfo(
                game.get().getApplicationInfo().processName, 1, null);
        background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) game.get().getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(background));
        game.pause().stop();
        // A real 10,050 ms sleep, not looper time, puts the return just past ten seconds after the
        // stop; on start the native ad is attached under the Return situation.
        Thread.sleep(10_050);
        game.start();
        idle();
        assertNotNull(nativeView().getParent());
        assertEquals("Return", get(MainActivity.class, "adSituationNative"));

        // Calling ShowADWhileReturn directly afterwards takes the other branch named by the test
        // and starts MainActivity again.
        game.get().ShowADWhileReturn();
        idle();
        assertEquals(MainActivity.class.getName(), shadowOf(game.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bannerShowsMovesHidesAndReloadsOnClose() throws Exception {
        MainActivity game = startGame().get();
        View banner = (View) get(game, "bannerView");
        // The banner view exists from start-up but stays GONE until the game asks for it.
        assertEquals(View.GONE, banner.getVisibility());

        MainActivity.ShowBanner("Home", "Bottom");
        idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);

        // A second ShowBanner only changes the gravity to TOP; the same view stays attached.
        MainActivity.ShowBanner("Home", "Top");
        idle();
        assertEquals(Gravity.TOP, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        assertNotNull(banner.getParent());

        MainActivity.HideBanner();
        idle();
        assertEquals(View.GONE, banner.getVisibility());

        // Closing the banner through its close text detaches that view and stores a new, already
        // attached banner in bannerView.
        tap(banner, "关闭");
        assertNull(banner.getParent());
        assertNotSame(banner, get(game, "bannerView"));
        assertNotNull(((View) get(game, "bannerView")).getParent());
    }

    @Test
    public void failedBannerLoadIsRetriedAfterFiveSeconds() throws Exception {
        MainActivity game = startGame().get();
        // An empty AdParams.Builder makes the reload after closing fail, so hasBannerAd stays
        // false.
        AdParams.Builder configured = (AdParams.Builder) get(game, "bannerBuilder");
        set(game, "bannerBuilder", new AdParams.Builder(""));
        tap((View) get(game, "bannerView"), "关闭");
        assertFalse((Boolean) get(MainActivity.class, "hasBannerAd"));

        set(game, "bannerBuilder", configured);
        // With the configured builder back, no retry has succeeded after 4 s; the loop then polls
        // up to 40 times 100 ms, so success must come between about 4 and 8 s after the failure.
        Thread.sleep(4_000);
        idle();
        assertFalse((Boolean) get(MainActivity.class, "hasBannerAd"));
        for (int i = 0; i < 40 && !(Boolean) get(MainActivity.class, "hasBannerAd"); i++) {
            Thread.sleep(100);
            idle();
        }
        assertTrue((Boolean) get(MainActivity.class, "hasBannerAd"));
    }

    @Test
    public void interstitialShowsTheVideoBeforeTheImage() throws Exception {
        MainActivity game = startGame().get();
        // The banner is shown at the top first so the test can see the image interstitial hide it
        // and the close bring it back.
        MainActivity.ShowBanner("Home", "Top");
        assertTrue(MainActivity.IsInterstitialReady());

        // The first ShowInterstitial opens a video dialog without the image-open message; the
        // second opens a different dialog for the image ad.
        MainActivity.ShowInterstitial("LevelEnd");
        idle();
        Dialog video = ShadowDialog.getLatestDialog();
        assertTrue(video.isShowing());
        assertFalse(unityMessages().contains("AdsRunQianVivoHandler.OnImageAdOpen()"));

        MainActivity.ShowInterstitial("LevelEnd");
        idle();
        Dialog image = ShadowDialog.getLatestDialog();
        assertNotSame(video, image);
        assertTrue(unityMessages().contains("AdsRunQianVivoHandler.OnImageAdOpen()"));
        View banner = (View) get(game, "bannerView");
        assertEquals(View.GONE, banner.getVisibility());
        // The interstitial reports not ready while the image ad is open and ready again once it is
        // closed.
        assertFalse(MainActivity.IsInterstitialReady());

        tapLatestDialog("关闭");
        assertFalse(image.isShowing());
        assertTrue(unityMessages().contains("AdsRunQianVivoHandler.OnImageAdClose()"));
        // After closing, the banner is visible again at the bottom, not at the top where it was
        // shown.
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        assertTrue(MainActivity.IsInterstitialReady());
    }

    @Test
    public void fullScreenVideoPrefersTheNativeAd() throws Exception {
        startGame();
        assertTrue(MainActivity.IsFullScreenVideoReady());
        // While the native ad is ready, the first full-screen request attaches the native view and
        // opens no dialog; only the second request opens a dialog.
        MainActivity.ShowFullScreenVideo("Pause");
        idle();
        assertNotNull(nativeView().getParent());
        assertNull(ShadowDialog.getLatestDialog());

        MainActivity.ShowFullScreenVideo("Pause");
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void rewardVideoReachesTheGameWhenWatched() throws Exception {
        startGame();
        assertTrue(MainActivity.IsRewardVideoReady());
        MainActivity.ShowRewardVideo("Bonus");
        idle();
        // Showing consumes the ready reward video; closing it sends OnRewardVideoWatched and a new
        // ad is ready at once.
        assertFalse(MainActivity.IsRewardVideoReady());
        tapLatestDialog("关闭");
        assertTrue(unityMessages().contains("AdsRunQianVivoHandler.OnRewardVideoWatched()"));
        Object ready = get(MainActivity.class, "unifiedVivoRewardVideoAd");
        assertTrue(MainActivity.IsRewardVideoReady());
        // Waiting 5.5 s with the looper idled checks that no later reload replaces the ad object
        // captured right after closing.
        Thread.sleep(5_500);
        idle();
        assertSame(ready, get(MainActivity.class, "unifiedVivoRewardVideoAd"));
    }

    @Test
    public void nativeAdShowsHidesAndMovesWithItsSize() throws Exception {
        MainActivity game = startGame().get();
        // The first two numbers become the native view's left and top margins, as the later check
        // with 10 and 20 shows.
        MainActivity.ShowNativeAd("Pause", 0, 75, 320, 320);
        idle();
        View shown = nativeView();
        assertNotNull(shown.getParent());
        assertTrue(unityMessages().contains("AdsRunQianVivoHandler.OnImageAdOpen()"));

        tap(shown, "关闭");
        assertNull(shown.getParent());
        assertTrue(unityMessages().contains("AdsRunQianVivoHandler.OnImageAdClose()"));
        // Closing sends the image-close message and leaves a new native ad ready.
        assertTrue(MainActivity.IsNativeAdReady());

        View ready = nativeView();
        // ChangeNativeSize replaces the ready native view, so a different view object is expected.
        game.ChangeNativeSize(10, 20, 200, 100);
        idle();
        assertNotSame(ready, nativeView());
        MainActivity.ShowNativeAd("Pause", 10, 20, 200, 100);
        idle();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) nativeView().getLayoutParams();
        assertEquals(10, params.leftMargin);
        assertEquals(20, params.topMargin);

        View clicked = nativeView();
        // Tapping the ad text also detaches the view and sends a close message, making two closes
        // in total, and another native ad becomes ready.
        tap(clicked, "广告");
        assertNull(clicked.getParent());
        assertEquals(2, Collections.frequency(unityMessages(), "AdsRunQianVivoHandler.OnImageAdClose()"));
        assertTrue(MainActivity.IsNativeAdReady());
    }
}
