/* Stand-in for Facebook Audience Network (not the real library): only the members this app calls; it shows no ads. */
package com.facebook.ads;

public class NativeAd {

    public void unregisterView() {
    }
}
