/*
 * Handles the result of connecting the billing client for the splash screen. On a successful
 * connection it passes owned subscription or in-app purchases to the activity, or clears the
 * premium flag when there are none. Every outcome, including a connect error or a disconnect, ends
 * in openNextScreen, so leaving the splash screen does not depend on billing succeeding.
 */
package app.billing;

import android.util.Log;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import com.dallerex.neon.photoeditor.ui.splash.SplashActivity;

import java.util.List;

public class BillingSetupListener implements BillingClientStateListener {

    public final SplashActivity activity;

    public BillingSetupListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // Code 0 is the billing library's OK response; any other code is treated as a failed
        // connection.
        if (billingResult.getResponseCode() == 0) {
            List<Purchase> productsSubs = activity.billingClient.queryPurchases("subs").getPurchasesList();
            List<Purchase> productsInApp = activity.billingClient.queryPurchases("inapp").getPurchasesList();
            // Subscriptions take precedence: in-app purchases are handled only when no
            // subscription is returned, and premium is set false only when both lists are null or
            // empty.
            if (productsSubs != null && productsSubs.size() > 0) {
                for (Purchase purchase : productsSubs)
                    activity.handlePurchase(purchase);
            } else if (productsInApp != null && productsInApp.size() > 0) {
                for (Purchase purchase : productsInApp)
                    activity.handlePurchase(purchase);
            } else
                activity.prefsHelper.setPremium(false);
            activity.openNextScreen();
        } else {
            Log.e("Purchase", "BillingClient Connect Error");
            activity.openNextScreen();
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        Log.e("Purchase", "BillingClient Disconnect");
        activity.openNextScreen();
    }
}
