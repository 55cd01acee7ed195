package com.android.billingclient.api;

/** Test code's hold on the billing stand-in: a product it owns counts as bought until cleared. */
public final class TestPurchases {

    private TestPurchases() {
    }

    public static void own(final String productId) {
        synchronized (BillingClient.ownedProductIds) {
            BillingClient.ownedProductIds.add(productId);
        }
    }

    public static void clear() {
        synchronized (BillingClient.ownedProductIds) {
            BillingClient.ownedProductIds.clear();
        }
    }
}
