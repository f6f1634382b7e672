/* Stand-in for the Google Mobile Ads SDK (not the real library): only the members this app calls; it shows no ads. */
package com.google.android.gms.ads;

public abstract class AdListener {
}
