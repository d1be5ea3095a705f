package ui.purchase;

import android.util.Log;
import android.widget.Toast;

import c.b.a.a.d_2;
import c.b.a.a.e_2;
import c.b.a.a.g;
import c.b.a.a.h;
import c.b.a.a.k;
import c.b.a.a.w;
import c.d.b.d.h.h.a_2;

import com.dallerex.neon.photoeditor.texttophoto.scribble.glowing.lightbrush.R;
import com.dallerex.neon.photoeditor.ui.purchase.PurchaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BillingConnectionListener implements e_2 {
    public final PurchaseActivity activity;

    public BillingConnectionListener(PurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(g billingResult) {
        if (billingResult.a == 0) {
            Log.e("Purchase", "BillingClient Connect");
            List<h> subsPurchaseList = activity.billingClient.a("subs").a;
            List<h> inAppPurchaseList = activity.billingClient.a("inapp").a;
            if (subsPurchaseList != null && subsPurchaseList.size() > 0) {
                for (h purchase : subsPurchaseList) {
                    activity.handlePurchase(purchase);
                }
            } else if (inAppPurchaseList != null && inAppPurchaseList.size() > 0) {
                for (h purchase : inAppPurchaseList) {
                    activity.handlePurchase(purchase);
                }
            } else {
                // Nothing purchased yet: load the subscription and lifetime products
                /*Week and month*/
                if (activity.billingClient.b()) {
                    List<String> productIds = Arrays.asList(activity.getString(R.string.in_app_bundle_week),
                            activity.getString(R.string.in_app_bundle_month));
                    ArrayList<String> skuList = new ArrayList<>(productIds);
                    k skuDetailsParams = new k();
                    skuDetailsParams.a = "subs";
                    skuDetailsParams.b = skuList;
                    d_2 billingClientImpl = (d_2) activity.billingClient;
                    g featureResult;
                    if (!billingClientImpl.b()) {
                        featureResult = w.m;
                    } else {
                        // Inlined support check for the "subscriptions" feature
                        int feature = -1;
                        switch ("subscriptions".hashCode()) {
                            case 1987365622:
                                feature = 0;
                                break;
                            default:
                                break;
                        }
                        switch (feature) {
                            case 0:
                                featureResult = billingClientImpl.i ? w.l : w.i;
                                break;
                            case 1:
                                featureResult = billingClientImpl.j ? w.l : w.i;
                                break;
                            case 2:
                                featureResult = billingClientImpl.b("inapp");
                                break;
                            case 3:
                                featureResult = billingClientImpl.b("subs");
                                break;
                            case 4:
                                featureResult = billingClientImpl.m ? w.l : w.i;
                                break;
                            case 5:
                                featureResult = billingClientImpl.p ? w.l : w.i;
                                break;
                            case 6:
                                featureResult = billingClientImpl.q ? w.l : w.i;
                                break;
                            case 7:
                            case 8:
                                featureResult = billingClientImpl.r ? w.l : w.i;
                                break;
                            default:
                                a_2.b("BillingClient", "Unsupported feature: ".concat("subscriptions"));
                                featureResult = w.r;
                                break;
                        }
                    }
                    if (featureResult.a == 0) {
                        activity.billingClient.a(skuDetailsParams, (skuResult, skuDetailsList) -> activity.onSkuDetailsResponse(skuResult, skuDetailsList));
                    } else {
                        Toast.makeText(activity, activity.getString(R.string.subscription_not_supported), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(activity, activity.getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
                    Log.e("Purchase", "BillingClient is not ready");
                }

                /*Lifetime*/
                if (activity.billingClient.b()) {
                    List<String> lifetimeIds = Arrays.asList(activity.getString(R.string.in_app_bundle_lifetime));
                    ArrayList<String> lifetimeSkuList = new ArrayList<>(lifetimeIds);
                    k lifetimeParams = new k();
                    lifetimeParams.a = "inapp";
                    lifetimeParams.b = lifetimeSkuList;
                    activity.billingClient.a(lifetimeParams, new PurchasesUpdateListener(activity));
                } else {
                    Toast.makeText(activity, activity.getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
                    Log.e("Purchase", "BillingClient is not ready");
                }

                activity.purchaseStore.setPremium(false);

            }
        } else {
            Log.e("Purchase", "BillingClient Connect Error");
        }
    }

    @Override
    public void a() {
        Log.e("Purchase", "BillingClient Disconnect");
    }
}
