/*
 * Runs the in-app purchase screen, which offers weekly, monthly and lifetime premium tiers through
 * the Play Billing client and records a confirmed purchase in PremiumManager. onCreate binds the
 * views and opens the billing connection with a BillingConnectionListener. SKU results come back
 * through onSkuDetailsResponse for the two subscription tiers and through handleLifetimeSkus for
 * the lifetime tier; each stores a SkuDetails and reveals its price row. A tap on a row starts
 * launchBillingFlow with that row's stored SKU. The billing result comes back through
 * onPurchasesUpdated into handlePurchase, which verifies, acknowledges or unlocks premium.
 */
package com.dallerex.neon.photoeditor.ui.purchase;

import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.crop.connectivity.NetworkAwareActivity;
import com.dallerex.neon.photoeditor.util.LocaleHelper;
import ui.purchase.BillingConnectionListener;
import ui.purchase.PurchaseAcknowledgeListener;
import com.dallerex.neon.photoeditor.util.DialogUtils;
import com.dallerex.neon.photoeditor.util.PremiumManager;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dallerex.neon.photoeditor.texttophoto.scribble.glowing.lightbrush.R;
import com.dallerex.neon.photoeditor.ui.splash.SplashActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for all five tappable views and as the billing client's
 * purchase-update listener, so both user taps and billing results arrive at this one object.
 */
public class PurchaseActivity extends NetworkAwareActivity implements View.OnClickListener, PurchasesUpdatedListener {
    public TextView closeButton;
    public LinearLayout monthlyLayout, weeklyLayout;
    public TextView weeklyPriceText, monthlyPriceText, lifetimePriceText, loadingText, moreText;

    /**
     * Created and connected in onCreate and disconnected in onDestroy; every purchase launch and
     * acknowledgement goes through this instance.
     */
    public BillingClient billingClient;
    public PremiumManager purchaseStore;
    public RelativeLayout lifetimeLayout;
    /**
     * Passed to every acknowledgePurchase call made by handlePurchase.
     */
    public AcknowledgePurchaseResponseListener acknowledgeListener;
    /**
     * Each stays null until its details arrive from a SKU query, and launchBillingFlow throws for
     * a null SKU, so a tap on a tier whose details never arrived fails.
     */
    public SkuDetails lifetimeSku, monthlySku, weeklySku;
    public FirebaseAnalytics firebaseAnalytics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window flags and the no-title feature are set before setContentView; Android throws
        // if requestWindowFeature is called after content has been added.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_purchase);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        loadingText = findViewById(R.id.tvLoad);
        weeklyPriceText = findViewById(R.id.tvWeeklyPrice);
        monthlyPriceText = findViewById(R.id.tvMonthlyPrice);
        lifetimePriceText = findViewById(R.id.tvLifeTimePrice);
        monthlyLayout = findViewById(R.id.llMonthly);
        weeklyLayout = findViewById(R.id.llWeekly);
        closeButton = findViewById(R.id.ivClose);
        moreText = findViewById(R.id.tvMore);
        lifetimeLayout = findViewById(R.id.rlLifeTime);

        closeButton.setOnClickListener(this);
        monthlyLayout.setOnClickListener(this);
        lifetimeLayout.setOnClickListener(this);
        weeklyLayout.setOnClickListener(this);
        moreText.setOnClickListener(this);

        purchaseStore = new PremiumManager(this);
        acknowledgeListener = new PurchaseAcknowledgeListener(this);

        // The activity is passed twice, as the context and as the PurchasesUpdatedListener, so
        // purchase results land in onPurchasesUpdated below.
        billingClient = LocaleHelper.createBillingClient(this, this);
        billingClient.startConnection(new BillingConnectionListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guards against a null client.
        if (billingClient != null) {
            billingClient.endConnection();
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // A null list with an OK code fails this test and ends in the generic error branch, as
        // does any code other than OK or USER_CANCELED; only OK with a list reaches
        // handlePurchase.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            Log.e("Purchase", "User has been cancelled");
        } else {
            // Handle any other error codes.
            Log.e("Purchase", "onPurchasesUpdated Error");
        }
    }

    /**
     * Static entry that hands a lifetime SKU query result to showLifetimeSku on the given
     * activity.
     */
    public static void handleLifetimeSkus(PurchaseActivity activity, List skuDetailsList) {
        activity.showLifetimeSku(skuDetailsList);
    }

