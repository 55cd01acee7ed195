/*
 * Keeps one billing state for the whole process behind a lazily created singleton. connect()
 * builds the client once and posts connectRunnable to the main thread. When setup succeeds,
 * purchases are queried; when setup fails or the service disconnects, the runnable is posted again
 * after a delay that doubles each time. Purchase queries and onPurchasesUpdated both go through
 * findPurchase, which also acknowledges completed purchases. A confirmed result goes through
 * setSkuState, which stores the state and broadcasts it. launchPurchaseFlow fetches ProductDetails
 * once and caches them before starting the billing screen, and it reports the stages of the
 * attempt as InAppPurchaseEvent values.
 */
package com.calvoto.audiomediaconverter.inapp;

import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.calvoto.audiomediaconverter.MyApp;
import com.calvoto.audiomediaconverter.inapp.inappevents.InAppPurchaseEvent;
import com.calvoto.audiomediaconverter.inapp.inappevents.InAppServiceConnected;
import com.calvoto.audiomediaconverter.inapp.inappevents.InAppServiceDisConnected;
import com.calvoto.audiomediaconverter.inapp.inappevents.InAppStateChanged;

import org.greenrobot.eventbus.EventBus;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Google Play Billing for the one-time product that removes the ads and opens the premium
 * features. Until a purchase of it is found, the user counts as a free user. Results go out as
 * EventBus events: InAppServiceConnected / InAppServiceDisConnected for the connection,
 * InAppStateChanged for the purchase state and InAppPurchaseEvent for a purchase attempt.
 */
public class InApp implements BillingClientStateListener, PurchasesUpdatedListener {

    /**
     * The only product that is queried, offered in the billing flow and matched in findPurchase.
     */
    public static final String PRODUCT_ID = "premium";
    /**
     * Upper bound for retryDelay: 15 * 60 * 1000 = 900000 ms.
     */
    private static final long MAX_RETRY_DELAY = 15 * 60 * 1000L;

    /**
     * Connection attempts and billing flows started after an asynchronous details query all run
     * through this main-looper handler.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * volatile so that the double-checked locking in getInstance never hands out a reference to a
     * half-built object.
     */
    private static volatile InApp instance;

    /**
     * Set once connect() has created the billing client.
     */
    public final AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * True from a successful setup until the next disconnect or failed setup; connectRunnable,
     * connect() and launchPurchaseFlow branch on it.
     */
    public final AtomicBoolean connected = new AtomicBoolean(false);
    /**
     * Delay before the next connection attempt; it doubles after each failure, up to 15 minutes.
     */
    public long retryDelay = 1000L;
    /**
     * Null until connect() runs. Each method copies it to a local before the null check, so the
     * check and the later use see the same reference.
     */
    private volatile BillingClient billingClient;
    /**
     * Filled by the first successful details query, so later purchase attempts skip that query.
     */
    private volatile ProductDetails productDetails;
    /**
     * Starts as UNKNOWN, which isFreeUser treats as free but shouldShowAds treats as no ads. Only
     * an OK purchase query, or an update that contains a completed purchase, changes it.
     */
    private volatile InAppSkuState skuState = InAppSkuState.UNKNOWN;

    /**
     * Every post of this runnable is preceded by removeCallbacks, so at most one attempt waits in
     * the queue. An attempt that runs after a connection has succeeded does nothing.
     */
    public final Runnable connectRunnable = new Runnable() {
        @Override
        public void run() {
            final BillingClient client = billingClient;
            if (client != null && !connected.get()) {
                client.startConnection(InApp.this);
            }
        }
    };

    private InApp() {
    }

