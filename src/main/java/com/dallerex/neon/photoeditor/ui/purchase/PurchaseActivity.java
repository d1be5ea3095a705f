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

import c.b.a.a.k0;
import c.b.a.a.l0;
import c.b.a.a.o;
import c.b.a.a.w;
import c.d.b.d.h.h.a_2;
import app.crop.connectivity.NetworkAwareActivity;
import com.neon.photo.editor.ui.billing.LocaleHelper;
import ui.purchase.BillingConnectionListener;
import ui.purchase.PurchaseAcknowledgeListener;
import com.neon.photo.editor.util.DialogUtils;
import com.neon.photo.editor.util.PremiumManager;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProxyBillingActivity;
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

public class PurchaseActivity extends NetworkAwareActivity implements View.OnClickListener, PurchasesUpdatedListener {
    public TextView closeButton;
    public LinearLayout monthlyLayout, weeklyLayout;
    public TextView weeklyPriceText, monthlyPriceText, lifetimePriceText, loadingText, moreText;

    public BillingClient billingClient;
    public PremiumManager purchaseStore;
    public RelativeLayout lifetimeLayout;
    public AcknowledgePurchaseResponseListener acknowledgeListener;
    public SkuDetails lifetimeSku, monthlySku, weeklySku;
    public FirebaseAnalytics firebaseAnalytics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature must run before setContentView, because Android rejects window
        // features once content has been added.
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

