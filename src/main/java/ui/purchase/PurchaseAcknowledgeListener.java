/*
 * Reacts to the billing library's answer to a purchase acknowledgement. On success it marks the
 * user premium, shows a confirmation dialog, and when OK is tapped restarts at SplashActivity and
 * finishes the purchase screen. Any other response code leaves premium state and the screen
 * unchanged.
 */
package ui.purchase;

import android.content.DialogInterface;
import android.content.Intent;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;

import com.dallerex.neon.photoeditor.texttophoto.scribble.glowing.lightbrush.R;
import com.dallerex.neon.photoeditor.ui.purchase.PurchaseActivity;
import com.dallerex.neon.photoeditor.ui.splash.SplashActivity;

import com.dallerex.neon.photoeditor.util.DialogUtils;

public class PurchaseAcknowledgeListener implements AcknowledgePurchaseResponseListener {
    public final PurchaseActivity activity;

    public PurchaseAcknowledgeListener(PurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        if (billingResult.getResponseCode() == 0) {
            activity.purchaseStore.setPremium(true);
            activity.getString(R.string.ok);
            DialogUtils.showDialog(activity, activity.getString(R.string.subscription_successful), activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Intent intent = new Intent(activity.getApplicationContext(), SplashActivity.class);
                    // With CLEAR_TOP, if a SplashActivity is already in the task, every activity
                    // above it is removed instead of a new splash being stacked on top.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(intent);
                    activity.finish();
                }
            });
        }
    }
}