    /**
     * Handles the subscription SKU query: each returned SKU id is compared without case to the
     * week and month string resources, and a match fills that row's price and stores its
     * SkuDetails; other ids are ignored.
     */
    public void onSkuDetailsResponse(BillingResult billingResult, List skuDetailsList) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            // An empty list leaves the loading text on screen and both rows hidden, with no error
            // shown.
            if (skuDetailsList.size() > 0) {
                for (Object skuDetail : skuDetailsList) {
                    SkuDetails skuDetails = (SkuDetails) skuDetail;
                    if (skuDetails.getSku().equalsIgnoreCase(getString(R.string.in_app_bundle_week))) {
                        weeklyPriceText.setText(skuDetails.getPrice());
                        weeklySku = skuDetails;
                    } else if (skuDetails.getSku().equalsIgnoreCase(getString(R.string.in_app_bundle_month))) {
                        monthlyPriceText.setText(skuDetails.getPrice());
                        monthlySku = skuDetails;
                    }
                }
                // Both rows are shown once the list is non-empty, even if only one of the two ids
                // matched, so the other row can be tapped while its SKU field is still null.
                loadingText.setVisibility(View.GONE);
                monthlyLayout.setVisibility(View.VISIBLE);
                weeklyLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // Handle SKU details query error.
            Toast.makeText(this,getString(R.string.something_went_wrong),Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClick(View v) {
        // The checks are independent ifs, not else-ifs; each view matches at most one of them
        // since they are distinct objects.
        if (v == closeButton) {
            finish();
        }
        if (v == moreText) {
            startActivity(new Intent(this, PurchaseTeamsActivity.class));
        }
        // Each tier logs an analytics event named for it before launching, so the event is
        // recorded even when the launch then fails.
        if (v == weeklyLayout) {
            Bundle params = new Bundle();
            params.putString("NAME", "WEEK");
            firebaseAnalytics.logEvent("Purchase_Week", params);
            launchBillingFlow(weeklySku);
        }
        if (v == monthlyLayout) {
            Bundle params = new Bundle();
            params.putString("NAME", "MONTH");
            firebaseAnalytics.logEvent("Purchase_Month", params);
            launchBillingFlow(monthlySku);
        }
        if (v == lifetimeLayout) {
            Bundle params = new Bundle();
            params.putString("NAME", "LIFETIME");
            firebaseAnalytics.logEvent("Purchase_Lifetime", params);
            launchBillingFlow(lifetimeSku);
        }
    }

    /**
     * Takes only the first entry as the lifetime SKU; for example a two-entry list shows and
     * stores entry zero. An empty list changes nothing, leaving the loading text visible.
     */
    public final void showLifetimeSku(List<SkuDetails> skuDetailsList) {
        if (skuDetailsList.size() > 0) {
            lifetimePriceText.setText(skuDetailsList.get(0).getPrice());
            lifetimeSku = skuDetailsList.get(0);
            loadingText.setVisibility(View.GONE);
            lifetimeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the PURCHASED state can grant premium, and only after the signature check passes and
     * the purchase is already acknowledged.
     */
    public final void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            String originalJson = purchase.getOriginalJson();
            String signature = purchase.getSignature();
            boolean valid = false;
            try {
                // The JSON and signature are checked against the key in the in_app_purchase_key
                // string; an IOException counts the same as a failed check.
                valid = LocaleHelper.verifyPurchase(getString(R.string.in_app_purchase_key), originalJson, signature);
            } catch (IOException e) {
                valid = false;
            }
            // An unverified purchase stops here with a toast: it is neither acknowledged nor
            // stored.
            if (!valid) {
                Toast.makeText(getApplicationContext(), getString(R.string.invalid_purchase), Toast.LENGTH_SHORT).show();
                return;
            }

            // A verified but unacknowledged purchase is only acknowledged here; premium is not set
            // on this pass, and what follows the acknowledgement is left to acknowledgeListener.
            if (!purchase.isAcknowledged()) {
                String purchaseToken = purchase.getPurchaseToken();
                if (purchaseToken == null) {
                    throw new IllegalArgumentException("Purchase token must be set");
                }
                AcknowledgePurchaseParams ackParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build();
                billingClient.acknowledgePurchase(ackParams,acknowledgeListener);
            } else {
                // Premium is stored before the dialog opens, so it stays set even if the dialog is
                // dismissed without pressing OK.
                purchaseStore.setPurchased(true);
                String okString = getString(R.string.ok);

                DialogUtils.showDialog(this, getString(R.string.subscription_successful), okString, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // OK restarts from SplashActivity with CLEAR_TOP and finishes this screen,
                        // so the app starts again with the stored premium flag.
                        Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                });
            }
        } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
            // A pending purchase only shows a toast; the stored flag is left unchanged.
            Toast.makeText(getApplicationContext(), getString(R.string.purchase_pending), Toast.LENGTH_SHORT).show();
        } else if (purchase.getPurchaseState() == Purchase.PurchaseState.UNSPECIFIED_STATE) {
            // The unspecified state clears the stored premium flag, unlike the pending state.
            purchaseStore.setPurchased(false);
            Toast.makeText(getApplicationContext(), getString(R.string.purchase_status_unknown), Toast.LENGTH_SHORT).show();
            Log.e("Purchase", "Purchase Status Unknown");
        }
    }

