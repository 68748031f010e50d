// Replacement for the ThinkingData Android SDK (cn.thinkingdata.android), which no registry here
// serves. It makes the records the SDK would send and appends them, one JSON object a line, to its
// local queue in the app's files directory; no ingest server can be had, so nothing uploads them.
// Auto-tracking covers install, start, end, screen views and crashes; APP_CLICK needs bytecode
// weaving of the app's click handlers, which this replacement lacks, so it records no clicks.
package cn.thinkingdata.android;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

public class ThinkingAnalyticsSDK {
    public enum AutoTrackEventType {
        APP_INSTALL, APP_START, APP_END, APP_VIEW_SCREEN, APP_CLICK, APP_CRASH
    }

    private static final String TAG = "ThinkingAnalytics";
    private static boolean trackLog;
    private final TDConfig config;
    private final SharedPreferences prefs;
    private final File queue;
    private final JSONObject superProperties = new JSONObject();
    private final Set<Activity> started = new HashSet<>();
    private boolean enabled = true;
    private List<AutoTrackEventType> autoTrack;

    private ThinkingAnalyticsSDK(TDConfig config) {
        this.config = config;
        prefs = config.context.getSharedPreferences("thinkingdata_" + config.appId, 0);
        queue = new File(config.context.getFilesDir(), "thinkingdata_" + config.appId + ".jsonl");
    }

    /** One instance per app id. */
    public static ThinkingAnalyticsSDK sharedInstance(TDConfig config) {
        synchronized (config) {
            if (config.instance == null) {
                config.instance = new ThinkingAnalyticsSDK(config);
            }
            return config.instance;
        }
    }

    public static void enableTrackLog(boolean enable) {
        trackLog = enable;
    }

    /** While disabled, records are dropped. */
    public void enableTracking(boolean enabled) {
        this.enabled = enabled;
    }

    /** A random id made once and kept. */
    public synchronized String getDeviceId() {
        String id = prefs.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("device_id", id).apply();
        }
        return id;
    }

    /**
     * Super properties live only in this object's memory, unlike the ThinkingData SDK, which also
     * keeps them in local storage across launches.
     */
    public synchronized void setSuperProperties(JSONObject properties) {
        putAll(superProperties, properties);
    }

    /** The event's own properties over the super properties. */
    public void track(String eventName, JSONObject properties) {
        JSONObject all = new JSONObject();
        synchronized (this) {
            putAll(all, superProperties);
        }
        putAll(all, properties);
        record("track", eventName, all);
    }

    public void user_set(JSONObject properties) {
        record("user_set", null, properties);
    }

    public void user_setOnce(JSONObject properties) {
        record("user_setOnce", null, properties);
    }

    public void user_add(String key, Number amount) {
        try {
            user_add(new JSONObject().put(key, amount));
        } catch (JSONException e) {
            Log.e(TAG, "user_add " + key, e);
        }
    }

    public void user_add(JSONObject properties) {
        record("user_add", null, properties);
    }

    public synchronized void enableAutoTrack(List<AutoTrackEventType> types) {
        boolean first = autoTrack == null;
        autoTrack = types;
        if (types.contains(AutoTrackEventType.APP_INSTALL) && !prefs.getBoolean("installed", false)) {
            prefs.edit().putBoolean("installed", true).apply();
            track("ta_app_install", new JSONObject());
        }
        if (!first) {
            return;
        }
        ((Application) config.context).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                if (started.add(activity) && started.size() == 1) {
                    autoTrack(AutoTrackEventType.APP_START, "ta_app_start", null);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                autoTrack(AutoTrackEventType.APP_VIEW_SCREEN, "ta_app_view_screen", activity.getClass().getName());
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (started.remove(activity) && started.isEmpty()) {
                    autoTrack(AutoTrackEventType.APP_END, "ta_app_end", null);
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            autoTrack(AutoTrackEventType.APP_CRASH, "ta_app_crash", Log.getStackTraceString(e));
            if (previous != null) {
                previous.uncaughtException(thread, e);
            }
        });
    }

    /** An auto-tracked event, when its type is on; detail is the screen name or the crash reason. */
    private void autoTrack(AutoTrackEventType type, String eventName, String detail) {
        if (!autoTrack.contains(type)) {
            return;
        }
        JSONObject properties = new JSONObject();
        try {
            if (detail != null) {
                properties.put(type == AutoTrackEventType.APP_CRASH ? "#app_crashed_reason" : "#screen_name", detail);
            }
        } catch (JSONException e) {
            Log.e(TAG, eventName, e);
        }
        track(eventName, properties);
    }

    private synchronized void record(String type, String eventName, JSONObject properties) {
        if (!enabled) {
            return;
        }
        try {
            JSONObject record = new JSONObject();
            record.put("#type", type);
            if (eventName != null) {
                record.put("#event_name", eventName);
            }
            record.put("#time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date()));
            record.put("#device_id", getDeviceId());
            record.put("properties", properties);
            try (FileWriter writer = new FileWriter(queue, true)) {
                writer.write(record + "\n");
            }
            if (trackLog || config.mode == TDConfig.ModeEnum.DEBUG) {
                Log.i(TAG, record.toString());
            }
        } catch (JSONException | IOException e) {
            Log.e(TAG, "record of " + type + " dropped", e);
        }
    }

    private static void putAll(JSONObject to, JSONObject from) {
        try {
            for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
                String key = keys.next();
                to.put(key, from.get(key));
            }
        } catch (JSONException e) {
            Log.e(TAG, "properties", e);
        }
    }
}
