package ui.purchase;

import android.widget.Toast;

import c.b.a.a.g;
import c.b.a.a.j;
import c.b.a.a.l;

import com.dallerex.neon.photoeditor.texttophoto.scribble.glowing.lightbrush.R;
import com.dallerex.neon.photoeditor.ui.purchase.PurchaseActivity;

import java.util.List;

public class PurchasesUpdateListener implements l {
    public final PurchaseActivity activity;

    public PurchasesUpdateListener(PurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(g billingResult, List<j> purchases) {
        if (billingResult.a == 0) {
            PurchaseActivity.handleLifetimeSkus(activity, purchases);
        } else {
            Toast.makeText(activity, activity.getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
        }
    }
}
