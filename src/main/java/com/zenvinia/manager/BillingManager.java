/*
 * One BillingResponseListener serves as the client's purchases listener and receives both queries'
 * results. Once the connection setup reports OK, the details of all eight products are requested
 * and cached by id, each formatted price is stored, and owned purchases are queried. Items are
 * granted only in the PURCHASED state: coin packs after a successful consume, the other items at
 * once, followed by an acknowledgement if one is still needed.
 */
package com.zenvinia.manager;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.billingclient.api.QueryPurchasesParams;
import com.zenvinia.GameActionRunnable;
import com.zenvinia.GameActivity;
import com.zenvinia.ads.AppOpenManager;
import com.zenvinia.scene.LevelSelectScene;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Play Billing for the store: connects, reads the products' prices and what is already owned, starts a purchase, and
 * keeps what was bought in the preferences. The coin packs (mushroom, flower, star) are consumed so they can be bought
 * again; the rest are owned for good.
 */
public class BillingManager {
    /**
     * grant's default branch treats any id it does not match as unlock_world_n, so a new id here
     * needs its own case there.
     */
    private static final List<String> SKUS = Arrays.asList("ads_remove", "mushroom", "flower", "star", "unlock_world_2", "unlock_world_3", "unlock_world_4", "god_mode");
    private static final List<String> CONSUMABLES = Arrays.asList("mushroom", "flower", "star");

    private final GameActivity activity;
    private final PreferencesManager preferencesManager;
    private final BillingResponseListener listener = new BillingResponseListener(this);
    private final BillingClient billingClient;
    /**
     * Filled only by handleProductDetailsResult. Until then purchase shows the "store not
     * available" toast.
     */
    private final Map<String, ProductDetails> productDetails = new HashMap<>();

    public BillingManager(GameActivity activity) {
        this.activity = activity;
        preferencesManager = PreferencesManager.getInstance(activity);
        billingClient = BillingClient.newBuilder(activity).setListener(listener)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // On a failed setup nothing is queried, so the price cache stays empty and
                // purchases are refused.
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) return;
                List<QueryProductDetailsParams.Product> products = new ArrayList<>();
                for (String sku : SKUS) {
                    products.add(QueryProductDetailsParams.Product.newBuilder().setProductId(sku).setProductType(BillingClient.ProductType.INAPP).build());
                }
                billingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build(), listener);
                // Owned items are queried at connect time too, so anything bought on another
                // device or left unhandled is granted at startup.
                queryPurchases();
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /**
     * Grants what is owned but not handled yet, such as a purchase finished while the game was away.
     */
    public void queryPurchases() {
        // Example: a mushroom bought but never consumed still shows as owned here, so it is
        // consumed now and its coins are granted once.
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(), listener);
    }

    public void purchase(String sku) {
        ProductDetails details = productDetails.get(sku);
        if (details == null) {
            activity.Toast("Store not available, try again later");
            return;
        }
        billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setProductDetailsParamsList(Collections.singletonList(
                BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details).build())).build());
    }

    public static void handleProductDetailsResult(BillingManager manager, BillingResult billingResult, QueryProductDetailsResult result) {
        for (ProductDetails details : result.getProductDetailsList()) {
            manager.productDetails.put(details.getProductId(), details);
            // A product without a one-time offer keeps no stored price.
            if (details.getOneTimePurchaseOfferDetails() != null) {
                manager.preferencesManager.setLocalePrice(details.getProductId(), details.getOneTimePurchaseOfferDetails().getFormattedPrice());
            }
        }
    }

    /**
     * The end of a purchase flow; a cancelled flow brings no purchases.
     */
    public static void handleInitialPurchasesResult(BillingManager manager, BillingResult billingResult, List<Purchase> purchases) {
        // Only results of the purchase flow are logged to tracking. The owned-purchase query below
        // is not.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) return;
        for (Purchase purchase : purchases) {
            TrackingManager.logFirebasePurchaseEvent(purchase);
            manager.handlePurchase(purchase);
        }
    }

    public static void handleVerifyPurchasesResult(BillingManager manager, BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) return;
        for (Purchase purchase : purchases) manager.handlePurchase(purchase);
    }

    private void handlePurchase(Purchase purchase) {
        // Pending and unspecified purchases are skipped here. They reappear in a later query once
        // they complete.
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) return;
        // Only the first product is read, which matches the single-product flows that purchase
        // launches.
        String sku = purchase.getProducts().get(0);
        if (CONSUMABLES.contains(sku)) {
            // Granted once the consumption is confirmed, so a pack is never paid out twice.
            billingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(), (result, token) -> {
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) grant(sku);
            });
            return;
        }
        // Non-consumables are granted again on every query that returns them. That only sets the
        // same flags to true again.
        grant(sku);
        // The item is granted before the acknowledgement, and only an unacknowledged purchase is
        // sent for acknowledgement.
        if (!purchase.isAcknowledged()) {
            billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(), result -> { });
        }
    }

    /**
     * The store sells mushroom, flower and star as 2000, 4000 and 10000 coin packs; each also leaves its power-up flag,
     * which the level applies when the store closes. unlock_world_n uses the key of world index n - 1, as the coin
     * unlocks in StoreScene do.
     */
    private void grant(String sku) {
        switch (sku) {
            case "ads_remove":
                // Premium is written to the preferences and to both in-memory flags, so ads stop
                // at once and after a restart.
                preferencesManager.setPremium(true);
                activity.mIsPremium = true;
                AppOpenManager.mIsPremium = true;
                activity.runOnUiThread(new GameActionRunnable(activity, 6));
                break;
            case "god_mode":
                preferencesManager.setGodMode(true);
                GameActivity.god_mode = true;
                break;
            case "mushroom":
                preferencesManager.setPowerupMushroom(true);
                activity.add_coins(2000);
                break;
            case "flower":
                preferencesManager.setPowerupFlower(true);
                activity.add_coins(4000);
                break;
            case "star":
                preferencesManager.setPowerupStar(true);
                activity.add_coins(10000);
                break;
            default:
                // Example: "unlock_world_3" minus the 13-character prefix leaves "3", so world
                // index 2 is unlocked.
                preferencesManager.setInAppWorldUnlocked(Integer.parseInt(sku.substring("unlock_world_".length())) - 1, true);
                LevelSelectScene levels = ResourcesManager.getInstance().lvlSelectScene;
                // The level select screen is refreshed on the update thread, and only if it has
                // been built.
                if (levels != null) activity.runOnUpdateThread(levels::updateUnlockedWorlds);
        }
    }
}
