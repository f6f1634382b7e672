/*
 * Holds the ad settings parsed from a JSON object, one public field per key of the same name; the
 * fields are not final, so holders of the shared instance can change them.
 */
package com.lornetro.wishwallpaper;

import org.json.JSONObject;

/** The ad settings: which network serves each kind of ad, and its unit ids. */
public class Config {
    public String Banner_UsedAds;
    public String Admob_BannerId;
    public String Fb_BannerId;
    public String Reward_UsedAds;
    public String Admob_RewardId;
    public String Native_UsedAds;
    public String Admob_NativeId;
    public String Admob_InterstitialId;

    public Config(JSONObject json) {
        // optString gives an empty string, not null, for a missing key, so a JSON with only four
        // of these keys leaves the other four fields empty.
        Banner_UsedAds = json.optString("Banner_UsedAds");
        Admob_BannerId = json.optString("Admob_BannerId");
        Fb_BannerId = json.optString("Fb_BannerId");
        Reward_UsedAds = json.optString("Reward_UsedAds");
        Admob_RewardId = json.optString("Admob_RewardId");
        Native_UsedAds = json.optString("Native_UsedAds");
        Admob_NativeId = json.optString("Admob_NativeId");
        Admob_InterstitialId = json.optString("Admob_InterstitialId");
    }
}
