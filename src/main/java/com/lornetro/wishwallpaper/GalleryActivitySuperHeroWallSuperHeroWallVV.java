/*
 * Displays a horizontal strip of thumbnails decoded from the gallery_images asset folder and a
 * large preview of the chosen one. From the preview the user can share, save or set the image as
 * wallpaper, or buy premium through the billing client. onCreate connects billing, reads the
 * premium flag and the locked positions, builds the strip, shows the first image and, for
 * non-premium users with a config, loads a banner and a rewarded ad. Locked positions are stored
 * as a comma-separated string under "locked_positions" in the default SharedPreferences. A click
 * on a locked thumbnail opens an unlock dialog, and its outcome arrives later as a NotifyHelper
 * event in update(), which calls unlockSelectedImage for the index remembered in
 * mSelectedImageIndex. Billing callbacks write "isPremium" only to preferences, while the
 * isPremium field is read only in onCreate, so a purchase takes effect the next time the activity
 * is created.
 */
package com.lornetro.wishwallpaper;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.common.collect.ImmutableList;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Random;

/**
 * Registers as an Observer to receive NotifyHelper events such as config fetch and unlock
 * requests, and as the PurchasesUpdatedListener that the billing client reports purchase results
 * to.
 */
public class GalleryActivitySuperHeroWallSuperHeroWallVV extends InterstitialLoaderActivitySuperHeroWallV implements Observer, PurchasesUpdatedListener {

    /**
     * Holds the thumbnails and any native ad views placed between them; each thumbnail is found
     * again by its tag, which equals its index.
     */
    @BindView(R.id.image_list)
    LinearLayout mImageListLayout;

    @BindView(R.id.image)
    ImageView mImageView;

    @BindView(R.id.banner)
    FrameLayout mBannerContainer;

    /**
     * Asset file names; a name's index here is the thumbnail's id and tag and the 0-based number
     * used in mLockedPositions.
     */
    ArrayList<String> mImageNameList;
    /**
     * The most recently decoded large image; shareImage, saveImage and setWallpaper all act on it,
     * so they use whatever image was last previewed.
     */
    Bitmap mBitmap;

    //the position in the list of the image that should currently be shown in mImageView
    //or that has been clicked on
    int mSelectedImageIndex =0;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Stays null for premium users because getLockedPositions only runs when not premium, and that
     * is why the click and thumbnail code check for null before contains.
     */
    ArrayList<Integer> mLockedPositions;//holds the positions of the locked images
    private Config mConfig;
    /**
     * Holds a loaded rewarded ad, or null when none is ready; the load callbacks set it and the
     * unlock path clears it after showing it.
     */
    private RewardedAd mAd;

