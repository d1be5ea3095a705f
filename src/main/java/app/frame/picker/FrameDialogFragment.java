/*
 * Shows a full-screen, bottom-anchored dialog that previews one frame drawable with a tint and a
 * glow, and reports the chosen settings. The drawable id comes from the arguments under
 * "drawableId". The color list sets selectedColor and the seek bar sets highlight, and both redraw
 * the preview through updatePreview. Pressing done hands drawableId, selectedColor and highlight
 * to the static listener and then dismisses. setListener has to be called before show, because
 * onClick calls the listener without a null check.
 */
package app.frame.picker;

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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.crop.model.ColorSwatch;
import app.colorpicker.ColorPickerAdapter;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.fragment.app.DialogFragment;
import androidx.vectordrawable.graphics.drawable.ArgbEvaluator;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;
import com.dallerex.neon.photoeditor.texttophoto.scribble.glowing.lightbrush.R;

public class FrameDialogFragment extends DialogFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

public ImageView ivDone;
public ImageView ivImage;
public ImageView ivClose;
public RecyclerView rvColor;
public SeekBar sbHighLight;
public int drawableId;
/**
 * Blend position from white toward selectedColor: 0 gives white and 1 gives the full color.
 * onProgressChanged sets it to (100 - progress) / 100, so progress 25 gives 0.75.
 */
public float highlight = 0;
/**
 * Static, so it is shared by every instance; setListener writes this one field.
 */
public static OnColorChangedListener listener;
public int selectedColor = 0;

@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container,
                         Bundle savedInstanceState) {

    // The no-title feature has to be requested before the content view is attached. The
    // transparent background leaves only the inflated layout's own background visible.
    getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    getDialog().setCanceledOnTouchOutside(false);

    View view = inflater.inflate(R.layout.fragment_frame_dialog, container, false);

    // drawableId must be set before the updatePreview call below, because that call loads the
    // drawable from it.
    if (getArguments() != null) {
        drawableId = getArguments().getInt("drawableId");
        AppCompatResources.getDrawable(getActivity(), drawableId);
    }

    sbHighLight = (SeekBar) view.findViewById(R.id.sbHighLight);
    ivImage = (ImageView) view.findViewById(R.id.ivImage);
    ivDone = (ImageView) view.findViewById(R.id.ivDone);
    ivClose = (ImageView) view.findViewById(R.id.ivClose);
    rvColor = (RecyclerView) view.findViewById(R.id.rvColor);

    ivDone.setOnClickListener(this);
    ivClose.setOnClickListener(this);
    sbHighLight.setOnSeekBarChangeListener(this);

    rvColor.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
    rvColor.setHasFixedSize(true);

    // The default color is set before the first render; this value is also what done reports if
    // the user picks no color.
    selectedColor = getResources().getColor(R.color.pink330_color_picker);

    // highlight is still 0 here, so the first preview shows a white body inside a glow of the
    // default color.
    updatePreview();

    ColorPickerAdapter colorAdapter = new ColorPickerAdapter(getActivity());

    // Each pick replaces the color and redraws at once, with no confirm step.
    colorAdapter.listener = new ColorPickerAdapter.OnColorSelectedListener() {
        @Override
        public void onColorSelected(ColorSwatch colorSwatch) {
            selectedColor = colorSwatch.color;
            updatePreview();
        }
    };
    rvColor.setAdapter(colorAdapter);

    return view;
}

@Override
public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The animation style is set here because the dialog window already exists by this point.
    getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
}

@Override
public void onStart() {
    super.onStart();

    Dialog dialog = getDialog();
    if (dialog != null) {
        // The window fills the screen and is anchored to the bottom. The null check covers the
        // case where the fragment is shown without a dialog.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
    }
}

public void setListener(OnColorChangedListener listener) {
    this.listener = listener;
}

public void updatePreview() {
    // The blend gives white at highlight 0 and selectedColor at highlight 1.
    final int tintColor = (Integer) new ArgbEvaluator().evaluate(highlight, Color.WHITE, selectedColor);
    Drawable drawable = AppCompatResources.getDrawable(getActivity(), drawableId).mutate();
    drawable.setTint(tintColor);
    // SRC_IN keeps the drawable's alpha shape and replaces all of its color with the tint.
    drawable.setTintMode(PorterDuff.Mode.SRC_IN);
    Bitmap bitmap;
    // A bitmap drawable hands back its own bitmap, and a vector drawable is rasterized at its
    // intrinsic size. Any other drawable type throws.
    if (drawable instanceof BitmapDrawable) {
        bitmap = ((BitmapDrawable) drawable).getBitmap();
    } else if (drawable instanceof VectorDrawableCompat || drawable instanceof VectorDrawable) {
        bitmap = android.graphics.Bitmap.createBitmap(
                drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                android.graphics.Bitmap.Config.ARGB_8888);
        Canvas drawableCanvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, drawableCanvas.getWidth(), drawableCanvas.getHeight());
        drawable.draw(drawableCanvas);
    } else {
        throw new IllegalArgumentException("unsupported drawable type");
    }
    int outlineColor = selectedColor;
    // The alpha-only mask is drawn with a colored paint and an OUTER blur, so the glow appears
    // only outside the shape's edges.
    Bitmap extractAlpha = bitmap.extractAlpha();
    float glowSize = 40.0f;
    // Padding of glowSize on every side keeps the blur from being clipped: a 200x100 drawable
    // becomes a 280x180 bitmap.
    Bitmap finalBitmap = android.graphics.Bitmap.createBitmap(
            bitmap.getWidth() + (int) (glowSize * 2),
            bitmap.getHeight() + (int) (glowSize * 2),
            android.graphics.Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(finalBitmap);
    Paint paint = new Paint();
    paint.setColor(outlineColor);
    paint.setMaskFilter(new BlurMaskFilter(glowSize, BlurMaskFilter.Blur.OUTER));
    // Each pass adds more glow, so two passes make it denser.
    canvas.drawBitmap(extractAlpha, glowSize, glowSize, paint);
    canvas.drawBitmap(extractAlpha, glowSize, glowSize, paint);
    // The tinted shape goes on top without blur, at the same 40 offset, so it lines up with its
    // glow.
    canvas.drawBitmap(bitmap, glowSize, glowSize, null);
    ivImage.setImageBitmap(finalBitmap);
}

@Override
public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    if (seekBar.getId() == R.id.sbHighLight) {
        // The bar is inverted: progress 25 gives value 75, which gives highlight 0.75. The preview
        // is not redrawn here.
        float value = 100 - progress;
        highlight = value / 100;
    }
}

@Override
public void onStartTrackingTouch(SeekBar seekBar) {

}

@Override
public void onStopTrackingTouch(SeekBar seekBar) {

    // The preview is redrawn once, when the drag is released, instead of on every progress step.
    updatePreview();
}

@Override
public void onClick(View v) {

    // Done reports the settings and closes the dialog; close only dismisses.
    if (v == ivDone) {
        listener.onColorChanged(drawableId, selectedColor, highlight);
        dismiss();
    }

    if (v == ivClose) {
        dismiss();
    }
}

/**
 * The listener receives the drawable id, the picked color and the blend fraction when done is
 * pressed.
 */
public interface OnColorChangedListener {

    void onColorChanged(int drawableId, int selectedColor, float highlight);
    }
    }
