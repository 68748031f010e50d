package com.welsatec.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;

/**
 * Starts the app under Robolectric, its Android host here, as a phone would, and plays the game's
 * part in a few calls; the log shows what the app did. Not a test: run it with the README's start
 * command.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity privacy = Robolectric.buildActivity(launcher, launch).setup().get();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("Dialog: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage());
        System.out.println("Tap: 同意");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent next = shadowOf(privacy).getNextStartedActivity();
        Robolectric.buildActivity(MainActivity.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Game: HideLogo, ShowBanner, ShowInterstitial, ShowRewardVideo, TASDKTrack");
        MainActivity.HideLogo();
        MainActivity.ShowBanner("Home", "Bottom");
        MainActivity.ShowInterstitial("LevelEnd");
        MainActivity.ShowRewardVideo("Bonus");
        MainActivity.TASDKTrack("level_start", Collections.singletonMap("level", "1"));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
