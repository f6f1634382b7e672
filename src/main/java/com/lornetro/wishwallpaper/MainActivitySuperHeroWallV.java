/*
 * Launcher screen: after the base class starts its interstitial load it sets the main layout and
 * opens the subscribe dialog, which showSubscribeDialog can open again.
 */
package com.lornetro.wishwallpaper;

import android.os.Bundle;
import android.view.View;

public class MainActivitySuperHeroWallV extends InterstitialLoaderActivitySuperHeroWallV {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        showSubscribeDialog(null);
    }

    public void showSubscribeDialog(View view) {
        SubscribeDialogSuperHeroWallV.newInstance(this).show(getSupportFragmentManager(), null);
    }
}
