/*
 * Shows a bottom sheet with a four-column grid of sticker drawables and turns the chosen sticker
 * into a Bitmap handed to a BitmapCallback. setupDialog builds the sheet, the item list and the
 * adapter. Each click checks the item's premium flag against PremiumManager, then opens
 * TypographyDialog for editable items, rasterizes non-editable ones directly, or opens
 * PremiumDialog. TypographyDialog reports back through onEffectApplied, where the drawable is
 * tinted, given a blurred outer glow on a padded canvas and passed to the callback. A result can
 * only be delivered once setCallback has been called, and the context used for drawing comes from
 * onAttach.
 */
package app.colorpicker;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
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
import androidx.appcompat.content.res.AppCompatResources;
import androidx.vectordrawable.graphics.drawable.ArgbEvaluator;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;
import com.dallerex.neon.photoeditor.texttophoto.scribble.glowing.lightbrush.R;

import com.dallerex.neon.photoeditor.util.PremiumManager;
import app.support.StickerItems;
import ui.purchase.PremiumDialog;

import java.util.ArrayList;

/**
 * Also serves as TypographyDialog's listener, so an effect chosen there returns to onEffectApplied
 * on this same instance.
 */
public class StickerSheetFragment extends BottomSheetDialogFragment implements TypographyDialog.OnEffectAppliedListener {
    /**
     * Captured in onAttach and used by every createTintedBitmap call here; it is null until the
     * fragment is attached.
     */
    public Context context;
    /**
     * Rebuilt on each setupDialog call; list order is grid order, and adapter positions index
     * straight into it.
     */
    public ArrayList<StickerItem> items;
    /**
     * While this is null, a click skips all selection logic and only dismisses the sheet.
     */
    public BitmapCallback callback;
    /**
     * Created in setupDialog, so it is null before then; binding and clicks read it, and both can
     * only happen after the adapter is set there.
     */
    public PremiumManager purchaseManager;
    /**
     * Dismisses the fragment once the sheet is dragged to STATE_HIDDEN, so the dialog does not
     * linger with no visible sheet; onSlide must exist for the abstract callback but does nothing.
     */
    public BottomSheetBehavior.BottomSheetCallback sheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onSlide(View bottomSheet, float slideOffset) {

        }

