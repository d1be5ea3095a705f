/*
 * Shows a bottom-anchored rating prompt and records the user's choice through PremiumManager's
 * rated flag. Tapping the stars opens the app's Play Store page and records rated as true. Never
 * records true without opening the store, while Later and close record false. Every choice
 * dismisses the dialog.
 */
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

import androidx.fragment.app.DialogFragment;

import com.dallerex.neon.photoeditor.texttophoto.scribble.glowing.lightbrush.R;

import com.dallerex.neon.photoeditor.util.PremiumManager;

public class RateUsDialog extends DialogFragment implements View.OnClickListener {
    public LinearLayout starsLayout;
    public PremiumManager rateHelper;
    public Button neverButton, laterButton;
    public TextView closeView;

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            // The window fills the screen while gravity anchors the prompt's content at the
            // bottom.
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCanceledOnTouchOutside(false);

        View rootView = inflater.inflate(R.layout.fragment_rate_us_dialog, container, false);

        // A new helper is created each time the view is built and is used by every click handler.
        rateHelper = new PremiumManager(getActivity());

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

    /**
     * Tries the store app's market URI first. If no activity can handle it, it falls back to the
     * web listing URL. Any other exception, including one from the fallback, is caught and
     * printed, so a failed launch never escapes to the click handler.
     */
    public final void openPlayStore() {
        try {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getActivity().getPackageName())));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getActivity().getPackageName())));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == closeView) {
            rateHelper.setRated(false);
            dismiss();
        }

        if (v == starsLayout) {
            openPlayStore();
            // The flag is set to true even when the store could not be opened, because
            // openPlayStore swallows its failures.
            rateHelper.setRated(true);
            dismiss();
        }

        if (v == neverButton) {
            // Never records the same value as tapping the stars, so the flag alone cannot tell
            // whether the user actually rated.
            rateHelper.setRated(true);
            dismiss();
        }

        if (v == laterButton) {
            // Later records the same false value as the close view.
            rateHelper.setRated(false);
            dismiss();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
    }
}
