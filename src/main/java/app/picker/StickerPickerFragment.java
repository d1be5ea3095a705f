/*
 * Shows a bottom sheet with a four-column grid of bundled drawable stickers, some flagged premium,
 * and hands the chosen sticker to a listener as a decoded Bitmap. setupDialog creates the
 * PremiumManager, hooks the hide callback, rebuilds the sticker list and attaches a
 * StickerAdapter. The adapter reads that list and the manager both when binding rows, to show a
 * premium badge, and when a row is tapped. Tapping a premium sticker without premium opens
 * PremiumDialog instead of delivering the bitmap, and every tap closes the sheet.
 */
package app.picker;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.dallerex.neon.photoeditor.texttophoto.scribble.glowing.lightbrush.R;

import java.util.ArrayList;

import ui.purchase.PremiumDialog;
import com.dallerex.neon.photoeditor.util.PremiumManager;

public class StickerPickerFragment extends BottomSheetDialogFragment {

    public OnStickerSelectedListener listener;
    /**
     * Assigned in setupDialog before the adapter is attached; getBillingManager and the click
     * handler read it, so it is null until the dialog has been set up.
     */
    public PremiumManager premiumManager;
    /**
     * An index in this list is the adapter position, so the order here is the grid order shown to
     * the user.
     */
    public ArrayList<StickerPickerFragment.Sticker> stickers;
    /**
     * Calls dismiss() once the sheet reaches STATE_HIDDEN; slide progress is ignored.
     */
    public BottomSheetBehavior.BottomSheetCallback behaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismiss();
            }
        }

        @Override
        public void onSlide(View bottomSheet, float slideOffset) {
        }
    };

    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        final View view = View.inflate(getContext(), R.layout.fragment_sticker, null);
        // Must be created before rvEmoji gets its adapter, since binding a row calls isPremium on
        // it through getBillingManager.
        premiumManager = new PremiumManager(getActivity());

        dialog.setContentView(view);

        // The content view's parent is the bottom sheet container in the dialog's
        // CoordinatorLayout, whose layout params carry the BottomSheetBehavior that the hide
        // callback is added to.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) ((View) view.getParent()).getLayoutParams();

        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();

        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).addBottomSheetCallback(behaviorCallback);
        }

        ((View) view.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));

        RecyclerView rvEmoji = view.findViewById(R.id.rvEmoji);
        rvEmoji.setLayoutManager(new GridLayoutManager(getActivity(), 4));

        // A new list is built on each setupDialog call, so no entries carry over from an earlier
        // showing.
        stickers = new ArrayList<>();

        // Free stickers come first: these 29 entries fill positions 0 to 28 in the order added
        // rather than by drawable name, so i55 sits at position 24.
        stickers.add(new Sticker(false, R.drawable.i1));
        stickers.add(new Sticker(false, R.drawable.i2));
        stickers.add(new Sticker(false, R.drawable.i3));
        stickers.add(new Sticker(false, R.drawable.i4));
        stickers.add(new Sticker(false, R.drawable.i5));
        stickers.add(new Sticker(false, R.drawable.i6));
        stickers.add(new Sticker(false, R.drawable.i7));
        stickers.add(new Sticker(false, R.drawable.i8));
        stickers.add(new Sticker(false, R.drawable.i9));
        stickers.add(new Sticker(false, R.drawable.i10));
        stickers.add(new Sticker(false, R.drawable.i11));
        stickers.add(new Sticker(false, R.drawable.i12));
        stickers.add(new Sticker(false, R.drawable.i13));
        stickers.add(new Sticker(false, R.drawable.i14));
        stickers.add(new Sticker(false, R.drawable.i15));
        stickers.add(new Sticker(false, R.drawable.i16));
        stickers.add(new Sticker(false, R.drawable.i17));
        stickers.add(new Sticker(false, R.drawable.i18));
        stickers.add(new Sticker(false, R.drawable.i19));
        stickers.add(new Sticker(false, R.drawable.i20));
        stickers.add(new Sticker(false, R.drawable.i21));
        stickers.add(new Sticker(false, R.drawable.i22));
        stickers.add(new Sticker(false, R.drawable.i23));
        stickers.add(new Sticker(false, R.drawable.i24));
        stickers.add(new Sticker(false, R.drawable.i55));
        stickers.add(new Sticker(false, R.drawable.i56));
        stickers.add(new Sticker(false, R.drawable.i70));
        stickers.add(new Sticker(false, R.drawable.i71));
        stickers.add(new Sticker(false, R.drawable.i75));


        // The 47 premium entries follow at positions 29 to 75; for example, i57 is at 29 and i76
        // is last at 75. The first constructor argument is the premium flag.
        stickers.add(new Sticker(true, R.drawable.i57));
        stickers.add(new Sticker(true, R.drawable.i58));
        stickers.add(new Sticker(true, R.drawable.i25));
        stickers.add(new Sticker(true, R.drawable.i26));
        stickers.add(new Sticker(true, R.drawable.i27));
        stickers.add(new Sticker(true, R.drawable.i28));
        stickers.add(new Sticker(true, R.drawable.i29));
        stickers.add(new Sticker(true, R.drawable.i30));
        stickers.add(new Sticker(true, R.drawable.i31));
        stickers.add(new Sticker(true, R.drawable.i32));
        stickers.add(new Sticker(true, R.drawable.i33));
        stickers.add(new Sticker(true, R.drawable.i34));
        stickers.add(new Sticker(true, R.drawable.i35));
        stickers.add(new Sticker(true, R.drawable.i36));
        stickers.add(new Sticker(true, R.drawable.i37));
        stickers.add(new Sticker(true, R.drawable.i38));
        stickers.add(new Sticker(true, R.drawable.i39));
        stickers.add(new Sticker(true, R.drawable.i40));
        stickers.add(new Sticker(true, R.drawable.i41));
        stickers.add(new Sticker(true, R.drawable.i42));
        stickers.add(new Sticker(true, R.drawable.i43));
        stickers.add(new Sticker(true, R.drawable.i44));
        stickers.add(new Sticker(true, R.drawable.i45));
        stickers.add(new Sticker(true, R.drawable.i46));
        stickers.add(new Sticker(true, R.drawable.i47));
        stickers.add(new Sticker(true, R.drawable.i48));
        stickers.add(new Sticker(true, R.drawable.i49));
        stickers.add(new Sticker(true, R.drawable.i50));
        stickers.add(new Sticker(true, R.drawable.i51));
        stickers.add(new Sticker(true, R.drawable.i52));
        stickers.add(new Sticker(true, R.drawable.i53));
        stickers.add(new Sticker(true, R.drawable.i54));
        stickers.add(new Sticker(true, R.drawable.i59));
        stickers.add(new Sticker(true, R.drawable.i60));
        stickers.add(new Sticker(true, R.drawable.i61));
        stickers.add(new Sticker(true, R.drawable.i62));
        stickers.add(new Sticker(true, R.drawable.i63));
        stickers.add(new Sticker(true, R.drawable.i64));
        stickers.add(new Sticker(true, R.drawable.i65));
        stickers.add(new Sticker(true, R.drawable.i66));
        stickers.add(new Sticker(true, R.drawable.i67));
        stickers.add(new Sticker(true, R.drawable.i68));
        stickers.add(new Sticker(true, R.drawable.i69));
        stickers.add(new Sticker(true, R.drawable.i72));
        stickers.add(new Sticker(true, R.drawable.i73));
        stickers.add(new Sticker(true, R.drawable.i74));
        stickers.add(new StickerPickerFragment.Sticker(true, R.drawable.i76));

        StickerPickerFragment.StickerAdapter stickerAdapter = new StickerPickerFragment.StickerAdapter();
        rvEmoji.setAdapter(stickerAdapter);
    }

    public void setListener(OnStickerSelectedListener onStickerSelectedListener) {
        listener = onStickerSelectedListener;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

    }

    public class StickerAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_sticker, parent, false);
            return new StickerViewHolder(rowView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Holders are recycled, so both the image and the badge visibility are set on every
            // bind to clear what a previous sticker left behind. The badge reflects premium status
            // at bind time, and a row already on screen keeps its badge until it is bound again.
            StickerViewHolder stickerHolder = (StickerViewHolder) holder;
            StickerPickerFragment.Sticker sticker = stickers.get(position);
            stickerHolder.image.setImageResource(sticker.getResId());

            // premium stickers carry a badge until premium has been bought
            if (!StickerPickerFragment.getBillingManager(StickerPickerFragment.this).isPremium() && sticker.getPremium())
                stickerHolder.premiumBadge.setVisibility(View.VISIBLE);
            else
                stickerHolder.premiumBadge.setVisibility(View.GONE);
        }

        @Override
        public int getItemCount() {
            return stickers.size();
        }

        public class StickerViewHolder extends RecyclerView.ViewHolder {
            public ImageView image;
            public RelativeLayout premiumBadge;

            public StickerViewHolder(View itemView) {
                super(itemView);

                image = itemView.findViewById(R.id.imgSticker);
                premiumBadge = itemView.findViewById(R.id.rlPremium);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Without a listener nothing is delivered and no premium dialog appears,
                        // but dismiss() still runs.
                        if (listener != null) {
                            // Premium status is checked again at tap time rather than relying on
                            // the badge.
                            boolean isPremium = premiumManager.isPremium();
                            // The tapped row's adapter position indexes the same stickers list
                            // used for binding. A locked premium entry opens PremiumDialog;
                            // otherwise the listener gets a Bitmap decoded from the sticker's
                            // drawable at tap time, separate from the one shown in the ImageView.
                            if (!isPremium && stickers.get(getAdapterPosition()).premium)
                                (new PremiumDialog()).show(getFragmentManager(), "PremiumDialogFragment");
                            else
                                listener.onStickerSelected(BitmapFactory.decodeResource(getResources(), stickers.get(getAdapterPosition()).resId));
                        }
                        // Runs after either branch, so the sheet closes even when PremiumDialog
                        // has just been shown from it; getFragmentManager is read before this
                        // dismissal.
                        dismiss();
                    }
                });
            }
        }
    }

    /**
     * Static accessor used by the adapter's bind code; it returns whatever premiumManager holds,
     * which is null before setupDialog.
     */
    public static PremiumManager getBillingManager(StickerPickerFragment stickerpickerfragment) {
        return stickerpickerfragment.premiumManager;
    }

    /**
     * An inner, non-static class, so each instance keeps a reference to the enclosing fragment; it
     * pairs a drawable resource id with a premium flag that controls both selection and the badge.
     */
    public class Sticker {
        public int resId;
        public boolean premium;

        /**
         * The premium flag comes first and the resource id second, the reverse of the field order.
         */
        public Sticker(boolean isPremium, int resourceId) {
            resId = resourceId;
            premium = isPremium;
        }

        public int getResId() {
            return resId;
        }

        public boolean getPremium() {
            return premium;
        }
    }

    /**
     * Called with a freshly decoded Bitmap of a free sticker, or of a premium one once premium is
     * owned.
     */
    public interface OnStickerSelectedListener {
        void onStickerSelected(Bitmap sticker);
    }
}
