/*
 * Gives subclasses one loaded interstitial: onCreate takes the application's Config and starts a
 * load, the load callback keeps the ad in mInterstitialAd, and showInter shows it once and starts
 * the next load.
 */
package com.lornetro.wishwallpaper;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/** Base activity that keeps an interstitial ad loaded for the ad settings, unless the user is premium. */
public class InterstitialLoaderActivitySuperHeroWallV extends AppCompatActivity {

    /**
     * Read once in onCreate, so it stays null here if the config had not loaded by then, even
     * after a later CONFIG_FETCHED event.
     */
    Config mConfig;
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mConfig = ((ConfigApplicationSuperHeroWallV) getApplication()).mConfig;
        loadInterstitial();
    }

    private void loadInterstitial() {
        // Checked on every load, so once isPremium is true no further ad is requested.
        if (mConfig == null || PreferenceManager.getDefaultSharedPreferences(this).getBoolean("isPremium", false))
            return;
        InterstitialAd.load(this, mConfig.Admob_InterstitialId, new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        mInterstitialAd = null;
                    }
                });
    }

    public void showInter(View view) {
        // Does nothing until a load has succeeded; loading is asynchronous, so a call right after
        // onCreate shows no ad.
        if (mInterstitialAd != null) {
            mInterstitialAd.show(this);
            mInterstitialAd = null;
            loadInterstitial();
        }
    }
}
