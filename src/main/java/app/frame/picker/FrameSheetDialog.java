/*
 * Shows a bottom sheet with a four-column grid of frame drawables and delivers a finished frame
 * bitmap to an OnBitmapReadyListener. Premium items get a badge when the user has no premium.
 * Tapping a locked item opens PremiumDialog. Otherwise a customizable item opens
 * FrameDialogFragment, with this sheet as its color listener, and any other item is tinted
 * directly. onColorChanged turns the returned color and blend into a tinted, glowing bitmap and
 * passes it to the listener. The sheet dismisses itself after every tap, and with no listener set
 * a tap only closes it.
 */
package app.frame.picker;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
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

import androidx.appcompat.content.res.AppCompatResources;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.ArgbEvaluator;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.dallerex.neon.photoeditor.util.PremiumManager;
import ui.purchase.PremiumDialog;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.dallerex.neon.photoeditor.texttophoto.scribble.glowing.lightbrush.R;

import java.util.ArrayList;

public class FrameSheetDialog extends BottomSheetDialogFragment implements FrameDialogFragment.OnColorChangedListener {
/**
 * This context is stored in onAttach and passed to createTintedBitmap when a bitmap is built.
 */
public Context context;
public PremiumManager premiumManager;

/**
 * Receives the finished bitmap and is set through setListener. The tap handler checks it for null,
 * but onColorChanged uses it without a check.
 */
public OnBitmapReadyListener listener;


    /**
     * The list order is the grid order, and adapter positions index straight into this list.
     */
    public ArrayList<FrameItem> frameItems;

@Override
public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        }

/**
 * The content is built here instead of in onCreateView. The view's parent, which is the sheet
 * container, exists only after setContentView, so the layout params are read after that call.
 */
@SuppressLint ("RestrictedApi")
@Override
public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        @SuppressLint("InflateParams") View view = View.inflate(getContext(), R.layout.fragment_frame, null);

        premiumManager = new PremiumManager(getActivity());

        dialog.setContentView(view);

        // The container's CoordinatorLayout params carry the BottomSheetBehavior, which is used to
        // register the hide callback.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) ((View) view.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();

        if (behavior != null && behavior instanceof BottomSheetBehavior) {
        ((BottomSheetBehavior) behavior).addBottomSheetCallback(bottomSheetCallback);
        }

        ((View) view.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));

        RecyclerView rvEmoji = (RecyclerView) view.findViewById(R.id.rvEmoji);

        // The grid has four columns; the RecyclerView id is reused from a sticker layout.
        rvEmoji.setLayoutManager(new GridLayoutManager(getActivity(), 4));

        frameItems = new ArrayList<>();

        // The first 14 entries are free and the last 12 are premium.
        addFrameItem(false, R.drawable.ic_f1);
        addFrameItem(false, R.drawable.ic_f4);
    addFrameItem(false, R.drawable.ic_f5);
    addFrameItem(false, R.drawable.ic_f6);
    addFrameItem(false, R.drawable.ic_f7);
    addFrameItem(false, R.drawable.ic_f9);
    addFrameItem(false, R.drawable.ic_f11);
    addFrameItem(false, R.drawable.ic_f12);
    addFrameItem(false, R.drawable.ic_f13);
    addFrameItem(false, R.drawable.ic_f14);
    addFrameItem(false, R.drawable.ic_f17);
    addFrameItem(false, R.drawable.ic_f18);
    addFrameItem(false, R.drawable.ic_f21);
    addFrameItem(false, R.drawable.ic_f22);
    addFrameItem(true, R.drawable.ic_f2);
    addFrameItem(true, R.drawable.ic_f3);
    addFrameItem(true, R.drawable.ic_f8);
    addFrameItem(true, R.drawable.ic_f10);
    addFrameItem(true, R.drawable.ic_f15);
    addFrameItem(true, R.drawable.ic_f16);
    addFrameItem(true, R.drawable.ic_f19);
    addFrameItem(true, R.drawable.ic_f20);
    addFrameItem(true, R.drawable.ic_f23);
    addFrameItem(true, R.drawable.ic_f24);
    addFrameItem(true, R.drawable.ic_f25);
    addFrameItem(true, R.drawable.ic_f26);

        FrameAdapter adapter = new FrameAdapter();
        rvEmoji.setAdapter(adapter);
        }

private void addFrameItem(boolean premium, int drawableRes) {
        // Every item is created with customizable set to true, so a tap on an unlocked item opens
        // FrameDialogFragment.
        frameItems.add(new FrameItem(premium, drawableRes, true));
        }

public BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
@Override
public void onStateChanged(View view, int newState) {
        // A sheet dragged fully hidden is dismissed, so the fragment is removed instead of staying
        // with no visible sheet.
        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
        dismiss();
        }
        }

@Override
public void onSlide(View view, float slideOffset) {

        }
        };

/**
 * Grid entry: a drawable resource, a premium flag checked against PremiumManager, and a flag that
 * chooses between the customize dialog and direct tinting.
 */
public class FrameItem {

    public boolean premium;
    public int drawableRes;
    public boolean customizable;

    public FrameItem(boolean premium, int drawableRes, boolean customizable) {
        this.premium = premium;
        this.drawableRes = drawableRes;
        this.customizable = customizable;
    }

    public boolean isPremium() {
        return premium;
    }
}

/**
 * Binds rows from the enclosing sheet's frameItems and reads the sheet's premiumManager and
 * listener.
 */
