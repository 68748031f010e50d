/*
 * Shared helpers for the Robolectric game tests. They give reflection access to MainActivity's
 * private and static fields, a main-looper idle and a tap by visible text on a view tree. They
 * also read the Unity message log and the analytics queue file.
 */
package com.welsatec.sdk;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldedex.utils.Constant;
import com.veldedex.utils.SpUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Starts the game as the app does and reads what it did; MainActivity's static state is reset first. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {

    /**
     * These are static fields of MainActivity, which building a new activity does not reset, so
     * each test first sets the native ad to closed and not showing and the banner position to
     * bottom.
     */
    @Before
    public void resetGameState() throws Exception {
        set(MainActivity.class, "isNativeClosed", true);
        set(MainActivity.class, "isNativeShowing", false);
        set(MainActivity.class, "isBottom", true);
    }

    /** The game after the privacy gate was passed, with every ad loaded. */
    static ActivityController<MainActivity> startGame() {
        // PRIVACY_PASS is stored before the activity is built, as passing the privacy gate would
        // do; setup runs create through resume, and idle runs the work posted to the main looper.
        SpUtil.getInstance().putBoolean(Constant.PRIVACY_PASS, true);
        ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return game;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Object get(Object target, String name) throws Exception {
        // A Class target means a static field, read with a null instance; otherwise the field is
        // looked up on the object's runtime class.
        return field(target, name).get(target instanceof Class ? null : target);
    }

    static void set(Object target, String name, Object value) throws Exception {
        field(target, name).set(target instanceof Class ? null : target, value);
    }

    private static Field field(Object target, String name) throws Exception {
        // getDeclaredField does not search superclasses, so the field must be declared on the
        // exact class given or on the object's own class.
        Field field = (target instanceof Class ? (Class<?>) target : target.getClass()).getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** Taps the view in the tree that shows the word, as a player would. */
    static void tap(View root, String word) {
        View view = find(root, word);
        // A missing word fails the test, with the word as the message.
        assertNotNull(word, view);
        view.performClick();
        idle();
    }

    private static View find(View view, String word) {
        // contentEquals compares against any CharSequence, including styled text; the search is
        // depth-first and returns the first match in child order.
        if (view instanceof TextView && word.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), word);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** What the game received through UnityPlayer.UnitySendMessage. */
    static List<String> unityMessages() {
        List<String> messages = new ArrayList<>();
        // Messages come from Robolectric's log for the Unity tag, in the order they were logged.
        ShadowLog.getLogsForTag("Unity").forEach(item -> messages.add(item.msg));
        return messages;
    }

    /** The analytics records of the config's project, oldest first. */
    static List<JSONObject> records() throws Exception {
        // The name is the SDK's thinkingdata_ prefix, the app id local-thinking-app and .jsonl; if
        // no record was written yet, readAllLines throws.
        File queue = new File(RuntimeEnvironment.getApplication().getFilesDir(), "thinkingdata_local-thinking-app.jsonl");
        List<JSONObject> records = new ArrayList<>();
        for (String line : Files.readAllLines(queue.toPath())) {
            records.add(new JSONObject(line));
        }
        return records;
    }
}
