/*
 * Bottom-aligned full-window dialog with four sliders whose float values live in public fields
 * seeded by the constructor. onViewCreated turns those floats into slider positions,
 * onProgressChanged turns slider moves back into floats, and the done button copies them onto the
 * editor activity and reapplies its custom filter with them. Close dismisses without writing
 * anything back.
 */
package app.editor.filter;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.fragment.app.DialogFragment;

import com.dallerex.neon.photoeditor.ui.photoeditor.EffectProcessor;

import com.dallerex.neon.photoeditor.texttophoto.scribble.glowing.lightbrush.R;
import com.dallerex.neon.photoeditor.ui.editor.ImageEditorActivity;

public class FilterDialogFragment extends DialogFragment implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {
    public ImageView doneButton;
    public ImageView closeButton;
    public float brightness = 1;
    public float contrast = 1;
    public float saturation = 0.05f;
    public float temperature = 0.5f;
    public FilterDialogListener listener;

    /**
     * The system makes the dialog anew this way when it restores it; the fields keep their
     * defaults.
     */
    public FilterDialogFragment() {
    }

    /**
     * Arguments come in the same order that applyFilter takes them: temperature, contrast,
     * brightness, saturation.
     */
    public FilterDialogFragment(float temperature, float contrast, float brightness, float saturation) {
        this.brightness = brightness;
        this.temperature = temperature;
        this.contrast = contrast;
        this.saturation = saturation;
    }

    /**
     * The dialog's window exists only once the dialog is created, so it is sized here to fill the
     * screen, with a transparent background in place of the default dialog frame.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_custom_filter_dialog, container, false);
    }

    @Override
    public void onClick(View view) {
        if (view == doneButton) {
            // With no listener the tap is ignored and the dialog stays open. Because of the cast
            // below, the listener has to be an ImageEditorActivity.CustomFilterCallback.
            if (listener != null) {
                // Store the chosen values on the editor and apply the filter with them
                ImageEditorActivity.CustomFilterCallback callback = (ImageEditorActivity.CustomFilterCallback) listener;
                ImageEditorActivity activity = callback.activity;
                activity.customBrightness = brightness;
                activity.customTemperature = temperature;
                activity.customContrast = contrast;
                activity.customSaturation = saturation;
                ((EffectProcessor) activity.imageProcessor).filterRenderer.applyFilter(callback.filterType,
                        activity.customTemperature, activity.customContrast,
                        activity.customBrightness, activity.customSaturation);
                // Dismisses only after the filter has been applied with the new values.
                dismiss();
            }
        }
        // Leaves the activity's stored values unchanged, so slider moves made in this dialog are
        // not applied.
        if (view == closeButton)
            dismiss();

    }

    /**
     * Temperature and saturation divide progress by 100, contrast and brightness by 10, so
     * contrast progress 15 becomes 1.5 and temperature progress 50 becomes 0.5. Bars with any
     * other id are ignored.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.sbTemperature:
                temperature = progress / 100F;
                break;
            case R.id.sbContrast:
                contrast = progress / 10F;
                break;
            case R.id.sbBrightness:
                brightness = progress / 10F;
                break;
            case R.id.sbSaturate:
                saturation = progress / 100F;
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        SeekBar sbTemperature = view.findViewById(R.id.sbTemperature);
        SeekBar sbSaturation = view.findViewById(R.id.sbSaturate);
        SeekBar sbContrast = view.findViewById(R.id.sbContrast);
        SeekBar sbBrightness = view.findViewById(R.id.sbBrightness);

        doneButton = view.findViewById(R.id.ivDone);
        closeButton = view.findViewById(R.id.ivClose);
        // The cast to int truncates toward zero, so brightness 1.25 shows as progress 12 while the
        // field keeps 1.25 until that bar is dragged. The defaults give brightness and contrast
        // 10, saturation 5 and temperature 50.
        sbBrightness.setProgress((int) (brightness * 10));
        sbContrast.setProgress((int) (contrast * 10));
        sbSaturation.setProgress((int) (saturation * 100));
        sbTemperature.setProgress((int) (temperature * 100));

        closeButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);


        // Listeners are attached after the setProgress calls above, so those calls do not run
        // onProgressChanged and overwrite the fields with truncated values.
        sbTemperature.setOnSeekBarChangeListener(this);
        sbSaturation.setOnSeekBarChangeListener(this);
        sbContrast.setOnSeekBarChangeListener(this);
        sbBrightness.setOnSeekBarChangeListener(this);
    }

    public void setListener(FilterDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sets the window's enter and exit animation from the DialogAnimation style.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
    }

    public interface FilterDialogListener {
    }
}