public class FrameAdapter extends RecyclerView.Adapter {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_sticker, viewGroup, false);
        return new StickerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StickerViewHolder stickerViewHolder = (StickerViewHolder) holder;
        FrameItem frameItem = frameItems.get(position);
        stickerViewHolder.imageView.setImageResource(frameItem.drawableRes);
        // Every thumbnail is shown white, whatever colors the drawable has.
        stickerViewHolder.imageView.setColorFilter(getResources().getColor(R.color.white));
        // The badge shows only for premium items when the user lacks premium. Both branches set
        // visibility because recycled holders keep their last state.
        if (!premiumManager.isPremium() && frameItem.isPremium()) {
            stickerViewHolder.premiumBadge.setVisibility(View.VISIBLE);
        } else {
            stickerViewHolder.premiumBadge.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return frameItems.size();
    }

    public class StickerViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public RelativeLayout premiumBadge;

        public StickerViewHolder(final View itemView) {
            super(itemView);

            imageView = (ImageView) itemView.findViewById(R.id.imgSticker);
            premiumBadge = (RelativeLayout) itemView.findViewById(R.id.rlPremium);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // getAdapterPosition is read again on each access, so all lookups use the
                        // holder's current position.
                        if (!premiumManager.isPremium() && frameItems.get(getAdapterPosition()).premium) {
                            PremiumDialog premiumDialog = new PremiumDialog();
                            premiumDialog.show(getFragmentManager(), "PremiumDialogFragment");
                        } else {
                            if (frameItems.get(getAdapterPosition()).customizable) {
                                showFrameDialog(frameItems.get(getAdapterPosition()).drawableRes);
                            } else {
                                Bitmap bitmap = createTintedBitmap(context, frameItems.get(getAdapterPosition()).drawableRes, 0);
                                listener.onFrameReady(bitmap);
                            }
                        }

                    }

                    // This runs on every tap, including right after PremiumDialog or
                    // FrameDialogFragment is shown; those dialogs were already handed to the
                    // fragment manager.
                    dismiss();
                }
            });
        }
    }
}

/**
 * The id is stored under the key FrameDialogFragment reads. setListener(this) points that
 * fragment's static listener at this sheet, so onColorChanged receives the result.
 */
public final void showFrameDialog(int drawableId) {
        FrameDialogFragment frameDialogFragment = new FrameDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("drawableId", drawableId);
        frameDialogFragment.setArguments(bundle);
        frameDialogFragment.setListener(this);
        frameDialogFragment.show(getFragmentManager(), "FrameDialogFragment");
        }

@Override
public void onViewCreated(View view, Bundle bundle) {
        }

public void setListener(OnBitmapReadyListener listener) {
        this.listener = listener;
        }

/**
 * Tints with SRC_IN, so the drawable's shape is kept and its color replaced. A bitmap drawable
 * returns its own bitmap, a vector drawable is rasterized at its intrinsic size, and any other
 * type throws IllegalArgumentException.
 */
public static Bitmap createTintedBitmap(Context context, int drawableResId, int color) {
        Drawable drawable = AppCompatResources.getDrawable(context, drawableResId).mutate();
        drawable.setTint(color);
        drawable.setTintMode(PorterDuff.Mode.SRC_IN);
        if (drawable instanceof BitmapDrawable) {
        return ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable instanceof VectorDrawableCompat || drawable instanceof VectorDrawable) {
        Bitmap bitmap = android.graphics.Bitmap.createBitmap(
        drawable.getIntrinsicWidth(),
        drawable.getIntrinsicHeight(),
        android.graphics.Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
        } else {
        throw new IllegalArgumentException("unsupported drawable type");
        }
        }

@Override
public void onColorChanged(int drawableId, int selectedColor, float highlight) {
    // This is the same blend as the preview: highlight 0 gives a white body and 1 gives the full
    // selected color.
    final int tintColor = (Integer) new ArgbEvaluator().evaluate(highlight, Color.WHITE, selectedColor);
    Bitmap tintedBitmap = createTintedBitmap(context, drawableId, tintColor);
    int outlineColor = selectedColor;
    Bitmap extractAlpha = tintedBitmap.extractAlpha();
    float glowSize = 40.0f;

    // glowSize of padding on each side leaves room for the blur: a 200x100 frame becomes 280x180.
    Bitmap finalBitmap = android.graphics.Bitmap.createBitmap(
            tintedBitmap.getWidth() + (int) (glowSize * 2),
            tintedBitmap.getHeight() + (int) (glowSize * 2),
            android.graphics.Bitmap.Config.ARGB_8888);

    Canvas canvas = new Canvas(finalBitmap);
    Paint paint = new Paint();
    paint.setColor(outlineColor);
    paint.setMaskFilter(new BlurMaskFilter(glowSize, BlurMaskFilter.Blur.OUTER));
    // An offset of 40 centers the shape inside the padding, so its glow spreads evenly on all
    // sides.
    int offset = (int) glowSize;
    // There are four glow passes here against two in the preview, so the delivered glow is denser
    // than the one the user saw.
    canvas.drawBitmap(extractAlpha, offset, offset, paint);
    canvas.drawBitmap(extractAlpha, offset, offset, paint);
    canvas.drawBitmap(extractAlpha, offset, offset, paint);
    canvas.drawBitmap(extractAlpha, offset, offset, paint);
    // The unblurred tinted shape is drawn last, on top of its glow.
    canvas.drawBitmap(tintedBitmap, offset, offset, null);

    // The listener must be set before a color is confirmed, because this call has no null check.
    listener.onFrameReady(finalBitmap);
}

/**
 * Receives the bitmap of the chosen frame
 */
public interface OnBitmapReadyListener {

    /**
     * Called with the finished frame bitmap
     */
    void onFrameReady(Bitmap bitmap);
    }
    }
