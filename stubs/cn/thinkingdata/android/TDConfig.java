// Replacement for the ThinkingData Android SDK (cn.thinkingdata.android), which no registry here
// serves: the settings of one project (app id) of this application. The server URL is only kept.
package cn.thinkingdata.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class TDConfig {
    public enum ModeEnum {
        /** Every record is also logged. */
        DEBUG,
        NORMAL
    }

    private static final Map<String, TDConfig> configs = new HashMap<>();
    final Context context;
    final String appId;
    final String serverUrl;
    ModeEnum mode = ModeEnum.NORMAL;
    ThinkingAnalyticsSDK instance;

    private TDConfig(Context context, String appId, String serverUrl) {
        this.context = context;
        this.appId = appId;
        this.serverUrl = serverUrl;
    }

    /** One config per app id of this application. */
    public static synchronized TDConfig getInstance(Context context, String appId, String serverUrl) {
        Context app = context.getApplicationContext();
        TDConfig config = configs.get(appId);
        if (config == null || config.context != app) {
            config = new TDConfig(app, appId, serverUrl);
            configs.put(appId, config);
        }
        return config;
    }

    public void setMode(ModeEnum mode) {
        this.mode = mode;
    }
}
