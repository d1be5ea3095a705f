/*
 * Shows a full-screen, untitled dialog that promotes the premium upgrade. The purchase button logs
 * a Firebase analytics event, then opens PurchaseActivity only when a network is available and
 * otherwise shows an error toast. The dialog dismisses itself in both cases. The close view only
 * dismisses it.
 */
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

import androidx.fragment.app.DialogFragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dallerex.neon.photoeditor.texttophoto.scribble.glowing.lightbrush.R;
import com.dallerex.neon.photoeditor.ui.purchase.PurchaseActivity;

import com.dallerex.neon.photoeditor.util.NetworkUtils;

public class PremiumDialog extends DialogFragment
        implements
        View.OnClickListener {

    public LinearLayout purchaseButton;
    public FirebaseAnalytics analytics;
    public TextView closeView;

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // The size is applied in onStart, once the dialog window exists, so the transparent
            // window fills the screen and the layout is centered.
            dialog.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setGravity(Gravity.CENTER);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requestFeature has to run before the window's content is set, which is why it is called
        // here before the root view is returned.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Touches outside are ignored, so the close view or the purchase button is the way to
        // dismiss it by tapping.
        getDialog().setCanceledOnTouchOutside(false);

        View rootView = inflater.inflate(R.layout.fragment_permium_dialog, container, false);

        // Created here because onClick logs through it, and clicks can only arrive after this view
        // exists.
        analytics = FirebaseAnalytics.getInstance(getActivity());

        closeView = rootView.findViewById(R.id.ivClose);
        purchaseButton = rootView.findViewById(R.id.llbtn);

        purchaseButton.setOnClickListener(this);
        closeView.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onClick(View v) {
        if (v == closeView) {
            dismiss();
        }

        if (v == purchaseButton) {
            Bundle params = new Bundle();
            params.putString("NAME", "Purchase");
            analytics.logEvent("Purchase_Dialog", params);

            if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                Toast.makeText(getActivity(), getString(R.string.Oops_internet_error), Toast.LENGTH_LONG).show();
            } else {
                startActivity(new Intent(getActivity(), PurchaseActivity.class));
            }
            // Runs after both the offline toast and the activity launch, so the dialog never stays
            // open after a purchase tap.
            dismiss();
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The window animation style is applied through the window attributes once the host
        // activity is created.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
    }
}