    public static InApp getInstance() {
        // The unlocked check keeps later calls cheap. The second check, inside the lock, stops two
        // threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (InApp.class) {
                if (instance == null) {
                    instance = new InApp();
                }
            }
        }
        return instance;
    }

    /**
     * Creates the billing client on the first call and connects it; the purchase state follows as
     * an InAppStateChanged event.
     */
    public static void connect() {
        final InApp inApp = getInstance();
        // The lock makes the client get built only once, even when connect() is called from
        // several threads.
        synchronized (InApp.class) {
            if (!inApp.initialized.get()) {
                // MyApp.instance serves as the context. The client is built with pending purchases
                // enabled; findPurchase ignores those until they are completed.
                inApp.billingClient = BillingClient.newBuilder(MyApp.instance)
                        .setListener(inApp)
                        .enablePendingPurchases()
                        .build();
                inApp.initialized.set(true);
            }
        }
        // Already connected: only refresh the purchase state, with no new connection.
        if (inApp.connected.get()) {
            inApp.queryPurchases(false);
            return;
        }
        // Drops any delayed retry and resets the backoff to 1 second, so an explicit connect is
        // tried at once.
        mainHandler.removeCallbacks(inApp.connectRunnable);
        inApp.retryDelay = 1000L;
        mainHandler.post(inApp.connectRunnable);
    }

    public static void register(Object subscriber) {
        // EventBus rejects registering the same subscriber twice, so the check makes repeated
        // calls harmless.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        // Checks first, so this can be called whether or not the subscriber was ever registered.
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    /**
     * Stops the given screen from receiving the billing events.
     */
    public static void release(Object subscriber) {
        unregister(subscriber);
    }

    public static boolean isPurchaseRequired() {
        // Like isPremium, isEnabled and isAvailable below, this returns isFreeUser() unchanged:
        // true until a purchase is confirmed.
        return getInstance().isFreeUser();
    }

    /**
     * True while the premium features are locked, i.e. the upgrade has not been bought.
     */
    public static boolean isPremium() {
        return getInstance().isFreeUser();
    }

    public static boolean isEnabled() {
        return getInstance().isFreeUser();
    }

    public static boolean isAvailable() {
        return getInstance().isFreeUser();
    }

    /**
     * A user whose purchase has not been confirmed by billing, including an unknown state, is a
     * free user.
     */
    public boolean isFreeUser() {
        return skuState != InAppSkuState.PURCHASED;
    }

    public boolean isPro() {
        // True only after skuState has become PURCHASED.
        return !isFreeUser();
    }

    /**
     * Ads wait until billing has confirmed that the upgrade was not bought, so a buyer sees none
     * while the state is still unknown.
     */
    public boolean shouldShowAds() {
        return skuState == InAppSkuState.UN_PURCHASED;
    }

    public boolean adsEnabled() {
        return shouldShowAds();
    }

    public boolean shouldShowPaywall() {
        return isFreeUser();
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // Success resets the backoff and re-reads the purchases. Any other response code is
        // handled exactly like a disconnect, so a retry is scheduled.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            connected.set(true);
            retryDelay = 1000L;
            EventBus.getDefault().post(new InAppServiceConnected());
            queryPurchases(false);
        } else {
            onBillingServiceDisconnected();
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        // Each failure schedules one retry after the current delay and then doubles it. The waits
        // run 1 s, 2 s, 4 s … 512 s; the next doubling would give 1024 s, so min() caps it at 900
        // s from then on.
        connected.set(false);
        EventBus.getDefault().post(new InAppServiceDisConnected());
        mainHandler.removeCallbacks(connectRunnable);
        mainHandler.postDelayed(connectRunnable, retryDelay);
        retryDelay = Math.min(retryDelay * 2, MAX_RETRY_DELAY);
    }

    /**
     * With reportPurchase set, the outcome is also sent as the end of a purchase attempt.
     */
    private void queryPurchases(final boolean reportPurchase) {
        final BillingClient client = billingClient;
        // With no client, connect() has never run; a caller that asked for a report still gets its
        // FAILED event.
        if (client == null) {
            if (reportPurchase) {
                postPurchaseEvent(InAppPurchaseEvent.InAppPurchaseState.FAILED);
            }
            return;
        }
        client.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                        // A failed query keeps the previous skuState, so the report below is based
                        // on that older state.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            setSkuState(findPurchase(purchases) ? InAppSkuState.PURCHASED : InAppSkuState.UN_PURCHASED);
                        }
                        if (reportPurchase) {
                            postPurchaseEvent(isFreeUser() ? InAppPurchaseEvent.InAppPurchaseState.FAILED
                                    : InAppPurchaseEvent.InAppPurchaseState.SUCCESS);
                        }
                    }
                });
    }

    /**
     * Only a completed purchase of the product counts; a pending one leaves the user free.
     */
    private boolean findPurchase(List<Purchase> purchases) {
        // Walks the whole list without stopping at the first match, so every matching completed
        // purchase gets acknowledged.
        boolean purchased = false;
        if (purchases != null) {
            for (Purchase purchase : purchases) {
                if (purchase.getProducts().contains(PRODUCT_ID)
                        && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    purchased = true;
                    if (!purchase.isAcknowledged()) {
                        acknowledge(purchase);
                    }
                }
            }
        }
        return purchased;
    }

    private void setSkuState(InAppSkuState state) {
        // Stored before posting, so subscribers that read isFreeUser or shouldShowAds during
        // delivery see the new value.
        skuState = state;
        final InAppStateChanged event = new InAppStateChanged();
        event.skuState = state;
        EventBus.getDefault().post(event);
    }

    private void acknowledge(Purchase purchase) {
        final BillingClient client = billingClient;
        if (client == null) {
            return;
        }
        client.acknowledgePurchase(
                AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(),
                new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                    }
                });
    }

    private static void postPurchaseEvent(InAppPurchaseEvent.InAppPurchaseState state) {
        EventBus.getDefault().post(new InAppPurchaseEvent(state));
    }

    /**
     * Starts the billing screen for the product. The outcome arrives as an InAppPurchaseEvent:
     * SUCCESS only when billing reports the product as bought, FAILED otherwise.
     */
    public void launchPurchaseFlow(final AppCompatActivity activity) {
        final BillingClient client = billingClient;
        // Without a live connection the attempt fails at once instead of waiting for a reconnect.
        if (client == null || !connected.get()) {
            postPurchaseEvent(InAppPurchaseEvent.InAppPurchaseState.FAILED);
            return;
        }
        if (productDetails != null) {
            startBillingFlow(activity, productDetails);
            return;
        }
        final QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder()
                .setProductId(PRODUCT_ID)
                .setProductType(BillingClient.ProductType.INAPP)
                .build();
        client.queryProductDetailsAsync(
                QueryProductDetailsParams.newBuilder().setProductList(Collections.singletonList(product)).build(),
                new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
                        ProductDetails details = null;
                        // Details are found only when the response is OK and the list holds an
                        // entry whose id equals PRODUCT_ID. An error code, a null list or an empty
                        // list ends the attempt as FAILED.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && productDetailsList != null) {
                            for (ProductDetails item : productDetailsList) {
                                if (PRODUCT_ID.equals(item.getProductId())) {
                                    details = item;
                                }
                            }
                        }
                        if (details == null) {
                            postPurchaseEvent(InAppPurchaseEvent.InAppPurchaseState.FAILED);
                            return;
                        }
                        productDetails = details;
                        final ProductDetails found = details;
                        // Posted to the main thread; startBillingFlow then checks that the
                        // activity still exists before launching.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                startBillingFlow(activity, found);
                            }
                        });
                    }
                });
    }

    private void startBillingFlow(AppCompatActivity activity, ProductDetails details) {
        final BillingClient client = billingClient;
        // The activity may have closed while the details were being fetched. In that case the
        // attempt ends as FAILED instead of launching.
        if (client == null || activity.isFinishing() || activity.isDestroyed()) {
            postPurchaseEvent(InAppPurchaseEvent.InAppPurchaseState.FAILED);
            return;
        }
        final BillingFlowParams params = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(Collections.singletonList(
                        BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details).build()))
                .build();
        // STARTED goes out before the launch. A non-OK launch result adds a FAILED right after it;
        // otherwise the outcome arrives later through onPurchasesUpdated.
        postPurchaseEvent(InAppPurchaseEvent.InAppPurchaseState.STARTED);
        final BillingResult result = client.launchBillingFlow(activity, params);
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            postPurchaseEvent(InAppPurchaseEvent.InAppPurchaseState.FAILED);
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        switch (billingResult.getResponseCode()) {
            case BillingClient.BillingResponseCode.OK:
                // An OK update with no completed purchase of the product, for example only a
                // pending one, leaves skuState as it was. The event below then reports FAILED for
                // a user who is still free.
                if (findPurchase(purchases)) {
                    setSkuState(InAppSkuState.PURCHASED);
                }
                postPurchaseEvent(isFreeUser() ? InAppPurchaseEvent.InAppPurchaseState.FAILED
                        : InAppPurchaseEvent.InAppPurchaseState.SUCCESS);
                break;
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                // Billing knows of an earlier purchase; it counts once the query confirms it.
                queryPurchases(true);
                break;
            // User cancellation and every other error code end the attempt as FAILED.
            default:
                postPurchaseEvent(InAppPurchaseEvent.InAppPurchaseState.FAILED);
                break;
        }
    }
}
