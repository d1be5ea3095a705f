package ui.purchase;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import b.l.d.l;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dallerex.neon.photoeditor.texttophoto.scribble.glowing.lightbrush.R;
import com.dallerex.neon.photoeditor.ui.purchase.PurchaseActivity;

import utils.NetworkUtils;

public class PremiumDialog extends l
        implements
        View.OnClickListener {

    public LinearLayout purchaseButton;
    public FirebaseAnalytics analytics;
    public TextView closeView;

    @Override
    public void I0() {
        super.I0();
        Dialog dialog = a1();
        if (dialog != null) {
            dialog.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setGravity(Gravity.CENTER);
        }
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        a1().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        a1().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        a1().setCanceledOnTouchOutside(false);

        View rootView = inflater.inflate(R.layout.fragment_permium_dialog, container, false);

        analytics = FirebaseAnalytics.getInstance(r());

        closeView = rootView.findViewById(R.id.ivClose);
        purchaseButton = rootView.findViewById(R.id.llbtn);

        purchaseButton.setOnClickListener(this);
        closeView.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onClick(View v) {
        if (v == closeView) {
            Z0();
        }

        if (v == purchaseButton) {
            Bundle params = new Bundle();
            params.putString("NAME", "Purchase");
            analytics.logEvent("Purchase_Dialog", params);

            if (!NetworkUtils.isNetworkAvailable(r())) {
                Toast.makeText(r(), a(R.string.Oops_internet_error), Toast.LENGTH_LONG).show();
            } else {
                a(new Intent(r(), PurchaseActivity.class));
            }
            Z0();
        }

    }

    @Override
    public void a(Bundle savedInstanceState) {
        P = true;
        a1().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
    }
}
