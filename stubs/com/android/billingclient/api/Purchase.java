// Stand-in for Play Billing's Purchase (one product, paid; its token is the product id).
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

/**
 * isAcknowledged() is read live, so an older Purchase turns true after acknowledgement, unlike
 * Play Billing's.
 */
public class Purchase {
    public @interface PurchaseState {
        int UNSPECIFIED_STATE = 0;
        int PURCHASED = 1;
        int PENDING = 2;
    }

    private final String productId;

    Purchase(String productId) {
        this.productId = productId;
    }

    public List<String> getProducts() {
        return Collections.singletonList(productId);
    }

    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public String getPurchaseToken() {
        return productId;
    }

    public boolean isAcknowledged() {
        return BillingClient.acknowledged.contains(productId);
    }
}
