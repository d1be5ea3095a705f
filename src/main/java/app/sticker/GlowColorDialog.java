/*
 * Shows a bottom-anchored, full-screen dialog that previews one drawable with a neon glow and lets
 * the user pick the glow colour and a highlight level. Colour taps from the horizontal swatch list
 * and releases of the seek bar both feed the shared color and highlight fields, and each one
 * re-runs updateGlow to rebuild the preview bitmap. The drawable resource comes from the
 * "drawableId" argument. Pressing done hands the drawable id, colour and highlight to the static
 * listener, then closes the dialog.
 */
package app.sticker;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.ArgbEvaluator;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import app.crop.model.ColorSwatch;
import app.colorpicker.ColorPickerAdapter;

import androidx.fragment.app.DialogFragment;

import com.dallerex.neon.photoeditor.texttophoto.scribble.glowing.lightbrush.R;

public class GlowColorDialog extends DialogFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Static, so setListener on any instance replaces the listener seen by every dialog of this
     * class.
     */
    public static OnGlowChangedListener listener;
    public SeekBar seekBar;
    public RecyclerView colorList;
    public ImageView doneButton;
    public ImageView closeButton;
    public ImageView previewImage;
    public int drawableId;
    public int color = 0;
    /**
     * Blend weight between white and the chosen colour. It starts at 0, so the first preview draws
     * the shape white with a pink halo until the seek bar is moved.
     */
    public float highlight = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Window features must be requested before the dialog gets its content, which is why this
        // runs before the layout is inflated.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCanceledOnTouchOutside(false);

        View view = inflater.inflate(R.layout.fragment_line_dialog, container, false);

        if (getArguments() != null) {
            drawableId = getArguments().getInt("drawableId");
            AppCompatResources.getDrawable(getActivity(), drawableId);
        }

        seekBar = (SeekBar) view.findViewById(R.id.sbHighLight);
        previewImage = (ImageView) view.findViewById(R.id.ivImage);
        doneButton = (ImageView) view.findViewById(R.id.ivDone);
        closeButton = (ImageView) view.findViewById(R.id.ivClose);
        colorList = (RecyclerView) view.findViewById(R.id.rvColor);
        doneButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        // horizontal, not reversed
        colorList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        colorList.setHasFixedSize(true);

        // Default glow colour before the user picks a swatch.
        color = getResources().getColor(R.color.pink330_color_picker);

        // Draws the first preview immediately, using drawableId from the arguments, so the image
        // is not empty before any input.
        updateGlow();

        ColorPickerAdapter adapter = new ColorPickerAdapter(getActivity());
        adapter.listener = new ColorPickerAdapter.OnColorSelectedListener() {
            @Override
            public void onColorSelected(ColorSwatch swatch) {
                // Only the colour changes here. The highlight already chosen on the seek bar is
                // kept.
                GlowColorDialog.this.color = swatch.color;
                updateGlow();
            }
        };

        colorList.setAdapter(adapter);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // same as the super call
        super.onActivityCreated(savedInstanceState);
        // The window animation style is set on the dialog's window attributes.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // The window fills the screen and its content sits at the bottom.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    public void setListener(OnGlowChangedListener listener) {
        this.listener = listener;
    }

    public void updateGlow() {
        ArgbEvaluator evaluator = new ArgbEvaluator();
        // A fraction of 0 gives white and 1 gives the chosen colour. For example, highlight 0.75
        // tints the shape three quarters of the way from white toward the swatch colour.
        int highlightColor = (int) evaluator.evaluate(highlight, Color.WHITE, this.color);

        // mutate keeps the tint on this drawable instance, so other users of the same resource are
        // not tinted.
        Drawable inputDrawable = AppCompatResources.getDrawable(getActivity(), drawableId).mutate();
        inputDrawable.setTint(highlightColor);
        inputDrawable.setTintMode(PorterDuff.Mode.SRC_IN);

        Bitmap tintedBitmap = null;
        if (inputDrawable instanceof BitmapDrawable) {
            tintedBitmap = ((BitmapDrawable) inputDrawable).getBitmap();
        } else if (inputDrawable instanceof VectorDrawableCompat || inputDrawable instanceof VectorDrawable) {
            // Vector drawables have no backing bitmap, so they are rasterised at their intrinsic
            // size with the tint applied.
            tintedBitmap = Bitmap.createBitmap(inputDrawable.getIntrinsicWidth(), inputDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(tintedBitmap);
            inputDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            inputDrawable.draw(canvas);
        } else {
            throw new IllegalArgumentException("unsupported drawable type");
        }

        // Extra pixels added to each dimension. Half of it, 40 pixels, pads each side and also
        // serves as the blur radius, so the outer glow fits inside the bitmap. For example, a
        // 100×100 shape gives a 180×180 result.
        final int buffer = 80;
        // The halo uses the pure chosen colour, not the blended highlight colour that the shape
        // itself carries.
        final int glowColor = color;
        // The alpha-only copy gives the shape's silhouette, so the mask blur paints just the halo
        // in the paint colour.
        Bitmap alphaBitmap = tintedBitmap.extractAlpha();
        Bitmap resultBitmap = Bitmap.createBitmap(tintedBitmap.getWidth() + buffer, tintedBitmap.getHeight() + buffer, Bitmap.Config.ARGB_8888);

        // blurred outer glow around the shape, drawn twice, then the tinted shape on top
        Canvas canvas = new Canvas(resultBitmap);
        Paint paint = new Paint();
        paint.setColor(glowColor);
        paint.setMaskFilter(new BlurMaskFilter(buffer / 2, BlurMaskFilter.Blur.OUTER));
        canvas.drawBitmap(alphaBitmap, buffer / 2, buffer / 2, paint);
        // Drawing the same halo a second time composites over the first, which makes the glow
        // denser.
        canvas.drawBitmap(alphaBitmap, buffer / 2, buffer / 2, paint);
        canvas.drawBitmap(tintedBitmap, buffer / 2, buffer / 2, null);

        previewImage.setImageBitmap(resultBitmap);
    }

    @Override
    public void onClick(View v) {
        if (v == doneButton) {
            // The highlight value sent here comes from the last seek bar change, even if the
            // preview was not redrawn for it.
            listener.onGlowChanged(drawableId, color, highlight);
            dismiss();
        }

        if (v == closeButton) {
            dismiss();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar.getId() == R.id.sbHighLight) {
            // The value is inverted: for progress 25, highlight is (100 − 25) / 100 = 0.75, and
            // higher progress moves the shape toward white.
            this.highlight = (100 - progress) / 100f;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The preview is rebuilt only when the drag ends, not on every progress step, because each
        // rebuild allocates and blurs new bitmaps.
        updateGlow();
    }

    public interface OnGlowChangedListener {
        void onGlowChanged(int drawableId, int glowColor, float highlightIntensity);
    }
}
