/*
 * Receives the product details returned for the lifetime in-app query. On an OK response it hands
 * the whole list to PurchaseActivity.handleLifetimeSkus together with the activity. On any other
 * response it shows an error toast and the details are dropped.
 */
package ui.purchase;

import android.widget.Toast;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import com.dallerex.neon.photoeditor.texttophoto.scribble.glowing.lightbrush.R;
import com.dallerex.neon.photoeditor.ui.purchase.PurchaseActivity;

import java.util.List;

public class PurchasesUpdateListener implements SkuDetailsResponseListener {
    public final PurchaseActivity activity;

    public PurchasesUpdateListener(PurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> purchases) {
        if (billingResult.getResponseCode() == 0) {
            PurchaseActivity.handleLifetimeSkus(activity, purchases);
        } else {
            Toast.makeText(activity, activity.getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
        }
    }
}
