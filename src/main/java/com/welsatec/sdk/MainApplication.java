/*
 * At process start, initialises the vivo game SDK and the vivo ad SDK with settings read from the
 * asset config.json. It first stores the application object statically and initialises SpUtil,
 * because the stored privacy flag is read before the game SDK starts. appId, mediaId and debug
 * come from the JSON, and debug is passed to both SDKs. Any IO, JSON or null error is printed, and
 * every SDK call after the failing step is skipped.
 */
package com.welsatec.sdk;

import android.app.Application;
import android.util.Log;

import com.veldedex.utils.Constant;
import com.veldedex.utils.SpUtil;
import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.model.VCustomController;
import com.vivo.mobilead.model.VLocation;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class MainApplication extends Application {
    /**
     * Assigned in onCreate, so it is null until the application has been created.
     */
    public static MainApplication instance;
    private static String TAG = "MainApplication ";

    @Override
    public void onCreate() {
        Log.d(TAG, "onCreate");
        super.onCreate();
        instance = this;

        // Must run before the privacy flag is read below.
        SpUtil.getInstance().init(instance);
        InputStream is = null;

        try {
            is = getAssets().open("config.json");

            // The buffer is sized from available() and filled by one read call, so the parsed text
            // is whatever bytes that call returns.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            String s = new String(buffer, "UTF-8");

            JSONObject jsonObject = new JSONObject(s);
            // getString and getBoolean throw JSONException when a key is missing, which jumps to
            // the catch and skips both SDK inits.
            String appKey = jsonObject.getString("appId");
            String mediaId = jsonObject.getString("mediaId");
            boolean debug = jsonObject.getBoolean("debug");

            // False until PrivacyActivity stores true after the user agrees, so on first launch
            // the SDK starts with privacy not yet passed.
            boolean passPrivacy = SpUtil.getInstance().getBoolean(Constant.PRIVACY_PASS, false);
            VivoConfigInfo configInfo = new VivoConfigInfo();
            configInfo.setPassPrivacy(passPrivacy);

            VivoUnionSDK.initSdk(this, appKey,
                    debug, configInfo);

            // The controller allows location, Wi-Fi state, external writes and phone state, but
            // supplies no location or IMEI of its own (both return null).
            VAdConfig adConfig = new VAdConfig.Builder()
                    .setMediaId(mediaId)
                    .setDebug(debug)
                    .setCustomController(new VCustomController() {
                        @Override
                        public boolean isCanUseLocation() {
                            return true;
                        }

                        @Override
                        public VLocation getLocation() {
                            return null;
                        }

                        @Override
                        public boolean isCanUseWifiState() {
                            return true;
                        }

                        @Override
                        public boolean isCanUseWriteExternal() {
                            return true;
                        }

                        @Override
                        public boolean isCanUsePhoneState() {
                            return true;
                        }

                        @Override
                        public String getImei() {
                            return null;
                        }
                    })
                    .build();
            // The result is only logged; a failed ad init does not stop the application.
            VivoAdManager.getInstance().init(this, adConfig, new VInitCallback() {
                @Override
                public void suceess() {
                    Log.d(TAG, "vivo ad init success");
                }

                @Override
                public void failed(VivoAdError adError) {
                    Log.e(TAG, "vivo ad init failed: " + adError.toString());
                }
            });

        } catch (IOException | NullPointerException | JSONException e) {
            e.printStackTrace();
        }

    }

}
