/*
 * Stand-in for the Google Play Billing Library (com.android.billingclient:billing): no store answers
 * here, so these classes play the store's part for the app. Nobody pays in it.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A store where nobody pays: the connection succeeds, the owned purchases are the ones a test
 * added with {@link #addPurchase}, the products come from products.json beside this class, and
 * every purchase flow ends with the user cancelling. Answers arrive on the main thread.
 */
public class BillingClient {

    public interface BillingResponseCode {
        int SERVICE_TIMEOUT = -3;
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public interface FeatureType {
        String SUBSCRIPTIONS = "subscriptions";
    }

    public interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    /** Purchases the store holds, by SKU type; only a test's own call adds one. */
    public static final Map<String, List<Purchase>> ownedPurchases = new HashMap<>();

    public static void addPurchase(String skuType, Purchase purchase) {
        ownedPurchases.computeIfAbsent(skuType, type -> new ArrayList<>()).add(purchase);
    }

    public static void clearPurchases() {
        ownedPurchases.clear();
    }

    public final PurchasesUpdatedListener listener;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public boolean ready;

    public BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        // The context is ignored here; the real builder keeps it so that the client can bind to
        // the Play Billing service.
        return new Builder();
    }

    public static class Builder {
        public PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * This has no effect, and build does not require it, unlike the real builder, whose build
         * throws when pending purchases were not enabled.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(listener);
        }
    }

    public static BillingResult result(int responseCode) {
        return BillingResult.newBuilder().setResponseCode(responseCode).build();
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // Setup always succeeds here, with OK posted to the main looper, whereas the real client
        // can fail to connect.
        ready = true;
        mainHandler.post(() -> stateListener.onBillingSetupFinished(result(BillingResponseCode.OK)));
    }

    public void endConnection() {
        ready = false;
    }

    public boolean isReady() {
        return ready;
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) {
            return new Purchase.PurchasesResult(result(BillingResponseCode.SERVICE_DISCONNECTED), null);
        }
        List<Purchase> purchases = new ArrayList<>(ownedPurchases.getOrDefault(skuType, new ArrayList<>()));
        return new Purchase.PurchasesResult(result(BillingResponseCode.OK), purchases);
    }

    public BillingResult isFeatureSupported(String feature) {
        if (!ready) {
            return result(BillingResponseCode.SERVICE_DISCONNECTED);
        }
        return result(FeatureType.SUBSCRIPTIONS.equals(feature)
                ? BillingResponseCode.OK : BillingResponseCode.FEATURE_NOT_SUPPORTED);
    }

    /**
     * Answers the asked SKUs of the asked type that the product list holds.
     */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> found = new ArrayList<>();
        int code = BillingResponseCode.OK;
        try {
            JSONArray products = loadProducts();
            for (int i = 0; i < products.length(); i++) {
                JSONObject product = products.getJSONObject(i);
                if (product.getString("type").equals(params.getSkuType())
                        && params.getSkusList().contains(product.getString("productId"))) {
                    found.add(new SkuDetails(product.toString()));
                }
            }
        } catch (IOException | JSONException e) {
            code = BillingResponseCode.ERROR;
            found = null;
        }
        int responseCode = ready ? code : BillingResponseCode.SERVICE_DISCONNECTED;
        List<SkuDetails> answer = ready ? found : null;
        mainHandler.post(() -> responseListener.onSkuDetailsResponse(result(responseCode), answer));
    }

    public static JSONArray loadProducts() throws IOException, JSONException {
        try (InputStream in = BillingClient.class.getResourceAsStream("products.json")) {
            if (in == null) {
                throw new IOException("products.json is missing");
            }
            return new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /**
     * The flow opens and the user leaves it: OK now, then USER_CANCELED with no purchases.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return result(BillingResponseCode.SERVICE_DISCONNECTED);
        }
        // Every flow here ends in USER_CANCELED with no purchases; no purchase screen is shown,
        // unlike the real client.
        mainHandler.post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null));
        return result(BillingResponseCode.OK);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params,
                                    AcknowledgePurchaseResponseListener responseListener) {
        int code = ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED;
        mainHandler.post(() -> responseListener.onAcknowledgePurchaseResponse(result(code)));
    }
}
