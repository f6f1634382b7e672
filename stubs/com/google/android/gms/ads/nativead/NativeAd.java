/* Stand-in for the Google Mobile Ads SDK (not the real library): only the members this app calls; it shows no ads. */
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

public class NativeAd {

    private final Drawable icon;

    public NativeAd(Drawable icon) {
        this.icon = icon;
    }

    public Image getIcon() {
        return () -> icon;
    }

    public interface Image {
        Drawable getDrawable();
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
