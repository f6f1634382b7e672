/* Stand-in for Facebook Audience Network (not the real library): only the members this app calls; it shows no ads. */
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeAdLayout extends FrameLayout {

    public NativeAdLayout(Context context) {
        super(context);
    }
}
