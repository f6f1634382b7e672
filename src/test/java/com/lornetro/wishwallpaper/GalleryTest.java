/*
 * Drives the gallery activity under Robolectric and checks its image list, locks, rewards, ad
 * slots, analytics logs and its save, share, wallpaper and subscribe buttons. Each test opens the
 * activity through openGallery, acts mostly through helpers that click a view and then idle the
 * main looper, and reads results from the activity's fields, the default SharedPreferences,
 * toasts, dialogs, log tags and started intents. NotifyHelper's observers and BillingClient's
 * owned purchases are static, so tearDown clears both after each test.
 */
package com.lornetro.wishwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.ads.nativead.NativeAdView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

/** The gallery: opening, locks and unlocking, events and its buttons. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /**
     * Robolectric creates a fresh application and preferences for each test, so changes to
     * app.mConfig and prefs do not reach the next test.
     */
    private final ConfigApplicationSuperHeroWallV app = (ConfigApplicationSuperHeroWallV) RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    @After
    public void tearDown() {
        // Both are static and outlive the test, so without this one test's activities would
        // observe the next test's events and purchases would stay owned.
        NotifyHelper.getInstance().deleteObservers();
        BillingClient.setPurchasesForTest();
    }

    @Test
    public void opensWithLocksAndAds() {
        GalleryActivitySuperHeroWallSuperHeroWallVV gallery = openGallery();
        // Eight images plus one ad slot, which is child 5.
        assertEquals(9, gallery.mImageListLayout.getChildCount());
        NativeAdView adSlot = (NativeAdView) gallery.mImageListLayout.getChildAt(5);
        assertEquals(View.VISIBLE, adSlot.getVisibility());
        // Images 2 and 6 are locked on first open, stored as a comma-terminated list.
        assertEquals("2,6,", prefs.getString("locked_positions", null));
        // Images are found by their tag, not their child position, so the ad slot does not shift
        // these indices.
        for (int i = 0; i < 8; i++) {
            assertEquals(i == 2 || i == 6, isLocked(gallery, i));
        }
        // The large view shows the very Bitmap object held in mBitmap.
        assertSame(gallery.mBitmap, ((BitmapDrawable) gallery.mImageView.getDrawable()).getBitmap());
        // One banner is added when the config is loaded and the user is not premium.
        assertEquals(1, gallery.mBannerContainer.getChildCount());
    }

    @Test
    public void restoredPremiumGetsNoLocksAndNoAds() {
        BillingClient.setPurchasesForTest(new Purchase("token-4", "wallpaper.weeklysubscription"));
        // The first open queries purchases, finds the owned one and stores isPremium.
        openGallery();
        assertTrue(prefs.getBoolean("isPremium", false));
        // commit writes synchronously, so the second open starts with no stored locks and shows
        // whether it creates new ones.
        prefs.edit().remove("locked_positions").commit();
        GalleryActivitySuperHeroWallSuperHeroWallVV gallery = openGallery();
        assertEquals(8, gallery.mImageListLayout.getChildCount());
        assertFalse(isLocked(gallery, 2));
        assertEquals(0, gallery.mBannerContainer.getChildCount());
        assertNull(prefs.getString("locked_positions", null));
        // A late config event must not add a banner for a premium user.
        NotifyHelper.getInstance().notifyObservers("com.ascendik.screenfilterlibrary.util.CONFIG_FETCHED", app.mConfig);
        assertEquals(0, gallery.mBannerContainer.getChildCount());
    }

    @Test
    public void everyThirdTapOfAnUnlockedImageShowsInterstitial() {
        GalleryActivitySuperHeroWallSuperHeroWallVV gallery = openGallery();
        // Images 1, 3 and 7 are unlocked; only the third such tap shows the interstitial, counted
        // by log lines under the InterstitialAd tag.
        tapImage(gallery, 1);
        tapImage(gallery, 3);
        assertEquals(0, ShadowLog.getLogsForTag("InterstitialAd").size());
        tapImage(gallery, 7);
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
        assertEquals(7, gallery.mSelectedImageIndex);
        assertSame(gallery.mBitmap, ((BitmapDrawable) gallery.mImageView.getDrawable()).getBitmap());
        // The last FirebaseAnalytics log line names the event's item.
        assertTrue(lastAnalyticsEvent().contains("item_name=selectImage"));
    }

    @Test
    public void rewardUnlocksImagePastTheAdSlot() {
        GalleryActivitySuperHeroWallSuperHeroWallVV gallery = openGallery();
        tapImage(gallery, 6);
        click(R.id.bt_no);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(isLocked(gallery, 6));

        tapImage(gallery, 6);
        // Yes plays a rewarded ad; image 6 then unlocks, shows in the large view and leaves only 2
        // in the stored list.
        click(R.id.bt_yes);
        assertFalse(isLocked(gallery, 6));
        assertSame(gallery.mBitmap, ((BitmapDrawable) gallery.mImageView.getDrawable()).getBitmap());
        assertEquals("2,", prefs.getString("locked_positions", null));
        GalleryActivitySuperHeroWallSuperHeroWallVV reopened = openGallery();
        assertFalse(isLocked(reopened, 6));
        assertTrue(isLocked(reopened, 2));
    }

    @Test
    public void eachRewardUsesAFreshAd() {
        // Two rewards in one activity; the second unlock must succeed too, so the first rewarded
        // ad is not reused.
        GalleryActivitySuperHeroWallSuperHeroWallVV gallery = openGallery();
        tapImage(gallery, 2);
        click(R.id.bt_yes);
        tapImage(gallery, 6);
        click(R.id.bt_yes);
        assertFalse(isLocked(gallery, 6));
    }

    @Test
    public void opensBeforeConfigIsLoaded() {
        Config config = app.mConfig;
        // With no config at open there is neither ad slot nor banner.
        app.mConfig = null;
        GalleryActivitySuperHeroWallSuperHeroWallVV gallery = openGallery();
        assertEquals(8, gallery.mImageListLayout.getChildCount());
        assertEquals(0, gallery.mBannerContainer.getChildCount());
        // The saved config is delivered by event while app.mConfig stays null, so the banner comes
        // from the event's data.
        NotifyHelper.getInstance().notifyObservers("com.ascendik.screenfilterlibrary.util.CONFIG_FETCHED", config);
        assertEquals(1, gallery.mBannerContainer.getChildCount());
    }

    @Test
    public void noRewardedAdLeavesImageLocked() {
        // With the reward unit id emptied, yes finds no rewarded ad, toasts and leaves image 2
        // locked.
        app.mConfig.Admob_RewardId = "";
        GalleryActivitySuperHeroWallSuperHeroWallVV gallery = openGallery();
        tapImage(gallery, 2);
        click(R.id.bt_yes);
        assertEquals(app.getString(R.string.toast_no_ads_available), ShadowToast.getTextOfLatestToast());
        assertTrue(isLocked(gallery, 2));
    }

    @Test
    public void configAndEmailUnlockEvents() throws Exception {
        app.mConfig.Admob_RewardId = "";
        GalleryActivitySuperHeroWallSuperHeroWallVV gallery = openGallery();
        Config config = new Config(new JSONObject(
                "{Banner_UsedAds: 'Admob', Admob_BannerId: 'b', Reward_UsedAds: 'Admob', Admob_RewardId: 'r'}"));
        NotifyHelper.getInstance().notifyObservers("com.ascendik.screenfilterlibrary.util.CONFIG_FETCHED", config);
        // Idling first lets any main-looper work the event queued run before the banner check.
        idle();
        assertEquals(1, gallery.mBannerContainer.getChildCount());
        tapImage(gallery, 2);
        click(R.id.bt_yes);
        // The reward works with the id from the event's config, since app.mConfig's was emptied.
        assertFalse(isLocked(gallery, 2));

        tapImage(gallery, 6);
        ShadowDialog.getLatestDialog().dismiss();
        // With the dialog dismissed, the email-unlock event alone unlocks image 6 and shows a
        // toast.
        NotifyHelper.getInstance().notifyObservers("com.ascendik.screenfilterlibrary.util.EMAIL_UNLOCK_PRESSED");
        assertFalse(isLocked(gallery, 6));
        assertEquals(app.getString(R.string.toast_content_unlocked), ShadowToast.getTextOfLatestToast());
        // Both locks are gone, so the stored list is empty rather than removed.
        assertEquals("", prefs.getString("locked_positions", null));
    }

    @Test
    public void saveWritesJpegAndNamesItsPath() {
        GalleryActivitySuperHeroWallSuperHeroWallVV gallery = openGallery();
        press(gallery, R.string.save);
        String toast = ShadowToast.getTextOfLatestToast();
        // The toast is the saved-toast text followed directly by the file path, so cutting that
        // prefix leaves the path.
        File saved = new File(toast.substring(app.getString(R.string.toast_wallpaper_saved).length()));
        assertEquals("WishWallpaper", saved.getParentFile().getName());
        assertTrue(saved.getName().endsWith(".jpg") && saved.length() > 0);
        assertTrue(lastAnalyticsEvent().contains("item_name=saveImage"));
    }

    @Test
    public void shareSendsTheImageFromMediaStore() {
        GalleryActivitySuperHeroWallSuperHeroWallVV gallery = openGallery();
        press(gallery, R.string.share);
        Intent send = chosenIntent(gallery);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared image goes into MediaStore and is sent by its content Uri.
        assertTrue(send.<Uri>getParcelableExtra(Intent.EXTRA_STREAM).toString().startsWith("content://media/"));
        assertTrue(lastAnalyticsEvent().contains("item_name=shareImage"));

        ShadowContentResolver resolver = shadowOf(gallery.getContentResolver());
        for (int id = 2; id <= 3; id++) {
            // the media store fails to write the next two images
            resolver.registerOutputStreamSupplier(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + id),
                    () -> { throw new IllegalStateException("storage full"); });
        }
        press(gallery, R.string.share);
        press(gallery, R.string.set_wallpaper);
        // getNextStartedActivity pops intents in order and chosenIntent already took the first
        // chooser, so this reads the next intent recorded after it.
        assertFalse(Intent.ACTION_CHOOSER.equals(shadowOf(gallery).getNextStartedActivity().getAction()));
    }

    @Test
    public void setWallpaperShowsInterstitialThenAttachesImage() {
        GalleryActivitySuperHeroWallSuperHeroWallVV gallery = openGallery();
        // The interstitial is shown first, then the chooser with ACTION_ATTACH_DATA for the
        // MediaStore copy.
        press(gallery, R.string.set_wallpaper);
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
        Intent attach = chosenIntent(gallery);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertTrue(attach.getData().toString().startsWith("content://media/"));
        assertTrue(lastAnalyticsEvent().contains("item_name=setWallpaper"));
    }

    @Test
    public void subscriptionButtonBuysUnlessPremium() {
        GalleryActivitySuperHeroWallSuperHeroWallVV gallery = openGallery();
        // With no purchase set, BillingClient cancels the flow and isPremium stays false.
        press(gallery, R.string.subscribe);
        assertFalse(prefs.getBoolean("isPremium", false));
        Purchase purchase = new Purchase("token-3", "wallpaper.weeklysubscription");
        // Set between presses: BillingClient reads its list when each flow launches.
        BillingClient.setPurchasesForTest(purchase);
        press(gallery, R.string.subscribe);
        assertTrue(prefs.getBoolean("isPremium", false));
        assertTrue(purchase.isAcknowledged());

        // A gallery opened while premium answers subscribe with a notice dialog.
        press(openGallery(), R.string.subscribe);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Notice: You already have this article!", message.getText().toString());
    }

    private GalleryActivitySuperHeroWallSuperHeroWallVV openGallery() {
        // setup runs the activity through create, start and resume; idle then runs main-looper
        // tasks still queued, such as billing answers.
        GalleryActivitySuperHeroWallSuperHeroWallVV gallery =
                Robolectric.buildActivity(GalleryActivitySuperHeroWallSuperHeroWallVV.class).setup().get();
        idle();
        return gallery;
    }

    private static boolean isLocked(GalleryActivitySuperHeroWallSuperHeroWallVV gallery, int index) {
        // A lock shows as a BitmapDrawable foreground; the int index is boxed to match an Integer
        // tag.
        return gallery.mImageListLayout.findViewWithTag(index).getForeground() instanceof BitmapDrawable;
    }

    private static void tapImage(GalleryActivitySuperHeroWallSuperHeroWallVV gallery, int index) {
        gallery.mImageListLayout.findViewWithTag(index).performClick();
        idle();
    }

    private static void press(GalleryActivitySuperHeroWallSuperHeroWallVV gallery, int textId) {
        ArrayList<View> buttons = new ArrayList<>();
        // Collects views whose text matches the string resource; get(0) takes the first and throws
        // if none matches.
        gallery.getWindow().getDecorView().findViewsWithText(buttons, gallery.getString(textId), View.FIND_VIEWS_WITH_TEXT);
        buttons.get(0).performClick();
        idle();
    }

    private static void click(int buttonId) {
        ShadowDialog.getLatestDialog().findViewById(buttonId).performClick();
        idle();
    }

    private static Intent chosenIntent(GalleryActivitySuperHeroWallSuperHeroWallVV gallery) {
        Intent started;
        do {
            started = shadowOf(gallery).getNextStartedActivity();
        } while (!Intent.ACTION_CHOOSER.equals(started.getAction()));
        return started.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static String lastAnalyticsEvent() {
        return ShadowLog.getLogsForTag("FirebaseAnalytics").get(ShadowLog.getLogsForTag("FirebaseAnalytics").size() - 1).msg;
    }

    private static void idle() {
        // Robolectric's paused main looper holds posted tasks, such as BillingClient's answers,
        // until idled.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
