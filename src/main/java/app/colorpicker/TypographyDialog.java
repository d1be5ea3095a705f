/*
 * Shows a full-screen dialog that previews a drawable with a coloured glow and returns the chosen
 * drawable id, colour and highlight strength to a shared callback. onCreateView reads the drawable
 * id from the arguments, wires the seek bar, the buttons and a ColorPickerAdapter, then renders a
 * first preview. Swatch taps and the end of each seek-bar drag both rerender through
 * updateGlowPreview, which reads the selectedColor and highlight fields that those listeners
 * write. The done button passes these fields to the static callback, which setCallback fills, and
 * the close button only dismisses.
 */
package app.colorpicker;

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
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.ArgbEvaluator;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.dallerex.neon.photoeditor.texttophoto.scribble.glowing.lightbrush.R;

import app.crop.model.ColorSwatch;

public class TypographyDialog extends DialogFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    public int drawableId;
    public ImageView previewImage, doneButton, closeButton;
    public SeekBar highlightSeekBar;
    public RecyclerView colorRecycler;

    /**
     * Starts at 0, but onCreateView sets it to the same pink330 colour that the adapter marks as
     * selected first, so the preview and the list agree.
     */
    public int selectedColor = 0;
    /**
     * Blend fraction from 0 to 1 read by updateGlowPreview. It stays 0, a white tint, until the
     * seek bar reports a change.
     */
    public float highlight = 0;

    /**
     * Static, so one listener is shared by every instance of the dialog and outlives any single
     * one. setCallback writes it.
     */
    public static OnEffectAppliedListener callback;

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // The window fills the screen in both directions and is anchored to the bottom.
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(width, height);
            dialog.getWindow().setGravity(Gravity.BOTTOM);

        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Applies the enter and exit animation style to the dialog window.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
    }

    public void setCallback(OnEffectAppliedListener callback) {
        TypographyDialog.callback = callback;
    }

    public void updateGlowPreview() {

        // Blends from white toward the selected colour. A highlight of 0 gives white, 1 gives
        // the selected colour and 0.5 gives the midpoint.
        int glowColor = (Integer) new ArgbEvaluator().evaluate(highlight, Color.WHITE, selectedColor);

        // mutate gives this drawable its own state, so the tint below does not change other users
        // of the same resource.
        Drawable drawable = AppCompatResources.getDrawable(getActivity(), drawableId).mutate();

        drawable.setTint(glowColor);
        // SRC_IN keeps the drawable's own alpha and replaces its colours with glowColor.
        drawable.setTintMode(PorterDuff.Mode.SRC_IN);

        // Extract a bitmap from the drawable
        Bitmap bitmap = null;
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable instanceof VectorDrawableCompat || drawable instanceof VectorDrawable) {
            // A vector has no backing bitmap, so one is rendered at its intrinsic size. This draw
            // bakes in the tint set above.
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        } else {
            throw new IllegalArgumentException("unsupported drawable type");
        }

        Bitmap original = bitmap;

        // Extract the alpha from the source bitmap and draw it blurred in the
        // selected color onto a larger ARGB bitmap, then draw the original
        // bitmap on top. The blurred pass is repeated a few times to get a
        // more "glowy" emboss.

        Bitmap alpha = bitmap.extractAlpha();
        // The 80 px padding is twice the 40 px blur radius, leaving 40 px of room on every side.
        // For example, a 100x100 source becomes 180x180, with the source drawn at (40, 40).
        bitmap = Bitmap.createBitmap(original.getWidth() + 80,
                original.getHeight() + 80, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint p = new Paint();
        p.setColor(selectedColor);
        // OUTER draws only the blur that falls outside the shape. It uses selectedColor directly,
        // not the blended glowColor, so the halo keeps its full colour whatever the highlight.
        p.setMaskFilter(new BlurMaskFilter(40, BlurMaskFilter.Blur.OUTER));
        canvas.drawBitmap(alpha, 40, 40, p);
        canvas.drawBitmap(alpha, 40, 40, p);
        canvas.drawBitmap(alpha, 40, 40, p);
        // A null paint draws the original unchanged on top, covering the middle of the halo.
        canvas.drawBitmap(original, 40, 40, null);
        previewImage.setImageBitmap(bitmap);
    }

    public interface OnEffectAppliedListener {
        void onEffectApplied(int drawableId, int selectedColor, float highlight);
    }

    @Override
    public void onClick(View v) {
        if (v == doneButton) {
            // Sends the same values the current preview was drawn from.
            callback.onEffectApplied(drawableId, selectedColor, highlight);
            dismiss();
        }
        if (v == closeButton) {
            dismiss();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar.getId() == R.id.sbHighLight) {
            // Inverts the progress into highlight: 0 gives 1, 25 gives 0.75 and 100 gives 0. The
            // value is only stored here, and onStopTrackingTouch redraws, so bitmaps are rebuilt
            // once per drag rather than on every step.
            highlight = (100 - progress) / 100f;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        updateGlowPreview();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // requestFeature must be called before the dialog window receives its content, and
        // DialogFragment sets that content only from the view this method returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Only the done or close buttons end the dialog; touches outside it are ignored.
        getDialog().setCanceledOnTouchOutside(false);

        View view = inflater.inflate(R.layout.fragment_typography_dialog, container, false);

        // drawableId comes only from the "drawableId" argument.
        if (getArguments() != null) {
            drawableId = getArguments().getInt("drawableId");
            Drawable drawable = AppCompatResources.getDrawable(getActivity(), drawableId);
        }

        highlightSeekBar = view.findViewById(R.id.sbHighLight);
        previewImage = view.findViewById(R.id.ivImage);
        doneButton = view.findViewById(R.id.ivDone);
        closeButton = view.findViewById(R.id.ivClose);
        colorRecycler = view.findViewById(R.id.rvColor);

        doneButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        highlightSeekBar.setOnSeekBarChangeListener(this);
        colorRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        colorRecycler.setHasFixedSize(true);

        // Matches the first swatch, which the adapter marks as selected.
        selectedColor = getResources().getColor(R.color.pink330_color_picker);

        // Needs previewImage found and selectedColor set above. It runs with highlight still 0, so
        // the first preview uses a white-tinted body under a pink glow.
        updateGlowPreview();

        ColorPickerAdapter adapter = new ColorPickerAdapter(getActivity());
        // The listener is set after construction but before setAdapter, so taps on the list always
        // reach it.
        adapter.listener = new ColorPickerAdapter.OnColorSelectedListener() {
            @Override
            public void onColorSelected(ColorSwatch swatch) {
                // The highlight is kept, so only the colour of the preview changes.
                selectedColor = swatch.color;
                updateGlowPreview();
            }
        };
        colorRecycler.setAdapter(adapter);

        return view;
    }
}