    /**
     * Request code sent with the storage permission request in onCreate.
     */
    public static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 123;
    BillingClient bp;
    /**
     * Filled by the product details query; subscriptionButton launches the flow with element 0, so
     * nothing happens while the list is empty.
     */
    private List<ProductDetails> mSkuDetailsSubsList = new ArrayList<>();
    private String formattedPrice = "";
    boolean isPremium = false;
    /**
     * Becomes true as soon as billing setup finishes, whatever the response code;
     * subscriptionButton does nothing until then.
     */
    private boolean readypurchased = false;
    private boolean waitresponse = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // The activity is the purchases listener, so results of launchBillingFlow come back
        // through onPurchasesUpdated.
        bp = BillingClient.newBuilder(getBaseContext())
                .enablePendingPurchases()
                .setListener(this)
                .build();
        establishConnection();

        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE} , MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
        // mConfig may still be null here, which is why the ad setup below is guarded; the
        // CONFIG_FETCHED event in update supplies it later.
        mConfig = ((ConfigApplicationSuperHeroWallV) getApplication()).mConfig;
        setContentView(R.layout.activity_gallery);
        // Binding must follow setContentView so the annotated views exist; mImageView and
        // mImageListLayout are used from here on.
        ButterKnife.bind(this);
        // Registered here and removed in onDestroy, so events are only handled while the activity
        // is alive.
        NotifyHelper.getInstance().addObserver(this);
        fetchImageNameList();

        isPremium= PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("isPremium", false);

        // Locked positions must be loaded before initImageList so that the lock overlays are
        // drawn; premium users get no locks at all.
        if(!isPremium)
            getLockedPositions();
        initImageList(mConfig, isPremium);
        // With no assets nothing is previewed and mBitmap stays null.
        if(!mImageNameList.isEmpty()){
            loadLargeBitmap(0);
            mImageView.setImageBitmap(mBitmap);
        }

        // When the config is not known yet, the banner and rewarded ad are set up instead when the
        // config-fetched event arrives.
        if(mConfig!=null && !isPremium){
            initBanner(mConfig);
            initRewardAd(mConfig);
        }
    }

    /**
     * Starts the billing connection; when setup returns OK it fetches the product details and then
     * restores earlier purchases, and after a disconnect it calls itself again to reconnect.
     */
    private void establishConnection() {
        bp.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                readypurchased = true;
                if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                    // The billing client is ready. You can query purchases here.
                    showProducts();
                    restore();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                waitresponse = false;
                // Reconnects at once, with no delay and no limit on attempts.
                establishConnection();
            }
        });
    }


    /**
     * Queries details for the single product ID as an INAPP product; the callback replaces
     * mSkuDetailsSubsList with the result and keeps the one-time offer's formatted price for that
     * ID when an offer exists.
     */
    private void showProducts() {
        ImmutableList<QueryProductDetailsParams.Product> productList = ImmutableList.of(
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("wallpaper.weeklysubscription")
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build());
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(productList)
                        .build();
        bp.queryProductDetailsAsync(
                queryProductDetailsParams,
                (billingResult, skuDetailsList) -> {
                    mSkuDetailsSubsList = skuDetailsList;
                    for (ProductDetails skuSub : skuDetailsList) {
                        if (skuSub.getProductId().equals("wallpaper.weeklysubscription")) {
                            // sets price
                            if(skuSub.getOneTimePurchaseOfferDetails() != null) {
                                formattedPrice = skuSub.getOneTimePurchaseOfferDetails().getFormattedPrice();
                            }
                        }
                    }

                }
        );
    }

    /**
     * Builds mLockedPositions. On the first run the preference is missing, so the default "not
     * loaded" triggers a read of the 1-based R.array.locked_positions: for example, {3,7} becomes
     * positions 2 and 6 and is stored as "2,6,". Later runs parse the stored string instead.
     */
    private void getLockedPositions() {
        String lockedPositionsString = PreferenceManager.getDefaultSharedPreferences(this).getString("locked_positions", "not loaded");
        mLockedPositions = new ArrayList<>();
        if(lockedPositionsString.equals("not loaded")){
            int[] locked_positions_array = getResources().getIntArray(R.array.locked_positions);
            lockedPositionsString = "";
            for (int i = 0; i < locked_positions_array.length; i ++){
                mLockedPositions.add(locked_positions_array[i]-1);
                lockedPositionsString = lockedPositionsString.concat(String.valueOf(locked_positions_array[i]-1) + ",");
            }
            PreferenceManager.getDefaultSharedPreferences(this).edit().putString("locked_positions", lockedPositionsString).apply();
        } else {
            // split drops trailing empty strings, so "2,6," yields "2" and "6"; an empty stored
            // string still yields one empty element, which the check below skips.
            for (String positionString: lockedPositionsString.split(",")){
                // an empty stored string means no locked positions are left
                if (!positionString.isEmpty()) {
                    mLockedPositions.add(Integer.parseInt(positionString));
                }
            }
        }
    }

    /**
     * Clears the container first so that a second call, after the config arrives, replaces the
     * banner instead of adding another; Banner_UsedAds is matched case-insensitively, and any
     * other value shows no banner.
     */
    private void initBanner(Config config) {
        mBannerContainer.removeAllViews();
        if(config.Banner_UsedAds.equalsIgnoreCase("Admob")){
            // The initialization callback does nothing, and the banner request below is made
            // without waiting for it.
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });
            AdView adView = new AdView(this);
            // SMART_BANNER lets the ad size itself to the screen width.
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(config.Admob_BannerId);
            mBannerContainer.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            adView.setVisibility(View.VISIBLE);
        }
        else if(config.Banner_UsedAds.equalsIgnoreCase("Startapp")){
            // no banner is shown for Startapp
        }
        else if(config.Banner_UsedAds.equalsIgnoreCase("Facebook")){
            // A fixed 50dp-high banner using the Facebook unit ID from the config.
            com.facebook.ads.AdView adView = new com.facebook.ads.AdView(this,config.Fb_BannerId, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
            mBannerContainer.addView(adView);
            adView.loadAd();

        }
    }

    /**
     * Any Reward_UsedAds value other than "Unity" loads an AdMob rewarded ad; "Unity" loads
     * nothing here.
     */
    private void initRewardAd(Config config) {
        if (!config.Reward_UsedAds.equalsIgnoreCase("Unity")) {
            loadRewardedVideoAd(config);
        }
    }

    /**
     * Loads asynchronously: mAd holds the ad once it loads and becomes null if loading fails, and
     * the ADS_UNLOCK_PRESSED branch of update checks it before showing.
     */
    private void loadRewardedVideoAd(Config config) {
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(this, config.Admob_RewardId,
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        mAd = null;
                    }

                    @Override
                    public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                        mAd = rewardedAd;
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // NotifyHelper is a shared singleton Observable; if the observer were not removed, it
        // would keep a reference to this activity and keep delivering events to it after it is
        // destroyed.
        NotifyHelper.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Inserts mBitmap into MediaStore as a new image titled "title" to get a content URI that
     * other apps can read; every share adds another entry, and if the insert fails and returns
     * null, nothing is shared or logged.
     */
    public void shareImage(View view) {
        String path = MediaStore.Images.Media.insertImage(
                getContentResolver(), mBitmap, "title", null);
        if (path == null) return;
        Uri imageUri = Uri.parse(path);

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        share.putExtra(Intent.EXTRA_STREAM, imageUri);
        share.setType("image/*");
        startActivity(Intent.createChooser(share, "Complete action using"));
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "shareImage");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    /**
     * Writes mBitmap as a JPEG at quality 90 to a WishWallpaper folder under the external storage
     * root, with a random name from Image-0.jpg to Image-9999.jpg.
     */
    public void saveImage(View view){
        String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
        File directory = new File(extStorageDirectory + "/WishWallpaper");
        // The result is ignored; when the folder already exists mkdirs simply returns false.
        directory.mkdirs();
        Random random = new Random();
        String fileName = "Image-" + random.nextInt(10000) + ".jpg";
        File file = new File(directory, fileName);
        // Keeps drawing new numbers while the name is taken; for example, if Image-4821.jpg
        // exists, another number is drawn.
        while (file.exists()) {
            file = new File(directory, "Image-" + random.nextInt(10000) + ".jpg");
        }
        // This first toast appears before the write whatever its outcome; the second one adds the
        // path only after a successful write.
        Toast.makeText(this, getString(R.string.toast_wallpaper_saved), Toast.LENGTH_LONG).show();
        try {
            FileOutputStream out = new FileOutputStream(file);
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
            Toast.makeText(this, getString(R.string.toast_wallpaper_saved) + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "saveImage");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    /**
     * Launches the billing flow only for a non-premium user once billing setup has finished and
     * product details exist; the result arrives in onPurchasesUpdated, and a premium user gets an
     * alert instead.
     */
    public void subscriptionButton(View view) {
        if(isPremium == false){
            if(readypurchased == true){
                waitresponse = true;
                if (!mSkuDetailsSubsList.isEmpty())
                    bp.launchBillingFlow(this, BillingFlowParams.newBuilder().setProductDetailsParamsList(ImmutableList.of(
                        BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(mSkuDetailsSubsList.get(0)).build())).build());
            }}
        else
            complain("You already have this article!");

    }

    /**
     * The order that AssetManager.list returns defines each image's index, which the thumbnail
     * tags and the stored locked positions rely on.
     */
    private void fetchImageNameList() {
        try {
            mImageNameList = new ArrayList<>(Arrays.asList(getAssets().list("gallery_images")));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds one square thumbnail per asset, sized 60dp converted to pixels (density 2.0 gives
     * 120px), with a 32px right margin and id and tag equal to its index, and it decodes each
     * image at that size. Every clicked thumbnail goes through ImageClickListener.
     */
    private void initImageList(final Config config, boolean isPremium) {
        for(int i = 0; i < mImageNameList.size(); i++) {
            ForegroundImageViewSuperHeroWallV thumbnail = new ForegroundImageViewSuperHeroWallV(this);
            int thumbnailSize = Math.round(60 * getResources().getDisplayMetrics().density);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
            params.setMargins(0, 0, 32, 0);
            thumbnail.setLayoutParams(params);
            thumbnail.setId(i);
            thumbnail.setTag(i);
            thumbnail.setPadding(6,6,6,6);
            thumbnail.setAdjustViewBounds(true);
            thumbnail.setBackgroundColor(getResources().getColor(R.color.white));
            thumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
            thumbnail.setOnClickListener(new ImageClickListener());
            // mLockedPositions is null for premium users, so no overlays are drawn for them.
            if(mLockedPositions !=null && mLockedPositions.contains(i)){
                thumbnail.setForegroundResource(R.drawable.ic_lock);
            }
            thumbnail.setImageBitmap(BitmapDecoderUtilitySuperHeroWallV.decodeSampledBitmapFromStream(this, "gallery_images/" + mImageNameList.get(i), thumbnailSize, thumbnailSize));
            mImageListLayout.addView(thumbnail);
            // Inserts an ad slot after every fifth thumbnail, that is after indexes 4, 9, 14 and
            // so on, but only for non-premium users with a config.
            if((i+1)%5==0 && !isPremium && config != null) {
                if (config.Native_UsedAds.equalsIgnoreCase("Admob")){
                    // Locate the view that will hold the template, here we hide it from view
                    final NativeAdView adView = (NativeAdView) getLayoutInflater()
                            .inflate(R.layout.ad_unified_main, null);
                    // Reuses the thumbnail's layout params, so each ad slot takes the same square
                    // size as a thumbnail.
                    adView.setLayoutParams(params);
                    adView.setBackgroundColor(getResources().getColor(R.color.white));
                    // Stays hidden until populateUnifiedNativeAdView shows it for an ad that has
                    // an icon.
                    adView.setVisibility(View.GONE);
                    mImageListLayout.addView(adView);
                    AdLoader.Builder builder = new AdLoader.Builder(this, config.Admob_NativeId);
                            // Each slot has its own AdLoader, and the listener captures that
                            // slot's view, so each loaded ad fills its own place in the strip.
                            builder.forNativeAd(
                            new NativeAd.OnNativeAdLoadedListener() {
                                @Override
                                public void onNativeAdLoaded(NativeAd nativeAd) {
                                    populateUnifiedNativeAdView(nativeAd, adView);
                                }
                            });
                    AdLoader adLoader = builder.withAdListener(
                            new AdListener() {
                                public void onAdFailedToLoad(int errorCode) {
                                }
                            }).build();
                    adLoader.loadAd(new AdRequest.Builder().build());
                } else if(config.Native_UsedAds.equalsIgnoreCase("Facebook")) {
                    // no native ad is shown for Facebook
                }

            }
        }
    }


    /**
     * Handles NotifyHelper events by action string. A fetched config is stored and triggers ad
     * setup for non-premium users, an email unlock unlocks at once, and an ads unlock shows the
     * rewarded ad when one is loaded.
     */
    @Override
    public void update(Observable observable, Object o) {
        NotifyHelper.NotifyEvent event = (NotifyHelper.NotifyEvent) o;
        switch(event.action){
            case "com.ascendik.screenfilterlibrary.util.CONFIG_FETCHED":
                mConfig = (Config)event.data;
                if (!isPremium) {
                    initBanner(mConfig);
                    initRewardAd(mConfig);
                }
                break;
            case "com.ascendik.screenfilterlibrary.util.EMAIL_UNLOCK_PRESSED":
                unlockSelectedImage();
                Toast.makeText(this, getString(R.string.toast_content_unlocked), Toast.LENGTH_LONG).show();
                break;
            case "com.ascendik.screenfilterlibrary.util.ADS_UNLOCK_PRESSED":
                if(mConfig !=null) {
                    if (mAd != null) {
                        mAd.show(this, new OnUserEarnedRewardListener() {
                            @Override
                            public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                                // The image is unlocked only when the reward is earned, not merely
                                // when the ad is shown.
                                unlockSelectedImage();
                            }
                        } );
                        // Clearing the reference prevents the same ad being shown twice, and the
                        // new load gives the next unlock a fresh ad.
                        mAd = null;
                        loadRewardedVideoAd(mConfig);
                    } else{
                        Toast.makeText(this, getString(R.string.toast_no_ads_available), Toast.LENGTH_LONG).show();
                    }

                }
                break;

        }
    }

    /**
     * Unlocks the image last clicked, which is recorded in mSelectedImageIndex by
     * ImageClickListener: it previews the image, removes the lock, clears the overlay and saves
     * the remaining positions.
     */
    private void unlockSelectedImage() {
        loadLargeBitmap(mSelectedImageIndex);
        mImageView.setImageBitmap(mBitmap);
        // Integer.valueOf makes this remove(Object), which deletes the value; with [2,6] and index
        // 6, remove(6) on an int would treat 6 as a list index instead.
        mLockedPositions.remove(Integer.valueOf(mSelectedImageIndex));
        ((ForegroundImageViewSuperHeroWallV)mImageListLayout.findViewWithTag(mSelectedImageIndex)).setForegroundResource(android.R.color.transparent);
        String concat = "";
        for(Integer position : mLockedPositions){
            concat = concat.concat(position.toString() + ",");
        }
        // Stores, for example, "2," when only position 2 is left, or "" when none are left, which
        // getLockedPositions reads back as no locks.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("locked_positions", concat).apply();
    }

    /**
     * Looks up purchases the store already has for the INAPP type, and sets "isPremium" in
     * preferences when any of them includes the product ID; it never clears the flag.
     */
    private void restore() {
//on query purchase
        List<String> desiredSubs = Arrays.asList("wallpaper.weeklysubscription");
        QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build();

        bp.queryPurchasesAsync(
                queryPurchasesParams,
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase > purchases) {
                        if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK && purchases != null) {
                            for (Purchase purchase : purchases) {
                                // disjoint is false when the purchase's product list shares at
                                // least one ID with desiredSubs.
                                if(!Collections.disjoint(desiredSubs, purchase.getProducts())){
                                    waitresponse = false;
                                    // Grant entitlement to the user
                                    SharedPreferences.Editor pref = PreferenceManager.getDefaultSharedPreferences(GalleryActivitySuperHeroWallSuperHeroWallVV.this).edit();
                                    pref.putBoolean("isPremium", true);
                                    pref.apply();
                                }
                            }
                        }
                    }
                }
        );

    }

    private void complain(String message) {
        // Adds a "Notice: " prefix and shows the message in a dialog whose OK button only
        // dismisses it.
        alert("Notice: "+message);
    }


    private void alert(String message) {
        AlertDialog.Builder bld = new AlertDialog.Builder(this);
        bld.setMessage(message);
        bld.setNeutralButton("OK", null);
        AlertDialog alertDialog = bld.create();
        alertDialog.show();
    }


    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
        // Results that are not OK, such as a cancelled flow, and null lists are ignored.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        }
    }

    /**
     * Acts only on the PURCHASED state, so pending purchases are not granted here; it grants first
     * and then acknowledges the purchase once, skipping purchases already acknowledged, and
     * ignores the acknowledgement result.
     */
    private  void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            applyPurchase(purchase);
            // Acknowledge purchase and grant the item to the user
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                bp.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                    }
                });
            }
        }
    }

    private void applyPurchase(Purchase purchase) {
        // Stops at the first product that matches, because one match is enough to set the flag.
        for(String product:purchase.getProducts()){
            if(product.equals("wallpaper.weeklysubscription")){
                SharedPreferences.Editor pref = PreferenceManager.getDefaultSharedPreferences(this).edit();
                pref.putBoolean("isPremium", true);
                pref.apply();
                break;
            }
        }
    }


    /**
     * Calls showInter first, then shares mBitmap through a MediaStore URI the same way shareImage
     * does, using ACTION_ATTACH_DATA so the chooser lists apps that can set the image, such as a
     * wallpaper picker.
     */
    public void setWallpaper(View view){
        showInter(view);
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        String path = MediaStore.Images.Media.insertImage(
                getContentResolver(), mBitmap, "title", null);
        if (path == null) return;
        Uri uri = Uri.parse(path);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setType("image/*");
        // setType clears the data on an Intent, so setDataAndType is what keeps both the URI and
        // the type.
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("mimeType", "image/*");
        startActivity(Intent.createChooser(intent , "Set as:"));
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "setWallpaper");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    /**
     * Decodes the asset at the preview's size. A positive layout width or height is used as a
     * pixel size, and MATCH_PARENT, WRAP_CONTENT or 0 falls back to the screen width: on a 1080px
     * screen, a match_parent width with a 300px height gives 1080x300, and both match_parent gives
     * 1080x1080.
     */
    private void loadLargeBitmap(int position) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int fullWidth = metrics.widthPixels;
        int width = mImageView.getLayoutParams().width > 0 ? mImageView.getLayoutParams().width : fullWidth;
        int height = mImageView.getLayoutParams().height > 0 ? mImageView.getLayoutParams().height : fullWidth;
        mBitmap = BitmapDecoderUtilitySuperHeroWallV.decodeSampledBitmapFromStream(this, "gallery_images/" +mImageNameList.get(position), width, height);
    }

    private void loadNativeAdAdmob(Config config){
    // Use an AdLoader to load an ad. In this case, we give the callback specified in
    // populateUnifiedNativeAdView

        AdLoader.Builder builder = new AdLoader.Builder(this, config.Admob_NativeId);
        builder.forNativeAd(
                new NativeAd.OnNativeAdLoadedListener() {

                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        FrameLayout frameLayout =
                                findViewById(R.id.fl_adplaceholder);
                        NativeAdView adView = (NativeAdView) getLayoutInflater()
                                .inflate(R.layout.ad_unified_main, null);
                        populateUnifiedNativeAdView(nativeAd, adView);
                        frameLayout.removeAllViews();
                        frameLayout.addView(adView);
                    }

                });
        AdLoader adLoader = builder.withAdListener(
                        new AdListener() {
                            public void onAdFailedToLoad(int errorCode) {
                            }
                        }).build();
        adLoader.loadAd(new AdRequest.Builder().build());

    }
    private void loadNativeAdFb(Config config){
    }

    /**
     * Connects the icon view to the ad; an ad without an icon hides the whole view, so a slot in
     * the strip appears only for ads that have an icon.
     */
    private void populateUnifiedNativeAdView(NativeAd nativeAd, NativeAdView nativeAdView) {
        nativeAdView.setIconView(nativeAdView.findViewById(R.id.ad_app_icon));

        if (nativeAd.getIcon() == null) {
            nativeAdView.getIconView().setVisibility(View.GONE);
            nativeAdView.setVisibility(View.GONE);

        } else {
            ((ImageView) nativeAdView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            nativeAdView.getIconView().setVisibility(View.VISIBLE);
            nativeAdView.setVisibility(View.VISIBLE);
        }
        // Assign native ad object to the native view.
        nativeAdView.setNativeAd(nativeAd);

    }

    /**
     * Unregisters the ad's earlier views, inflates native_ad_layout1 into native_ad_container, and
     * puts a fresh AdChoices view first in its container after clearing the old one.
     */
    private void inflateAd(com.facebook.ads.NativeAd nativeAd) {

        // Unregister last ad
        nativeAd.unregisterView();

        // Add the Ad view into the ad container.
        NativeAdLayout nativeAdLayout =findViewById(R.id.native_ad_container);

        // Inflate the Ad view.
        LinearLayout adView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.native_ad_layout1, nativeAdLayout, false);
        nativeAdLayout.addView(adView);

        // Add the AdChoices icon
        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

    }

    /**
     * Reads the index from the tag. A locked image opens the unlock dialog, and its index stays
     * remembered for the later unlock event; otherwise the image is previewed and the persisted
     * click counter may trigger an interstitial.
     */
    public class ImageClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            mSelectedImageIndex = (int) v.getTag();
            if(mLockedPositions != null && mLockedPositions.contains(mSelectedImageIndex)){
                new UnlockDialogSuperHeroWallV().show(getSupportFragmentManager(), null);
            } else {
                loadLargeBitmap(mSelectedImageIndex);
                mImageView.setImageBitmap(mBitmap);
                int counter = PreferenceManager.getDefaultSharedPreferences(GalleryActivitySuperHeroWallSuperHeroWallVV.this).getInt("image_click_counter", 1);
                // The counter starts at 1 and is stored after each unlocked click: with a
                // frequency of 3, the third, sixth and later multiple-of-three clicks show an
                // interstitial, and the count carries over between sessions.
                if(counter % getResources().getInteger(R.integer.image_click_interstitial_frequency) == 0){
                    showInter(v);
                }
                PreferenceManager.getDefaultSharedPreferences(GalleryActivitySuperHeroWallSuperHeroWallVV.this).edit().putInt("image_click_counter", ++counter).apply();
            }
            // Logged for locked and unlocked clicks alike, with the index as a parameter.
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "selectImage");
            bundle.putString("index", String.valueOf(mSelectedImageIndex));
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        }
    }

    /**
     * Starts loading a fresh rewarded ad so that one is ready for the next unlock.
     */
    public void onRewardedVideoAdClosed() {
        loadRewardedVideoAd(mConfig);
    }

    /**
     * Unlocks the image last clicked and shows the same confirmation toast as the email unlock
     * path.
     */
    public void onRewarded(RewardItem reward) {
        unlockSelectedImage();
        Toast.makeText(this, getString(R.string.toast_content_unlocked), Toast.LENGTH_LONG).show();
    }

    /**
     * Does nothing, as do the remaining rewarded-video callbacks below.
     */
    public void onRewardedVideoAdLeftApplication() {
    }

    public void onRewardedVideoAdFailedToLoad(int i) {
    }

    public void onRewardedVideoAdLoaded() {
    }

    public void onRewardedVideoAdOpened() {
    }

    public void onRewardedVideoStarted() {
    }

    public void onRewardedVideoCompleted() {
    }
}
