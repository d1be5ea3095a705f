/*
 * Shows a bottom sheet with a four-column grid of line-art stickers and turns a tapped sticker
 * into a glowing bitmap for the caller. setupDialog builds the view and the sticker list. A tap
 * opens either the premium dialog or GlowColorDialog, with this fragment registered as that
 * dialog's listener. GlowColorDialog later calls onGlowChanged, which tints the drawable through
 * createTintedBitmap, draws a blurred halo around it on a padded bitmap and passes the result to
 * the BitmapCallback. onAttach must have stored the context, and setupDialog must have created
 * premiumHelper, before any of this runs.
 */
package app.sticker;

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
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.ArgbEvaluator;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.dallerex.neon.photoeditor.texttophoto.scribble.glowing.lightbrush.R;

import java.util.ArrayList;

import com.dallerex.neon.photoeditor.util.PremiumManager;
import ui.purchase.PremiumDialog;

public class StickerPickerDialog extends BottomSheetDialogFragment
        implements GlowColorDialog.OnGlowChangedListener
{

    /**
     * Receives the finished bitmap. The click handler checks it for null, but onGlowChanged calls
     * it directly, so it must be set before a glow result arrives.
     */
    public BitmapCallback listener;
    /**
     * Created in setupDialog. The adapter's bind and click code both read it, so they depend on
     * setupDialog having run first.
     */
    public PremiumManager premiumHelper;

    /**
     * Closes the fragment once the sheet reaches the hidden state, for example after it is swiped
     * down, so the fragment does not stay open behind an invisible sheet.
     */
    public BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismiss();
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {

        }
    };

    /**
     * Filled in setupDialog. Adapter positions index straight into this list, and each entry's
     * premium flag decides both the badge and whether a tap is locked.
     */
    public ArrayList<Sticker> stickers;
    /**
     * Set in onAttach and passed as the context to createTintedBitmap when the glow result comes
     * back.
     */
    public Context context;

    /**
     * Passes the drawable id in the arguments bundle under the key "drawableId". It registers this
     * fragment as the listener, so the chosen colour comes back through onGlowChanged.
     */
    public final void showLineDialog(int drawableId) {
        GlowColorDialog lineDialogFragment = new GlowColorDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("drawableId", drawableId);
        lineDialogFragment.setArguments(bundle);
        lineDialogFragment.setListener(this);
        lineDialogFragment.show(getFragmentManager(), "LineDialogFragment");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

    }

    public void setListener(BitmapCallback listener) {
        this.listener = listener;
    }
    public interface BitmapCallback {
        void onBitmapReady(Bitmap bitmap);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        // Inflated with no parent, so the bottom-sheet container only becomes its parent once
        // setContentView runs below.
        View view = View.inflate(getContext(), R.layout.fragment_line, null);
        premiumHelper = new PremiumManager(getActivity());

        dialog.setContentView(view);

        // Only valid after setContentView. The cast assumes the sheet's container sits in a
        // CoordinatorLayout, which is how the callback is attached to its BottomSheetBehavior.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ((View) view.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();

        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).addBottomSheetCallback(bottomSheetCallback);
        }
        ((View) view.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));

        RecyclerView rvEmoji = view.findViewById(R.id.rvEmoji);
        // Four columns, so the 50 entries below fill 13 rows, and the last row holds only 2.
        rvEmoji.setLayoutManager(new GridLayoutManager(getActivity(), 4));

        // List order is grid order. The first 28 entries are free and the remaining 22 are
        // premium. Every entry has hasLineEditor set to true, so any unlocked tap opens the glow
        // dialog.
        stickers = new ArrayList<>();
        stickers.add(new Sticker(false, R.drawable.ic_l49, true));
        stickers.add(new Sticker(false, R.drawable.ic_l16, true));
        stickers.add(new Sticker(false, R.drawable.ic_l17, true));
        stickers.add(new Sticker(false, R.drawable.ic_l18, true));

        stickers.add(new Sticker(false, R.drawable.ic_l21, true));
        stickers.add(new Sticker(false, R.drawable.ic_l23, true));
        stickers.add(new Sticker(false, R.drawable.ic_l25, true));
        stickers.add(new Sticker(false, R.drawable.ic_l3, true));

        stickers.add(new Sticker(false, R.drawable.ic_l13, true));
        stickers.add(new Sticker(false, R.drawable.ic_l27, true));
        stickers.add(new Sticker(false, R.drawable.ic_l30, true));
        stickers.add(new Sticker(false, R.drawable.ic_l32, true));

        stickers.add(new Sticker(false, R.drawable.ic_l33, true));
        stickers.add(new Sticker(false, R.drawable.ic_l34, true));
        stickers.add(new Sticker(false, R.drawable.ic_l35, true));
        stickers.add(new Sticker(false, R.drawable.ic_l36, true));

        stickers.add(new Sticker(false, R.drawable.ic_l37, true));
        stickers.add(new Sticker(false, R.drawable.ic_l38, true));
        stickers.add(new Sticker(false, R.drawable.ic_l39, true));
        stickers.add(new Sticker(false, R.drawable.ic_l40, true));

        stickers.add(new Sticker(false, R.drawable.ic_l41, true));
        stickers.add(new Sticker(false, R.drawable.ic_l42, true));
        stickers.add(new Sticker(false, R.drawable.ic_l48, true));

        stickers.add(new Sticker(false, R.drawable.ic_l4, true));
        stickers.add(new Sticker(false, R.drawable.ic_l5, true));
        stickers.add(new Sticker(false, R.drawable.ic_l6, true));
        stickers.add(new Sticker(false, R.drawable.ic_l7, true));


        stickers.add(new Sticker(false, R.drawable.ic_l11, true));
        stickers.add(new Sticker(true, R.drawable.ic_l12, true));
        stickers.add(new Sticker(true, R.drawable.ic_l50, true));
        stickers.add(new Sticker(true, R.drawable.ic_l51, true));

        stickers.add(new Sticker(true, R.drawable.ic_l19, true));
        stickers.add(new Sticker(true, R.drawable.ic_l20, true));
        stickers.add(new Sticker(true, R.drawable.ic_l22, true));

        stickers.add(new Sticker(true, R.drawable.ic_l1, true));
        stickers.add(new Sticker(true, R.drawable.ic_l15, true));

        stickers.add(new Sticker(true, R.drawable.ic_l2, true));
        stickers.add(new Sticker(true, R.drawable.ic_l14, true));
        stickers.add(new Sticker(true, R.drawable.ic_l26, true));
        stickers.add(new Sticker(true, R.drawable.ic_l28, true));

        stickers.add(new Sticker(true, R.drawable.ic_l29, true));
        stickers.add(new Sticker(true, R.drawable.ic_l31, true));

        stickers.add(new Sticker(true, R.drawable.ic_l43, true));
        stickers.add(new Sticker(true, R.drawable.ic_l44, true));
        stickers.add(new Sticker(true, R.drawable.ic_l45, true));
        stickers.add(new Sticker(true, R.drawable.ic_l46, true));
        stickers.add(new Sticker(true, R.drawable.ic_l47, true));

        stickers.add(new Sticker(true, R.drawable.ic_l8, true));
        stickers.add(new Sticker(true, R.drawable.ic_l9, true));
        stickers.add(new Sticker(true, R.drawable.ic_l10, true));



        // The adapter reads the outer stickers field rather than a copy, so the list has to be
        // filled before the adapter is attached.
        StickerAdapter stickerAdapter = new StickerAdapter();
        rvEmoji.setAdapter(stickerAdapter);



    }

    /**
     * A plain holder for one grid cell: whether it is locked behind premium, its drawable
     * resource, and whether tapping it opens the glow editor.
     */
    public class Sticker {
        public boolean premium;
        public int drawableId;
        public boolean hasLineEditor;

        public Sticker(boolean premium, int drawableId, boolean hasLineEditor) {
            this.premium = premium;
            this.drawableId = drawableId;
            this.hasLineEditor = hasLineEditor;
        }

        public boolean isPremium() {
            return premium;
        }
    }

    /**
     * Binds each list entry to a row_sticker cell, one cell per entry in stickers.
     */
    public class StickerAdapter extends RecyclerView.Adapter {

        @Override
        public int getItemCount() {
            return stickers.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            StickerViewHolder viewHolder = (StickerViewHolder) holder;

            Sticker sticker = stickers.get(position);

            // ImageView.setColorFilter with a colour uses SRC_ATOP, so every preview is drawn flat
            // white whatever colours the drawable holds.
            viewHolder.image.setImageResource(sticker.drawableId);
            viewHolder.image.setColorFilter(getResources().getColor(R.color.white));

            // The badge shows only when the user is not premium and the item is. Both branches set
            // visibility because recycled holders keep whatever state the previous item left.
            if (!premiumHelper.isPremium() && sticker.isPremium()) {
                viewHolder.premiumBadge.setVisibility(View.VISIBLE);
            } else {
                viewHolder.premiumBadge.setVisibility(View.GONE);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_sticker, parent, false);
            return new StickerViewHolder(view);
        }

        public class StickerViewHolder extends RecyclerView.ViewHolder {

            public ImageView image;
            public RelativeLayout premiumBadge;

            public StickerViewHolder(@NonNull View itemView) {
                super(itemView);

                // Views are looked up once per holder and reused across every later bind.
                image = itemView.findViewById(R.id.imgSticker);
                premiumBadge = itemView.findViewById(R.id.rlPremium);
                // The listener is set once per holder, so it reads getAdapterPosition at tap time
                // to find the item the recycled holder currently shows.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // With no listener set, a tap opens neither dialog and only dismiss() runs.
                        if (listener != null) {
                            // A locked item opens the purchase dialog instead of the editor.
                            if (!premiumHelper.isPremium() && stickers.get(getAdapterPosition()).premium) {
                                PremiumDialog premiumDialog = new PremiumDialog();
                                premiumDialog.show(getFragmentManager(), "PremiumDialogFragment");
                            } else {
                                Sticker sticker = stickers.get(getAdapterPosition());
                                if (sticker.hasLineEditor) {
                                    showLineDialog(sticker.drawableId);
                                } else {
                                    // Passes tint 0, which is fully transparent black, as the
                                    // colour for the SRC_IN tint.
                                    listener.onBitmapReady(createTintedBitmap(context, sticker.drawableId, 0));
                                }
                            }
                        }
                        // Runs on every tap, including the branches that open another dialog. The
                        // picker closes either way, and the glow result arrives later through
                        // onGlowChanged using the stored context and listener.
                        dismiss();
                    }
                });

            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept so the static createTintedBitmap can resolve drawables after the user picks a
        // colour.
        this.context = context;
    }
    /**
     * Loads a drawable and returns it as a bitmap. Vector drawables are rasterised at their
     * intrinsic size with the tint applied, and any other drawable type throws
     * IllegalArgumentException. mutate() gives this drawable its own state, so the tint does not
     * spread to other users of the same resource.
     */
    public static Bitmap createTintedBitmap(Context context, int drawableResId, int tintColor) {
        // Get the drawable from resources
        Drawable drawable = AppCompatResources.getDrawable(context, drawableResId).mutate();

        // Apply tint to the drawable
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawable.setTint(tintColor);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // SRC_IN keeps the drawable's alpha shape and replaces its colour with the tint.
                // On API 21 and 22 the default tint mode applies instead.
                drawable.setTintMode(PorterDuff.Mode.SRC_IN);
            }
        }

        // Convert drawable to bitmap
        if (drawable instanceof BitmapDrawable) {
            // Returns the drawable's backing bitmap as is, with no drawing step.
            return ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable instanceof VectorDrawableCompat || drawable instanceof VectorDrawable) {
            // Intrinsic size is already in pixels for the device density. The drawable is then
            // drawn onto a transparent ARGB_8888 canvas of exactly that size.
            Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } else {
            throw new IllegalArgumentException("unsupported drawable type");
        }
    }
    @Override
    public void onGlowChanged(int drawableId, int glowColor, float highlight) {
        // Worked example: a highlight of 0 gives white, 1 gives glowColor, and 0.5 gives each
        // channel halfway between them.
        ArgbEvaluator evaluator = new ArgbEvaluator();
        // The sticker's tint comes from highlight blended between opaque white and glowColor. The
        // cast assumes evaluate returns a boxed int.
        int color = (Integer) evaluator.evaluate(highlight, Color.WHITE, glowColor);

        // Convert drawable to bitmap
        Bitmap sourceBitmap = createTintedBitmap(context, drawableId, color);

        // Create alpha bitmap for blur operation
        Bitmap alpha = sourceBitmap.extractAlpha();

        // Create a new result bitmap with padding
        int padding = 80;
        // With padding 80, a 100×100 source gives a 180×180 result. The sticker is drawn at offset
        // 40,40, which leaves a 40px margin on every side for the halo.
        Bitmap resultBitmap = Bitmap.createBitmap(
                sourceBitmap.getWidth() + padding,
                sourceBitmap.getHeight() + padding,
                Bitmap.Config.ARGB_8888);

        // The canvas draws into resultBitmap, which starts fully transparent.
        Canvas canvas = new Canvas(resultBitmap);

        // Paint settings
        Paint paint = new Paint();
        // extractAlpha returns an alpha-only bitmap, and drawing one takes its colour from the
        // paint. So this colour becomes the halo's colour.
        paint.setColor(glowColor);
        // OUTER blurs only outside the alpha shape, so the glow never covers the sticker itself.
        // The glow takes glowColor, while the body keeps the blended tint.
        paint.setMaskFilter(new BlurMaskFilter(padding / 2, BlurMaskFilter.Blur.OUTER));

        // Draw the blurred alpha bitmap multiple times to create a stronger glow
        for (int i = 0; i < 4; i++) {
            // Each pass stacks the same blurred halo, so partly transparent blur pixels build up
            // opacity and the glow gets stronger over four passes. The offset of padding/2 matches
            // the blur radius, so the halo fits inside the margin.
            canvas.drawBitmap(alpha, padding / 2, padding / 2, paint);
        }

        // Draw the original drawable over the blur
        canvas.drawBitmap(sourceBitmap, padding / 2, padding / 2, null);

        // Hands over the padded, glowing bitmap. Its size is the source size plus 80 in each
        // dimension.
        listener.onBitmapReady(resultBitmap);

    }
}
