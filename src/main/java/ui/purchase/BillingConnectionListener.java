/*
 * Handles the result of connecting a PurchaseActivity's billing client. On a successful setup it
 * reads the cached subscription and in-app purchases and passes each one to the activity's
 * handlePurchase. Subscriptions take precedence: in-app purchases are handled only when no
 * subscription exists. When neither list has a purchase, it requests details for the week and
 * month subscriptions and for the lifetime product, routing those results to the activity and to
 * PurchasesUpdateListener, and marks the user as not premium. A failed setup or a disconnect is
 * only logged.
 */
package ui.purchase;

import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetailsParams;

import com.dallerex.neon.photoeditor.texttophoto.scribble.glowing.lightbrush.R;
import com.dallerex.neon.photoeditor.ui.purchase.PurchaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BillingConnectionListener implements BillingClientStateListener {
    public final PurchaseActivity activity;

    public BillingConnectionListener(PurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // A response code of 0 is the billing library's OK.
        if (billingResult.getResponseCode() == 0) {
            Log.e("Purchase", "BillingClient Connect");
            // queryPurchases returns synchronously from the local purchase cache, so both lists
            // are ready before any branch runs.
            List<Purchase> subsPurchaseList = activity.billingClient.queryPurchases("subs").getPurchasesList();
            List<Purchase> inAppPurchaseList = activity.billingClient.queryPurchases("inapp").getPurchasesList();
            // With one subscription and one in-app purchase cached, only the subscription reaches
            // handlePurchase.
            if (subsPurchaseList != null && subsPurchaseList.size() > 0) {
                for (Purchase purchase : subsPurchaseList) {
                    activity.handlePurchase(purchase);
                }
            } else if (inAppPurchaseList != null && inAppPurchaseList.size() > 0) {
                for (Purchase purchase : inAppPurchaseList) {
                    activity.handlePurchase(purchase);
                }
            } else {
                // Nothing purchased yet: load the subscription and lifetime products
                /*Week and month*/
                if (activity.billingClient.isReady()) {
                    List<String> productIds = Arrays.asList(activity.getString(R.string.in_app_bundle_week),
                            activity.getString(R.string.in_app_bundle_month));
                    ArrayList<String> skuList = new ArrayList<>(productIds);
                    SkuDetailsParams skuDetailsParams = SkuDetailsParams.newBuilder()
                            .setType("subs")
                            .setSkusList(skuList).build();
                    // If subscriptions are unsupported on the device, a toast is shown and no
                    // subscription details are requested, but the lifetime query below still runs.
                    BillingResult featureResult = activity.billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
                    if (featureResult.getResponseCode() == 0) {
                        activity.billingClient.querySkuDetailsAsync(skuDetailsParams, (skuResult, skuDetailsList) -> activity.onSkuDetailsResponse(skuResult, skuDetailsList));
                    } else {
                        Toast.makeText(activity, activity.getString(R.string.subscription_not_supported), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(activity, activity.getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
                    Log.e("Purchase", "BillingClient is not ready");
                }

                /*Lifetime*/
                if (activity.billingClient.isReady()) {
                    List<String> lifetimeIds = Arrays.asList(activity.getString(R.string.in_app_bundle_lifetime));
                    ArrayList<String> lifetimeSkuList = new ArrayList<>(lifetimeIds);
                    SkuDetailsParams lifetimeParams = SkuDetailsParams.newBuilder()
                            .setType("inapp")
                            .setSkusList(lifetimeSkuList).build();
                    activity.billingClient.querySkuDetailsAsync(lifetimeParams, new PurchasesUpdateListener(activity));
                } else {
                    Toast.makeText(activity, activity.getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
                    Log.e("Purchase", "BillingClient is not ready");
                }

                // Premium is cleared at once, before any asynchronous product details arrive,
                // because no cached purchase was found.
                activity.purchaseStore.setPremium(false);

            }
        } else {
            Log.e("Purchase", "BillingClient Connect Error");
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        Log.e("Purchase", "BillingClient Disconnect");
    }
}
