/*
 * Covers app start-up, the privacy consent gate, the real-name toast, the exit dialog, the store
 * link and pixel-to-dp rounding. It drives activities under Robolectric and checks dialogs,
 * toasts, logs and the intents they start.
 */
package com.welsatec.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.veldedex.utils.Constant;
import com.veldedex.utils.SpUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

public class AppTest extends GameTestBase {

    @Test
    public void appStartReadsConfigAndStartsTheSdks() {
        // Before any activity runs, MainApplication has set its static instance and no consent is
        // stored; idling lets the vivo ad SDK log its success, under a tag string that ends in a
        // space.
        assertSame(RuntimeEnvironment.getApplication(), MainApplication.instance);
        assertFalse(SpUtil.getInstance().getBoolean(Constant.PRIVACY_PASS, false));
        idle();
        assertTrue(ShadowLog.getLogsForTag("MainApplication ").stream().anyMatch(l -> l.msg.equals("vivo ad init success")));
    }

    @Test
    public void privacyGateNeedsConsentOnce() {
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("温馨提示", shadowOf(dialog).getTitle().toString());
        assertEquals(privacy.getString(com.veldedex.vivoSDK.R.string.privacyDesc), shadowOf(dialog).getMessage().toString());

        // Declining toasts a hint, keeps the dialog open and starts nothing.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals("点击同意才可以继续游戏", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(privacy).getNextStartedActivity());

        // Only agreeing stores PRIVACY_PASS, starts MainActivity and finishes the gate.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(SpUtil.getInstance().getBoolean(Constant.PRIVACY_PASS, false));
        assertEquals(MainActivity.class.getName(), shadowOf(privacy).getNextStartedActivity().getComponent().getClassName());
        assertTrue(privacy.isFinishing());

        // The reset clears the earlier dialog so the null check below can only pass if the second
        // gate shows none; with consent stored it goes straight to MainActivity.
        ShadowAlertDialog.reset();
        PrivacyActivity later = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(MainActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
        assertTrue(later.isFinishing());
    }

    @Test
    public void gameStartToastsTheRealNameState() {
        startGame();
        // The test expects the toast saying phones that are not vivo are not supported.
        assertEquals("非vivo手机不支持", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exitAsksAndOnlyConfirmFinishes() {
        MainActivity game = startGame().get();
        // Back alone does not finish the game; the negative button of the ExitGame dialog keeps
        // it, and only the positive button finishes it.
        game.onBackPressed();
        assertFalse(game.isFinishing());

        MainActivity.ExitGame();
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(game.isFinishing());

        MainActivity.ExitGame();
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(game.isFinishing());
    }

    @Test
    public void gotoMarketOpensTheStoreOrTheGameCenter() {
        MainActivity game = startGame().get();
        Set<String> opened = new HashSet<>();
        // GotoMarket may open either of two targets on a call, so it is called up to 64 times
        // until both URIs have been seen.
        for (int i = 0; i < 64 && opened.size() < 2; i++) {
            MainActivity.GotoMarket();
            Intent intent = shadowOf(game).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            opened.add(intent.getDataString());
        }
        assertEquals(Set.of("market://details?id=com.veldedex.vivoSDK",
                "vivogame://game.vivo.com/openjump?j_type=1&pkgName=com.veldedex.vivoSDK&t_from=Privilege_com.veldedex.vivoSDK"), opened);
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void px2dipRoundsToTheNearestDp() {
        MainActivity game = startGame().get();
        // At xhdpi the density is 2, so 300.9 px gives 150.45, which rounds to 150, and 301 px
        // gives 150.5, which rounds to 151; truncation would give 150 for both.
        assertEquals(150, game.px2dip(300.9f));
        assertEquals(151, game.px2dip(301f));
    }
}
