/*
 * Starts the main activity under Robolectric and checks the subscribe dialog it opens: free starts
 * the gallery, subscribe makes the user premium only when BillingClient holds a matching purchase,
 * and an owned purchase is restored at start. Results are read from the default SharedPreferences,
 * started intents, the latest dialog and log tags; tearDown clears the static NotifyHelper
 * observers and owned purchases.
 */
package com.lornetro.wishwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Start and the subscribe dialog's free, subscribe and restore. */
@RunWith(RobolectricTestRunner.class)
public class SubscribeDialogTest {

    private final ConfigApplicationSuperHeroWallV app = (ConfigApplicationSuperHeroWallV) RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        NotifyHelper.getInstance().deleteObservers();
        BillingClient.setPurchasesForTest();
    }

    /** Also the README's start command: the launcher that the manifest names, with the dialog showing. */
    @Test
    public void launcherStartsWithConfigAndSubscribeDialog() throws Exception {
        // Class.forName on the launch component's name builds whatever activity the manifest
        // names, so the instanceof check verifies the manifest.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity main = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        assertTrue(main instanceof MainActivitySuperHeroWallV);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.findViewById(R.id.btn_free).isShown());
        assertTrue(dialog.findViewById(R.id.btn_subscribe).isShown());

        List<NotifyHelper.NotifyEvent> events = new ArrayList<>();
        NotifyHelper.getInstance().addObserver((observable, event) -> events.add((NotifyHelper.NotifyEvent) event));
        // Rerunning onCreate replaces mConfig and sends CONFIG_FETCHED to the observer just added,
        // so the event's data must be the new mConfig.
        app.onCreate();
        assertEquals("com.ascendik.screenfilterlibrary.util.CONFIG_FETCHED", events.get(0).action);
        assertSame(app.mConfig, events.get(0).data);
        // Admob comes from the bundled ad_config.json.
        assertEquals("Admob", app.mConfig.Banner_UsedAds);
    }

    @Test
    public void freeOpensGalleryWithInterstitial() {
        MainActivitySuperHeroWallV main = openMain();
        click(R.id.btn_free);
        assertEquals(GalleryActivitySuperHeroWallSuperHeroWallVV.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The interstitial is counted by the log lines under the InterstitialAd tag.
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
    }

    @Test
    public void subscribeIsUnpaidUntilBillingReturnsThePurchase() {
        MainActivitySuperHeroWallV main = openMain();
        click(R.id.btn_subscribe);
        assertFalse(isPremium());
        // BillingClient answers the flow with USER_CANCELED, so nothing is granted and no activity
        // starts.
        assertNull(shadowOf(main).getNextStartedActivity());

        main.showSubscribeDialog(null);
        idle();
        Purchase purchase = new Purchase("token-1", "wallpaper.weeklysubscription");
        // Set after the dialog opened: BillingClient reads its purchase list when the flow
        // launches, so this purchase is returned.
        BillingClient.setPurchasesForTest(purchase);
        click(R.id.btn_subscribe);
        assertTrue(isPremium());
        assertTrue(purchase.isAcknowledged());
    }

    @Test
    public void ownedPurchaseIsRestoredAndSubscribeOpensGallery() {
        // Set before the activity starts so the purchase query at start finds it.
        BillingClient.setPurchasesForTest(new Purchase("token-2", "wallpaper.weeklysubscription"));
        MainActivitySuperHeroWallV main = openMain();
        assertTrue(isPremium());
        click(R.id.btn_subscribe);
        assertEquals(GalleryActivitySuperHeroWallSuperHeroWallVV.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    private MainActivitySuperHeroWallV openMain() {
        MainActivitySuperHeroWallV main = Robolectric.buildActivity(MainActivitySuperHeroWallV.class).setup().get();
        // Runs any main-looper tasks still queued, such as the billing answers.
        idle();
        return main;
    }

    private static void click(int buttonId) {
        ShadowDialog.getLatestDialog().findViewById(buttonId).performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean isPremium() {
        return PreferenceManager.getDefaultSharedPreferences(app).getBoolean("isPremium", false);
    }
}