        // The client is created with this activity as its purchase listener, then connected. Price
        // loading starts from the connection listener.
        billingClient = LocaleHelper.createBillingClient(this, this);
        billingClient.startConnection(new BillingConnectionListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check allows for the activity being destroyed before onCreate has assigned the
        // client.
        if (billingClient != null) {
            billingClient.endConnection();
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // An OK result with a null purchase list is not treated as success; it falls through to
        // the error log.
        if (billingResult.a == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else if (billingResult.a == BillingClient.BillingResponseCode.USER_CANCELED) {
            Log.e("Purchase", "User has been cancelled");
        } else {
            // Handle any other error codes.
            Log.e("Purchase", "onPurchasesUpdated Error");
        }
    }

    /**
     * Static entry point that forwards to showLifetimeSku on the given activity.
     */
    public static void handleLifetimeSkus(PurchaseActivity activity, List skuDetailsList) {
        activity.showLifetimeSku(skuDetailsList);
    }

    /**
     * The price layouts are revealed only for an OK result with at least one entry. An empty OK
     * list leaves the loading text showing. SKUs are matched case-insensitively against string
     * resources, and unmatched ones are ignored.
     */
    public void onSkuDetailsResponse(BillingResult billingResult, List skuDetailsList) {
        if (billingResult.a == BillingClient.BillingResponseCode.OK) {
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
        // These checks are separate ifs, but each view object is distinct, so at most one branch
        // runs per click.
        if (v == closeButton) {
            finish();
        }
        if (v == moreText) {
            startActivity(new Intent(this, PurchaseTeamsActivity.class));
        }
        if (v == weeklyLayout) {
            Bundle params = new Bundle();
            // The analytics event is logged before the launch, so it is recorded even when the
            // launch fails.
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
     * Only the first entry is used. An empty list leaves the lifetime layout hidden.
     */
    public final void showLifetimeSku(List<SkuDetails> skuDetailsList) {
        if (skuDetailsList.size() > 0) {
            lifetimePriceText.setText(skuDetailsList.get(0).getPrice());
            lifetimeSku = skuDetailsList.get(0);
            loadingText.setVisibility(View.GONE);
            lifetimeLayout.setVisibility(View.VISIBLE);
        }
    }

    public final void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            // Verification failure and an IOException both count as invalid, and the method
            // returns before any acknowledgement or premium flag is written.
            String originalJson = purchase.a;
            String signature = purchase.b;
            boolean valid = false;
            try {
                valid = LocaleHelper.verifyPurchase(getString(R.string.in_app_purchase_key), originalJson, signature);
            } catch (IOException e) {
                valid = false;
            }
            if (!valid) {
                Toast.makeText(getApplicationContext(), getString(R.string.invalid_purchase), Toast.LENGTH_SHORT).show();
                return;
            }

            // A missing "acknowledged" key counts as true, so only a purchase explicitly marked
            // unacknowledged is sent for acknowledgement. Premium is stored and the success dialog
            // shown only in the else branch.
            if (!purchase.c.optBoolean("acknowledged", true)) {
                String purchaseToken = purchase.getPurchaseToken();
                // Acknowledgement is refused without a token, and this throws on the calling
                // thread.
                if (purchaseToken == null) {
                    throw new IllegalArgumentException("Purchase token must be set");
                }
                AcknowledgePurchaseParams ackParams = new AcknowledgePurchaseParams(null);
                ackParams.a = purchaseToken;
                billingClient.acknowledgePurchase(ackParams,acknowledgeListener);
            } else {
                // The premium flag is stored before the dialog appears, so it is kept whichever
                // way the dialog is left.
                purchaseStore.setPurchased(true);
                String okString = getString(R.string.ok);

                DialogUtils.showDialog(this, getString(R.string.subscription_successful), okString, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
                        // If a SplashActivity is already on the back stack, CLEAR_TOP brings it
                        // forward and removes the activities above it.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                });
            }
        } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
            Toast.makeText(getApplicationContext(), getString(R.string.purchase_pending), Toast.LENGTH_SHORT).show();
        } else if (purchase.getPurchaseState() == Purchase.PurchaseState.UNSPECIFIED_STATE) {
            // An unspecified state clears any stored premium flag.
            purchaseStore.setPurchased(false);
            Toast.makeText(getApplicationContext(), getString(R.string.purchase_status_unknown), Toast.LENGTH_SHORT).show();
            Log.e("Purchase", "Purchase Status Unknown");
        }
    }

    public final void launchBillingFlow(SkuDetails sku) {
        // The list always holds exactly the given SKU, so a null SKU throws
        // IllegalArgumentException from the null check.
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
            String firstPackageName = first.d();
            for (SkuDetails details : skusList) {
                if (!firstPackageName.equals(details.d())) {
                    throw new IllegalArgumentException("All SKUs must have the same package name.");
                }
            }
        }

        BillingFlowParams billingFlowParams = new BillingFlowParams(null);
        // This flag is true exactly when the first SKU's d() is non-empty. It is counted in
        // hasExtraParams, so in that case the launch needs l.
        billingFlowParams.a = !skusList.get(0).d().isEmpty();
        billingFlowParams.b = null;
        billingFlowParams.e = null;
        billingFlowParams.c = null;
        billingFlowParams.d = null;
        billingFlowParams.f = 0;
        billingFlowParams.g = skusList;
        billingFlowParams.h = false;

        BillingClientImpl clientImpl = (BillingClientImpl) billingClient;
        BillingResult responseCode;
        // Every failure path below sets responseCode before leaving this block, and success falls
        // through to the last assignment. So the switch after the block always has a value to
        // read.
        launch: {
            // The launch stops before any request if the client is not ready.
            if (!clientImpl.isReady()) {
                responseCode = w.m;
                clientImpl.a(responseCode);
                break launch;
            }
            ArrayList<SkuDetails> skuDetailsList = billingFlowParams.d();
            SkuDetails firstSku = skuDetailsList.get(0);
            String skuType = firstSku.getType();
            // A "subs" SKU is refused unless i is set, before any buy intent is requested.
            if (skuType.equals("subs") && !clientImpl.i) {
                a_2.b("BillingClient", "Current client doesn't support subscriptions.");
                responseCode = w.o;
                clientImpl.a(responseCode);
                break launch;
            }
            boolean isSubscriptionUpdate = billingFlowParams.c != null;
            if (isSubscriptionUpdate && !clientImpl.j) {
                a_2.b("BillingClient", "Current client doesn't support subscriptions update.");
                responseCode = w.p;
                clientImpl.a(responseCode);
                break launch;
            }
            // Of the fields set above, only a can be true here, because the others were assigned
            // null, 0 or false.
            boolean hasExtraParams = billingFlowParams.h || billingFlowParams.b != null || billingFlowParams.e != null
                    || billingFlowParams.f != 0 || billingFlowParams.a;
            if (hasExtraParams && !clientImpl.l) {
                a_2.b("BillingClient", "Current client doesn't support extra params for buy intent.");
                responseCode = w.h;
                clientImpl.a(responseCode);
                break launch;
            }
            if (skuDetailsList.size() > 1 && !clientImpl.r) {
                a_2.b("BillingClient", "Current client doesn't support multi-item purchases.");
                responseCode = w.q;
                clientImpl.a(responseCode);
                break launch;
            }

            String skuNames = "";
            // Entries are joined with ", " using their string form, so two entries A and B give
            // "A, B". The result is used only in log messages.
            for (int index = 0; index < skuDetailsList.size(); index++) {
                skuNames = skuNames + skuDetailsList.get(index);
                if (index < skuDetailsList.size() - 1) {
                    skuNames = skuNames + ", ";
                }
            }
            a_2.a("BillingClient", "Constructing buy intent for " + skuNames + ", item type: " + skuType);

            Future future;
            if (clientImpl.l) {
                // Extra params passed with the buy intent request
                Bundle extraParams = new Bundle();
                extraParams.putString("playBillingLibraryVersion", clientImpl.b);
                if (billingFlowParams.b() != 0) {
                    extraParams.putInt("prorationMode", billingFlowParams.b());
                }
                if (!TextUtils.isEmpty(billingFlowParams.e())) {
                    extraParams.putString("accountId", billingFlowParams.e());
                }
                if (!TextUtils.isEmpty(billingFlowParams.f())) {
                    extraParams.putString("obfuscatedProfileId", billingFlowParams.f());
                }
                if (billingFlowParams.c()) {
                    extraParams.putBoolean("vr", true);
                }
                if (!TextUtils.isEmpty(billingFlowParams.c)) {
                    extraParams.putStringArrayList("skusToReplace",
                            new ArrayList<>(Arrays.asList(new String[]{billingFlowParams.c})));
                }
                if (!TextUtils.isEmpty(billingFlowParams.a())) {
                    extraParams.putString("oldSkuPurchaseToken", billingFlowParams.a());
                }
                // The pending-purchases flag is added only when both n and s are set.
                if (clientImpl.n && clientImpl.s) {
                    extraParams.putBoolean("enablePendingPurchases", true);
                }
                if (!firstSku.e().isEmpty()) {
                    extraParams.putString("skuDetailsToken", firstSku.e());
                }
                ArrayList<String> skuDetailsTokens = new ArrayList<>();
                ArrayList<String> offerIdTokens = new ArrayList<>();
                boolean hasOfferIdToken = false;
                for (SkuDetails details : skuDetailsList) {
                    if (!details.e().isEmpty()) {
                        skuDetailsTokens.add(details.e());
                    }
                    // Exactly one entry is added per SKU, with an empty string when the key is
                    // absent or the JSON fails to parse. This keeps the list aligned by index with
                    // skuDetailsList.
                    String offerIdToken = "";
                    try {
                        offerIdToken = new JSONObject(details.a).optString("offer_id_token");
                    } catch (JSONException e) {
                    }
                    offerIdTokens.add(offerIdToken);
                    hasOfferIdToken |= !TextUtils.isEmpty(offerIdToken);
                }
                if (!skuDetailsTokens.isEmpty()) {
                    extraParams.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                }
                // The offer-id list is sent only when at least one token is non-empty, and sending
                // it requires r. Without r the launch stops with w.i.
                if (hasOfferIdToken) {
                    if (!clientImpl.r) {
                        responseCode = w.i;
                        clientImpl.a(responseCode);
                        break launch;
                    }
                    extraParams.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
                }
                if (!TextUtils.isEmpty(firstSku.d())) {
                    extraParams.putString("skuPackageName", firstSku.d());
                }
                if (!TextUtils.isEmpty(clientImpl.u)) {
                    extraParams.putString("accountName", clientImpl.u);
                }
                if (skuDetailsList.size() > 1) {
                    ArrayList<String> additionalSkus = new ArrayList<>(skuDetailsList.size() - 1);
                    for (int index = 1; index < skuDetailsList.size(); index++) {
                        additionalSkus.add(skuDetailsList.get(index).getSku());
                    }
                    extraParams.putStringArrayList("additionalSkus", additionalSkus);
                }
                // The proxy package comes from the intent that started this activity. If its
                // version can't be looked up, the literal "package not found" is sent instead.
                if (!TextUtils.isEmpty(getIntent().getStringExtra("PROXY_PACKAGE"))) {
                    String proxyPackage = getIntent().getStringExtra("PROXY_PACKAGE");
                    extraParams.putString("proxyPackage", proxyPackage);
                    try {
                        extraParams.putString("proxyPackageVersion",
                                clientImpl.e.getPackageManager().getPackageInfo(proxyPackage, 0).versionName);
                    } catch (PackageManager.NameNotFoundException e) {
                        extraParams.putString("proxyPackageVersion", "package not found");
                    }
                }
                // Three outcomes: 9 when n is set, otherwise 7 when c() is true, otherwise 6. For
                // example, with n false and c() true the version is 7.
                int apiVersion = clientImpl.n ? 9 : billingFlowParams.c() ? 7 : 6;
                // Each task is submitted with a 5000 ms value, and the result is awaited for at
                // most another 5000 ms below.
                future = clientImpl.a(new l0(clientImpl, apiVersion, firstSku, skuType, billingFlowParams, extraParams), 5000L, null);
            } else {
                future = isSubscriptionUpdate ? clientImpl.a(new k0(clientImpl, billingFlowParams, firstSku), 5000L, null)
                        : clientImpl.a(new o(clientImpl, firstSku, skuType), 5000L, null);
            }

            try {
                // A timeout or cancellation maps to w.n. Any other exception, including a failed
                // cast or a null bundle, maps to w.m.
                Bundle buyIntentBundle = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                int resultCode = a_2.a(buyIntentBundle, "BillingClient");
                String debugMessage = a_2.b(buyIntentBundle, "BillingClient");
                // A non-zero code from the returned bundle is wrapped with its debug message and
                // passed on with a null purchase list. The same result then drives the switch
                // below.
                if (resultCode != 0) {
                    a_2.b("BillingClient", "Unable to buy item, Error response code: " + resultCode);
                    BillingResult.Builder resultBuilder = BillingResult.newBuilder();
                    resultBuilder.a = resultCode;
                    resultBuilder.b = debugMessage;
                    responseCode = resultBuilder.build();
                    clientImpl.d.b.a.onPurchasesUpdated(responseCode, null);
                    break launch;
                }
                // The purchase screen is opened through ProxyBillingActivity, using the
                // PendingIntent stored under "BUY_INTENT".
                Intent intent = new Intent(this, ProxyBillingActivity.class);
                intent.putExtra("BUY_INTENT", (PendingIntent) buyIntentBundle.getParcelable("BUY_INTENT"));
                startActivity(intent);
            } catch (TimeoutException | CancellationException e) {
                a_2.b("BillingClient", "Time out while launching billing flow: ; for sku: " + skuNames + "; try to reconnect");
                responseCode = w.n;
                clientImpl.a(responseCode);
                break launch;
            } catch (Exception e) {
                a_2.b("BillingClient", "Exception while launching billing flow: ; for sku: " + skuNames + "; try to reconnect");
                responseCode = w.m;
                clientImpl.a(responseCode);
                break launch;
            }
            responseCode = w.l;
        }

        // Only the codes listed here show a toast. OK and any unlisted code end silently.
        switch (responseCode.a) {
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
