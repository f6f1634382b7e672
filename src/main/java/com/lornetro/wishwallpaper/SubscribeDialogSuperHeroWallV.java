/*
 * Shows a dialog that offers either a free path to the gallery or a paid product, and runs the
 * Google Play Billing purchase flow behind it. Creating the dialog builds a BillingClient with
 * this fragment as its purchase listener and connects it. When setup succeeds, the client fetches
 * the product's price and checks for earlier purchases to restore the premium state. The subscribe
 * button either starts a purchase or, when already premium, opens the gallery. Results of a
 * purchase arrive in onPurchasesUpdated, which saves the "isPremium" preference and acknowledges
 * new purchases.
 */
package com.lornetro.wishwallpaper;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.android.billingclient.api.AcknowledgePurchaseParams;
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
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SubscribeDialogSuperHeroWallV extends AppCompatDialogFragment implements PurchasesUpdatedListener {

    /**
     * Billing client built in onCreateDialog; every query, acknowledgement and purchase flow goes
     * through it, so it must exist before establishConnection runs.
     */
    BillingClient bp;
    /**
     * Starts false and is set to true only by restore when an owned purchase matches the product
     * id; buy reads it to choose between purchasing and opening the gallery.
     */
    boolean isPremium = false;
    /**
     * readypurchased gates buy once the billing setup callback has run; waitresponse is set when a
     * purchase starts and cleared on restore or disconnect.
     */
    private boolean readypurchased = false, waitresponse = false;
    /**
     * Replaced wholesale by each product details query result.
     */
    private List<ProductDetails> mSkuDetailsSubsList = new ArrayList<>();
    /**
     * Localized price from the product's one-time offer; it stays empty until the details query
     * returns.
     */
    private String formattedPrice = "";
    /**
     * Host activity, set only through newInstance; it is the context for preferences, alerts,
     * intents and the billing flow.
     */
    private MainActivitySuperHeroWallV activity;

    /**
     * Use this factory rather than the plain constructor, because only this sets activity, which
     * the buttons and billing callbacks depend on.
     */
    public static SubscribeDialogSuperHeroWallV newInstance(MainActivitySuperHeroWallV activity) {
        SubscribeDialogSuperHeroWallV fragment = new SubscribeDialogSuperHeroWallV();
        fragment.activity = activity;
        return fragment;
    }

    /**
     * The connection starts before the view is built, so billing callbacks may arrive while or
     * after the dialog is shown.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        //Initialise billing client
        bp = BillingClient.newBuilder(getContext())
                .enablePendingPurchases()
                .setListener(this).build();

        //Establish connection to Google Play Store
        establishConnection();

        //Get layout inflater to inflate dialog view layout
        LayoutInflater inflater = getActivity().getLayoutInflater();

        //Inflate layout of dialog
        View v = inflater.inflate(R.layout.dialog_subscribe, null);

        //Initialise free button
        Button negativeButton = v.findViewById(R.id.btn_free);
        // Each button listener dismisses the dialog first, before it acts.
        negativeButton.setOnClickListener(new FreeButtonListener());

        //Initialise subscribe button
        Button positiveButton = v.findViewById(R.id.btn_subscribe);
        positiveButton.setOnClickListener(new SubscribeButtonListener());

        // Build the dialog
        return new AlertDialog.Builder(getActivity())
                .setView(v)
                .create();

    }

    /**
     * On any disconnect this calls itself again at once, so every lost connection triggers a fresh
     * connection attempt.
     */
    private void establishConnection() {
        bp.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult p0) {
                readypurchased = true;
                if (p0.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // Both queries are asynchronous and independent, so the price and the restored
                    // state can arrive in either order.
                    showProducts();
                    restore();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                waitresponse = false;
                establishConnection();
            }
        });
    }

    /**
     * Asks for details of the single product id as an in-app product and keeps the returned list.
     */
    private void showProducts() {
        List<QueryProductDetailsParams.Product> productLists = ImmutableList.of(
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("wallpaper.weeklysubscription")
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build());
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder().setProductList(productLists).build();
        bp.queryProductDetailsAsync(queryProductDetailsParams, (billingResult, productDetailsList) -> {
            mSkuDetailsSubsList = productDetailsList;
            for (ProductDetails productDetails : productDetailsList) {
                if (productDetails.getProductId().equals("wallpaper.weeklysubscription")) {
                    // Products without a one-time offer return null here, and formattedPrice then
                    // keeps its previous value.
                    if (productDetails.getOneTimePurchaseOfferDetails() != null) {
                        formattedPrice = productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice();
                    }

                }
            }

        });
    }

    /**
     * Lists in-app purchases the user already owns; a match sets the field and stores true under
     * "isPremium" in the default shared preferences.
     */
    private void restore() {
        final List<String> desiredSKUs = Arrays.asList("wallpaper.weeklysubscription");
        QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build();
        bp.queryPurchasesAsync(queryPurchasesParams, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                    // This loop variable shadows the bp field inside the callback; here it is a
                    // Purchase, not the billing client.
                    for (Purchase bp : list) {
                        // disjoint is false when the purchase lists at least one desired id, e.g.
                        // products ["wallpaper.weeklysubscription"] match.
                        if (!Collections.disjoint(desiredSKUs, bp.getProducts())) {
                            waitresponse = false;
                            isPremium = true;
                            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putBoolean("isPremium", isPremium);
                            editor.apply();
                        }
                    }
                }
            }
        });
    }

    /**
     * Prefixes "Notice: " and shows the text through alert.
     */
    private void complain(String error) {
        alert("Notice: " + error);
    }

    /**
     * Builds a plain dialog on the host activity with one OK button that only closes it.
     */
    private void alert(String message) {
        AlertDialog.Builder bld = new AlertDialog.Builder(activity);
        bld.setMessage(message);
        bld.setNeutralButton("OK", null);
        bld.create().show();
    }

    /**
     * The billing client calls this after a purchase flow; only an OK result with a non-null list
     * is handled, so cancellations and errors are ignored here.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK &&
                purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        }
    }

    private void handlePurchase(Purchase p) {
        // Pending purchases, allowed by enablePendingPurchases, are skipped here and only handled
        // once they arrive again as PURCHASED.
        if (p.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            applyPurchase(p);
            // Only purchases not yet acknowledged are acknowledged, keyed by the purchase token;
            // the result callback takes no action.
            if (!p.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(p.getPurchaseToken())
                                .build();
                bp.acknowledgePurchase(acknowledgePurchaseParams, billingResult -> {

                });
            }
        }
    }

    /**
     * Writes true to the "isPremium" preference when the purchase includes the product id,
     * stopping at the first match. It does not change the isPremium field.
     */
    private void applyPurchase(Purchase pp) {
        for (String sku : pp.getProducts()) {
            if (sku.equals("wallpaper.weeklysubscription")){
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("isPremium", true);
                editor.apply();
                break;

            }
        }
    }

    /**
     * When not premium and billing is not ready yet, the tap does nothing; when premium, it goes
     * straight to the gallery.
     */
    private void buy() {
        if (!isPremium) {
            if (readypurchased) {
                waitresponse = true;
                initiatePurchase("wallpaper.weeklysubscription");
            }
        } else {
            startActivity(new Intent(activity, GalleryActivitySuperHeroWallSuperHeroWallVV.class));
        }

    }

    /**
     * Looks up the product through the SKU query API and launches the billing flow with the first
     * result; an error or an empty list launches nothing.
     */
    private void initiatePurchase(final String itemJson) {
        List<String> skuList = new ArrayList<> ();
        skuList.add(itemJson);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        bp.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null && !skuDetailsList.isEmpty()) {
                            BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                    .setSkuDetails(skuDetailsList.get(0))
                                    .build();
                            // Launched on the host activity, because the dialog is already
                            // dismissed by the time this callback runs.
                            bp.launchBillingFlow(activity, flowParams);
                        }
                    }
                });
    }

    private class SubscribeButtonListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            dismiss();
            buy();
        }
    }

    private class FreeButtonListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            dismiss();

            // Opens the gallery, then shows an interstitial only when the activity's mConfig is
            // non-null.
            startActivity(new Intent(activity, GalleryActivitySuperHeroWallSuperHeroWallVV.class));
            if (activity.mConfig != null)
                activity.showInter(v);
        }
    }
}
