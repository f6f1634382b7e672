/* Stand-in for Google Play Billing (not the real library): only the members this app calls. */
package com.android.billingclient.api;

import java.util.Arrays;
import java.util.List;

public class Purchase {

    public interface PurchaseState {
        int PURCHASED = 1;
    }

    private final String purchaseToken;
    private final List<String> products;
    boolean acknowledged;

    public Purchase(String purchaseToken, String... products) {
        this.purchaseToken = purchaseToken;
        this.products = Arrays.asList(products);
    }

    public List<String> getProducts() {
        return products;
    }

    /**
     * Always PURCHASED here; in Play Billing a purchase can also be PENDING.
     */
    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }
}
