/*
 * Starts the app: onCreate counts launches in the "Attempt" preference, hides the logo, confirms
 * that the package named by targetPackage is installed and kills the process if not, then either
 * shows an offline dialog that closes the screen or connects a Play Billing client through
 * BillingSetupListener. Purchase updates arrive in onPurchasesUpdated and go through
 * handlePurchase, which checks the signature, acknowledges when needed and records premium status
 * in PremiumManager. openNextScreen animates the logo in and routes onward, and onDestroy closes
 * the billing connection.
 */
package com.dallerex.neon.photoeditor.ui.splash;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import app.billing.BillingSetupListener;
import app.crop.connectivity.NetworkAwareActivity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.dallerex.neon.photoeditor.util.LocaleHelper;
import com.dallerex.neon.photoeditor.util.DialogUtils;
import com.dallerex.neon.photoeditor.util.NetworkUtils;
import com.dallerex.neon.photoeditor.util.PremiumManager;

import com.dallerex.neon.photoeditor.App;
import com.dallerex.neon.photoeditor.texttophoto.scribble.glowing.lightbrush.R;
import com.dallerex.neon.photoeditor.ui.home.HomeActivity;
import com.dallerex.neon.photoeditor.ui.language.LanguageActivity;

import java.io.IOException;
import java.util.List;

public class SplashActivity extends NetworkAwareActivity implements
        PurchasesUpdatedListener {


    /**
     * If getPackageInfo throws NameNotFoundException for this name in onCreate, the app shows a
     * toast and ends its process.
     */
    public String targetPackage = "com.dallerex.neon.photoeditor.texttophoto.scribble.glowing.lightbrush";
    public BillingClient billingClient;
    public PremiumManager prefsHelper;

    /**
     * Launch counter: the stored value is 0 before the first run, so the first launch stores 1,
     * the second 2, and so on.
     */
    public int attemptCount;
    public TextView logoHeader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash);

        prefsHelper = new PremiumManager(this);

        int prevSession = prefsHelper.getPrefs().getInt("Attempt", 0);
        attemptCount = prevSession + 1;
        // commit writes synchronously, so the new count is saved before the rest of startup
        // continues.
        prefsHelper.getPrefs().edit().putInt("Attempt", attemptCount).commit();
        logoHeader = findViewById(R.id.tvIcon);
        // Zero alpha and scale are the start values that openNextScreen animates up to 1.
        logoHeader.setAlpha(0f);
        logoHeader.setScaleX(0f);
        logoHeader.setScaleY(0f);

        PackageManager packageManager = getPackageManager();

        // Stop the app when the expected package is not installed
        boolean isAvailable = true;
        try {
            packageManager.getPackageInfo(targetPackage, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            isAvailable = false;
        }
        if (!isAvailable) {
            Toast.makeText(this, getString(R.string.device_security_issue), Toast.LENGTH_LONG).show();
            finish();
            // finish alone would leave the process running; killProcess ends it right after.
            android.os.Process.killProcess(android.os.Process.myPid());
        }

        // Offline, the billing client is never created, so billingClient stays null and onDestroy
        // skips endConnection.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            DialogUtils.showDialog(SplashActivity.this, getString(R.string.Oops_internet_error), getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    finish();
                }
            });
        } else {
            // This activity is passed as the PurchasesUpdatedListener, so purchase updates reach
            // onPurchasesUpdated below.
            billingClient = LocaleHelper.createBillingClient(this, this);
            billingClient.startConnection(new BillingSetupListener(this));
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers the offline path; clearing the field prevents a second
        // endConnection.
        if (billingClient != null) {
            billingClient.endConnection();
            billingClient = null;
        }

    }

    /**
     * Grows and fades in the logo over 800 ms. After a further 10 ms it opens LanguageActivity
     * with isLogin=true when no language is saved yet, or HomeActivity otherwise, then finishes
     * the splash.
     */
    public void openNextScreen() {
        logoHeader.animate()
                .scaleY(1)
                .scaleX(1)
                .alpha(1)
                .setDuration(800)
                .withEndAction(new Runnable() {
                    // Runs once the 800 ms animation ends; the new Handler then waits 10 ms more
                    // on the main thread before routing.
                    @Override
                    public void run() {
                        // the animation is done, start the Next activity

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                if (App.getInstance().getPreferences().getLanguage().isEmpty()) {
                                    Intent languageIntent = new Intent(SplashActivity.this, LanguageActivity.class);
                                    languageIntent.putExtra("isLogin", true);
                                    startActivity(languageIntent);

                                } else {
                                    startActivity(new Intent(SplashActivity.this, HomeActivity.class));
                                }
                                // Must follow startActivity directly so the fade applies to this
                                // transition; finish then drops the splash from the back stack.
                                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                finish();

                            }
                        }, 10);
                    }
                });
    }


    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // Handle an error caused by a user cancelling the purchase flow.
            Log.e("Purchase", "User has been cancelled");
        } else {
            // Handle any other error codes.
            Log.e("Purchase", "onPurchasesUpdated Error");
        }
    }

    /**
     * Premium is granted along just two paths: a verified purchase that is already acknowledged,
     * or a verified one whose acknowledgement comes back OK.
     */
    public final void handlePurchase(Purchase purchase) {
        // Runs when Play answers the acknowledgement; any non-OK response leaves the premium flag
        // unchanged.
        AcknowledgePurchaseResponseListener listener = billingResult -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                prefsHelper.setPremium(true);

            }
        };
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            boolean verfied = false;
            try {
                // Checks the purchase JSON against its signature using the key from resources; an
                // IOException is swallowed and counts as not verified.
                verfied = LocaleHelper.verifyPurchase(getString(R.string.in_app_purchase_key),
                        purchase.getOriginalJson(), purchase.getSignature());
            } catch (IOException e) {
            }

            if (!verfied) {
                Log.e("Purchase", "onPurchasesUpdated Error");
                return;
            }
            if (!purchase.isAcknowledged()) {
                String purchaseToken = purchase.getPurchaseToken();
                // A verified but unacknowledged purchase without a token aborts with an exception
                // rather than skipping acknowledgement.
                if (purchaseToken == null) {
                    throw new IllegalArgumentException("Purchase token must be set");
                }
                AcknowledgePurchaseParams params =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchaseToken)
                                .build();
                billingClient.acknowledgePurchase(params, listener);
            } else {
                prefsHelper.setPremium(true);
            }
        } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
            // Pending purchases are only logged; premium is neither granted nor revoked until a
            // later update reports PURCHASED.
            Log.e("Purchase", "Purchase is Pending");
        } else if (purchase.getPurchaseState() == Purchase.PurchaseState.UNSPECIFIED_STATE) {
            // An unspecified state clears premium, unlike the pending case.
            prefsHelper.setPremium(false);
            Log.e("Purchase", "Purchase is Unknown");
        }
    }
}
