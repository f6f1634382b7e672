/* Stand-in for Facebook Audience Network (not the real library): only the members this app calls; it shows no ads. */
package com.facebook.ads;

public final class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();
}
