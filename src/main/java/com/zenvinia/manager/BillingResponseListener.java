/*
 * Adapts three Play Billing callback interfaces onto one object, so a single instance can be
 * handed to the billing client for product details, purchase updates and purchase queries. Each
 * callback passes its result and payload, together with the held manager, to a static handler on
 * BillingManager. It keeps no state of its own.
 */
package com.zenvinia.manager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsResult;

import java.util.List;

/**
 * Forwards product details responses, purchase updates and purchase query responses
 * to the BillingManager.
 */
public final class BillingResponseListener
        implements ProductDetailsResponseListener,
        PurchasesResponseListener,
        PurchasesUpdatedListener {

    public final BillingManager billingManager;


    public BillingResponseListener(BillingManager billingManager) {
        this.billingManager = billingManager;
    }

    @Override
    public void onProductDetailsResponse(
            @NonNull BillingResult billingResult, @NonNull QueryProductDetailsResult queryProductDetailsResult) {
       BillingManager.handleProductDetailsResult(billingManager, billingResult, queryProductDetailsResult);
    }

    @Override
    public void onPurchasesUpdated(
            @NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
        // Purchases may be null here, unlike in the query callback, and is passed on unchanged.
        BillingManager.handleInitialPurchasesResult(billingManager, billingResult, purchases);
    }


    @Override
    public void onQueryPurchasesResponse(
            @NonNull BillingResult billingResult, @NonNull List<Purchase> purchases) {
         BillingManager.handleVerifyPurchasesResult(billingManager, billingResult, purchases);
    }

}
