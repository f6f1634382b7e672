/* Stand-in for Firebase Analytics (not the real library): only the members this app calls. */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/** Writes each event and its parameters to the log instead of sending them. */
public class FirebaseAnalytics {

    public interface Event {
        String SELECT_CONTENT = "select_content";
    }

    public interface Param {
        String ITEM_NAME = "item_name";
    }

    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public void logEvent(String name, Bundle params) {
        Log.i("FirebaseAnalytics", name + " " + params);
    }
}
