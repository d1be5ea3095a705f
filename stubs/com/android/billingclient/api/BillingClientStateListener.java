/*
 * Stand-in for the Google Play Billing Library (com.android.billingclient:billing): no store answers
 * here, so these classes play the store's part for the app. Nobody pays in it.
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
