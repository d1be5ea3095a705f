package ui.rateus;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import b.l.d.l;

import com.dallerex.neon.photoeditor.texttophoto.scribble.glowing.lightbrush.R;

import utils.PremiumManager;

public class RateUsDialog extends l implements View.OnClickListener {
    public LinearLayout starsLayout;
    public PremiumManager rateHelper;
    public Button neverButton, laterButton;
    public TextView closeView;

    @Override
    public void I0() {
        super.I0();
        Dialog dialog = a1();
        if (dialog != null) {
            dialog.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        a1().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        a1().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        a1().setCanceledOnTouchOutside(false);

        View rootView = inflater.inflate(R.layout.fragment_rate_us_dialog, container, false);

        rateHelper = new PremiumManager(r());

        starsLayout = rootView.findViewById(R.id.llStar);
        neverButton = rootView.findViewById(R.id.btnNever);
        laterButton = rootView.findViewById(R.id.btnLater);
        closeView = rootView.findViewById(R.id.ivClose);

        starsLayout.setOnClickListener(this);
        neverButton.setOnClickListener(this);
        laterButton.setOnClickListener(this);
        closeView.setOnClickListener(this);

        return rootView;
    }

    public final void openPlayStore() {
        try {
            try {
                a(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + r().getPackageName())));
            } catch (ActivityNotFoundException anfe) {
                a(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + r().getPackageName())));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == closeView) {
            rateHelper.setRated(false);
            Z0();
        }

        if (v == starsLayout) {
            openPlayStore();
            rateHelper.setRated(true);
            Z0();
        }

        if (v == neverButton) {
            rateHelper.setRated(true);
            Z0();
        }

        if (v == laterButton) {
            rateHelper.setRated(false);
            openPlayStore();
            Z0();
        }
    }

    @Override
    public void a(Bundle savedInstanceState) {
        P = true;
        a1().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
    }
}
