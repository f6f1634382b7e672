/*
 * At app start reads ad_config.json from the assets into the shared Config in mConfig, which
 * activities read, and announces it with a CONFIG_FETCHED event through NotifyHelper.
 */
package com.lornetro.wishwallpaper;

import android.app.Application;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class ConfigApplicationSuperHeroWallV extends Application {

    public Config mConfig;

    @Override
    public void onCreate() {
        super.onCreate();
        try (InputStream in = getAssets().open("ad_config.json")) {
            byte[] bytes = new byte[in.available()];
            in.read(bytes);
            mConfig = new Config(new JSONObject(new String(bytes, StandardCharsets.UTF_8)));
            NotifyHelper.getInstance().notifyObservers("com.ascendik.screenfilterlibrary.util.CONFIG_FETCHED", mConfig);
        } catch (IOException | JSONException e) {
            // On a read or JSON failure mConfig stays null and no event is sent.
            e.printStackTrace();
        }
    }
}