    /**
     * Wraps the one SKU in a list and validates it before launching; since the list always holds
     * exactly that SKU, the null check is what actually fires, on a tier whose details never
     * loaded.
     */
    public final void launchBillingFlow(SkuDetails sku) {
        ArrayList<SkuDetails> skusList = new ArrayList<>();
        skusList.add(sku);

        // Validate the SKU list
        if (skusList.isEmpty()) {
            throw new IllegalArgumentException("SkuDetails must be provided.");
        }
        for (SkuDetails details : skusList) {
            if (details == null) {
                throw new IllegalArgumentException("SKU cannot be null.");
            }
        }
        if (skusList.size() > 1) {
            SkuDetails first = skusList.get(0);
            String firstType = first.getType();
            for (SkuDetails details : skusList) {
                if (!firstType.equals(details.getType())) {
                    throw new IllegalArgumentException("SKUs should have the same type.");
                }
            }
            String firstPackageName = first.getPackageName();
            for (SkuDetails details : skusList) {
                if (!firstPackageName.equals(details.getPackageName())) {
                    throw new IllegalArgumentException("All SKUs must have the same package name.");
                }
            }
        }

        // Only the immediate launch result is handled here; the purchase outcome itself arrives
        // later through onPurchasesUpdated.
        BillingResult responseCode = billingClient.launchBillingFlow(this, BillingFlowParams.newBuilder().setSkuDetails(sku).build());

        // Each listed code shows the same generic toast and logs its own name; any unlisted code,
        // including OK and USER_CANCELED, falls through with no message.
        switch (responseCode.getResponseCode()) {
            case BillingClient.BillingResponseCode.SERVICE_TIMEOUT:
                Toast.makeText(this,getString(R.string.something_went_wrong),Toast.LENGTH_LONG).show();
                Log.e("Purchase", "SERVICE_TIMEOUT");
                break;
            case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                Toast.makeText(this,getString(R.string.something_went_wrong),Toast.LENGTH_LONG).show();
                Log.e("Purchase", "FEATURE_NOT_SUPPORTED");
                break;
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                Toast.makeText(this,getString(R.string.something_went_wrong),Toast.LENGTH_LONG).show();
                Log.e("Purchase", "SERVICE_DISCONNECTED");
                break;
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                Toast.makeText(this,getString(R.string.something_went_wrong),Toast.LENGTH_LONG).show();
                Log.e("Purchase", "BILLING_UNAVAILABLE");
                break;
            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                Toast.makeText(this,getString(R.string.something_went_wrong),Toast.LENGTH_LONG).show();
                Log.e("Purchase", "ITEM_UNAVAILABLE");
                break;
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                Toast.makeText(this,getString(R.string.something_went_wrong),Toast.LENGTH_LONG).show();
                Log.e("Purchase", "DEVELOPER_ERROR");
                break;
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                Toast.makeText(this,getString(R.string.something_went_wrong),Toast.LENGTH_LONG).show();
                Log.e("Purchase", "ITEM_ALREADY_OWNED");
                break;
        }
    }
}