        @Override
        public void onStateChanged(View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismiss();
            }
        }
    };

    /**
     * Static accessor that the inner adapter uses to reach the premium state during binding.
     */
    public static PremiumManager getPurchaseManager(StickerSheetFragment stickerSheetFragment) {
        return stickerSheetFragment.purchaseManager;
    }

    /**
     * The id travels under the "drawableId" argument key, and passing this as the callback makes
     * TypographyDialog answer through onEffectApplied.
     */
    public final void showTypography(int drawableId) {
        TypographyDialog fragment = new TypographyDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("drawableId", drawableId);
        fragment.setArguments(bundle);
        fragment.setCallback(this);
        fragment.show(getFragmentManager(), "TypographyDialogFragment");
    }

    public interface BitmapCallback {
        public void onTypographyReady(Bitmap bitmap);
    }

    public void setCallback(BitmapCallback callback) {
        this.callback = callback;
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        final View contentView = View.inflate(getContext(), R.layout.fragment_sticker, null);
        purchaseManager = new PremiumManager(getActivity());
        dialog.setContentView(contentView);
        // The inflated view's parent is the sheet container, whose CoordinatorLayout params hold
        // the BottomSheetBehavior; the cast throws ClassCastException if that parent is not inside
        // a CoordinatorLayout.
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams()).getBehavior();
        if (behavior != null && (behavior instanceof BottomSheetBehavior)) {
            ((BottomSheetBehavior) behavior).addBottomSheetCallback(this.sheetCallback);
        }
        ((View) contentView.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));
        RecyclerView recyclerView = contentView.findViewById(R.id.rvEmoji);
        // Four cells per row, so for example the fifth item starts the second row.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        // Items are added in display order. The first fifteen StickerItems.add calls pass false as
        // their second argument and the next sixteen pass true.
        this.items = new ArrayList();
        StickerItems.add(this, false, R.drawable.ic_t1, true, this.items);
        StickerItems.add(this, false, R.drawable.ic_t9, true, this.items);
        StickerItems.add(this, false, R.drawable.ic_t27, true, this.items);
        StickerItems.add(this, false, R.drawable.ic_t5, true, this.items);
        StickerItems.add(this, false, R.drawable.ic_t19, true, this.items);
        StickerItems.add(this, false, R.drawable.ic_t8, true, this.items);
        StickerItems.add(this, false, R.drawable.ic_t34, true, this.items);
        StickerItems.add(this, false, R.drawable.ic_t4, true, this.items);
        StickerItems.add(this, false, R.drawable.ic_t12, true, this.items);
        StickerItems.add(this, false, R.drawable.ic_t33, true, this.items);
        StickerItems.add(this, false, R.drawable.ic_t17, true, this.items);
        StickerItems.add(this, false, R.drawable.ic_t10, true, this.items);
        StickerItems.add(this, false, R.drawable.ic_t31, true, this.items);
        StickerItems.add(this, false, R.drawable.ic_t20, true, this.items);
        StickerItems.add(this, false, R.drawable.ic_t21, true, this.items);
        StickerItems.add(this, true, R.drawable.ic_t23, true, this.items);
        StickerItems.add(this, true, R.drawable.ic_t26, true, this.items);
        StickerItems.add(this, true, R.drawable.ic_t11, true, this.items);
        StickerItems.add(this, true, R.drawable.ic_t32, true, this.items);
        StickerItems.add(this, true, R.drawable.ic_t35, true, this.items);
        StickerItems.add(this, true, R.drawable.ic_t6, true, this.items);
        StickerItems.add(this, true, R.drawable.ic_t7, true, this.items);
        StickerItems.add(this, true, R.drawable.ic_t22, true, this.items);
        StickerItems.add(this, true, R.drawable.ic_t13, true, this.items);
        StickerItems.add(this, true, R.drawable.ic_t14, true, this.items);
        StickerItems.add(this, true, R.drawable.ic_t15, true, this.items);
        StickerItems.add(this, true, R.drawable.ic_t16, true, this.items);
        StickerItems.add(this, true, R.drawable.ic_t18, true, this.items);
        StickerItems.add(this, true, R.drawable.ic_t24, true, this.items);
        StickerItems.add(this, true, R.drawable.ic_t2, true, this.items);
        StickerItems.add(this, true, R.drawable.ic_t3, true, this.items);
        // The final entry is built directly as premium and editable.
        this.items.add(new StickerItem(true, R.drawable.ic_t30, true));
        // The adapter is attached only after the list is complete, since getItemCount reads its
        // size.
        recyclerView.setAdapter(new StickerAdapter());
    }

    /**
     * Plain holder for one grid entry: the drawable to show, whether tapping it opens
     * TypographyDialog, and whether it needs a purchase.
     */
    public class StickerItem {
        public int drawableId;
        public boolean editable;
        public boolean premium;

        public StickerItem(boolean premium, int drawableId, boolean editable) {
            this.premium = premium;
            this.drawableId = drawableId;
            this.editable = editable;
        }

        public boolean isPremium() {
            return this.premium;
        }
    }

    /**
     * Binds items by position and routes clicks; it reads the outer fragment's list and managers
     * rather than keeping its own copy.
     */
    public class StickerAdapter extends RecyclerView.Adapter {
        @Override
        public int getItemCount() {
            return StickerSheetFragment.this.items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new StickerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_sticker, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            StickerViewHolder stickerViewHolder = (StickerViewHolder) holder;
            StickerItem stickerItem = StickerSheetFragment.this.items.get(position);
            stickerViewHolder.imageView.setImageResource(stickerItem.drawableId);
            // The single-color ImageView filter paints the preview's visible pixels white, so
            // every sticker appears as a white silhouette whatever its own colors.
            stickerViewHolder.imageView.setColorFilter(getResources().getColor(R.color.white));
            // The badge is set explicitly in both branches because holders are recycled and could
            // otherwise keep a badge from an earlier item. It shows only when the item is premium
            // and nothing is purchased.
            if (!StickerSheetFragment.getPurchaseManager(StickerSheetFragment.this).isPurchased() && stickerItem.isPremium()) {
                stickerViewHolder.premiumBadge.setVisibility(View.VISIBLE);
            } else {
                stickerViewHolder.premiumBadge.setVisibility(View.GONE);
            }
        }

        /**
         * Looks up the item at click time through getAdapterPosition instead of storing it at bind
         * time, so a recycled holder acts on its current item.
         */
        public class StickerViewHolder extends RecyclerView.ViewHolder {
            public ImageView imageView;
            public RelativeLayout premiumBadge;

            public StickerViewHolder(View view) {
                super(view);
                this.imageView = view.findViewById(R.id.imgSticker);
                this.premiumBadge = view.findViewById(R.id.rlPremium);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (StickerSheetFragment.this.callback != null) {
                            // Free stickers pass for everyone, and premium ones only once
                            // purchased. Otherwise the premium dialog opens. Nothing is shown when
                            // no callback is set, yet dismiss() below still runs on every click.
                            if (StickerSheetFragment.this.purchaseManager.isPurchased() || !StickerSheetFragment.this.items.get(StickerViewHolder.this.getAdapterPosition()).premium) {
                                // Editable stickers go to TypographyDialog first, and the bitmap
                                // arrives later through onEffectApplied.
                                if (StickerSheetFragment.this.items.get(StickerViewHolder.this.getAdapterPosition()).editable) {
                                    StickerSheetFragment.this.showTypography(StickerSheetFragment.this.items.get(StickerViewHolder.this.getAdapterPosition()).drawableId);
                                } else {
                                    // Non-editable stickers skip the typography step and are
                                    // rasterized and delivered at once.
                                    StickerSheetFragment.this.callback.onTypographyReady(StickerSheetFragment.createTintedBitmap(StickerSheetFragment.this.context, StickerSheetFragment.this.items.get(StickerViewHolder.this.getAdapterPosition()).drawableId, 0));
                                }
                            } else {
                                // A locked premium item opens the purchase dialog and no bitmap is
                                // produced.
                                new PremiumDialog().show(StickerSheetFragment.this.getFragmentManager(), "PremiumDialogFragment");
                            }
                        }
                        // Runs on every click, so the sheet closes even right after another dialog
                        // has been shown from it.
                        StickerSheetFragment.this.dismiss();
                    }
                });
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored for the static drawing helper, which needs a Context to resolve drawable
        // resources.
        this.context = context;
    }

    /**
     * Returns a bitmap for a drawable resource, or throws IllegalArgumentException when the
     * drawable is neither a bitmap nor a vector drawable.
     */
    public static Bitmap createTintedBitmap(Context context, int drawableResId, int color) {
        // mutate gives this drawable its own state, so the tint set below does not reach other
        // users of the same resource.
        Drawable drawable = AppCompatResources.getDrawable(context, drawableResId).mutate();
        drawable.setTint(color);
        drawable.setTintMode(PorterDuff.Mode.SRC_IN);
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Vectors have no backing bitmap, so one is allocated at the intrinsic size and the
        // drawable is drawn to fill it exactly.
        if ((drawable instanceof VectorDrawableCompat) || (drawable instanceof VectorDrawable)) {
            Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        }
        throw new IllegalArgumentException("unsupported drawable type");
    }

    @Override
    public void onEffectApplied(int drawableId, int color, float value) {
        // value is the blend fraction from white toward the chosen color: 0 gives pure white, 1
        // gives the color itself, and values between mix the two.
        int blendedColor = ((Integer) new ArgbEvaluator().evaluate(value, Color.WHITE, color)).intValue();
        Bitmap bitmap = createTintedBitmap(this.context, drawableId, blendedColor);
        // The alpha-only copy keeps just the sticker's shape, which the blur paint then colors
        // with the chosen color.
        Bitmap alpha = bitmap.extractAlpha();
        // Adds 40 pixels on each side for the glow; a 200x100 sticker gives a 280x180 canvas with
        // the sticker drawn at (40, 40).
        Bitmap outputBitmap = Bitmap.createBitmap(bitmap.getWidth() + 80, bitmap.getHeight() + 80, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outputBitmap);
        Paint paint = new Paint();
        paint.setColor(color);
        // Outer glow: the blurred alpha mask is drawn several times under the tinted bitmap
        float glowSize = 40.0f;
        // OUTER blur paints only outside the shape's edge, so the glow rings the sticker without
        // covering it.
        paint.setMaskFilter(new BlurMaskFilter(40.0f, BlurMaskFilter.Blur.OUTER));
        canvas.drawBitmap(alpha, glowSize, glowSize, paint);
        canvas.drawBitmap(alpha, glowSize, glowSize, paint);
        canvas.drawBitmap(alpha, glowSize, glowSize, paint);
        // Drawn last with no paint at the same offset, so the sharp tinted sticker sits on top of
        // the stacked glow.
        canvas.drawBitmap(bitmap, glowSize, glowSize, null);
        // No null check here: setCallback must have been called before TypographyDialog reports an
        // effect.
        callback.onTypographyReady(outputBitmap);
    }
}
