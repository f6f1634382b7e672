/* Stand-in for Google Play Billing (not the real library): only the members this app calls. */
package com.android.billingclient.api;

import java.util.List;

public class BillingFlowParams {

    String productId;

    public static BillingFlowParams newBuilder() {
        return new BillingFlowParams();
    }

    public BillingFlowParams setSkuDetails(SkuDetails skuDetails) {
        productId = skuDetails.sku;
        return this;
    }

    public BillingFlowParams setProductDetailsParamsList(List<ProductDetailsParams> list) {
        // Keeps only the first entry's product id, while the library's params keep the whole list.
        productId = list.get(0).productDetails.getProductId();
        return this;
    }

    public BillingFlowParams build() {
        return this;
    }

    public static class ProductDetailsParams {

        ProductDetails productDetails;

        public static ProductDetailsParams newBuilder() {
            return new ProductDetailsParams();
        }

        public ProductDetailsParams setProductDetails(ProductDetails productDetails) {
            this.productDetails = productDetails;
            return this;
        }

        public ProductDetailsParams build() {
            return this;
        }
    }
}
