package ui.purchase;

import android.content.DialogInterface;
import android.content.Intent;

import c.b.a.a.b_2;
import c.b.a.a.g;

import com.dallerex.neon.photoeditor.texttophoto.scribble.glowing.lightbrush.R;
import com.dallerex.neon.photoeditor.ui.purchase.PurchaseActivity;
import com.dallerex.neon.photoeditor.ui.splash.SplashActivity;

import utils.DialogUtils;

public class PurchaseAcknowledgeListener implements b_2 {
    public final PurchaseActivity activity;

    public PurchaseAcknowledgeListener(PurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(g billingResult) {
        if (billingResult.a == 0) {
            activity.purchaseStore.setPremium(true);
            activity.getString(R.string.ok);
            DialogUtils.showDialog(activity, activity.getString(R.string.subscription_successful), activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Intent intent = new Intent(activity.getApplicationContext(), SplashActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(intent);
                    activity.finish();
                }
            });
        }
    }
}
