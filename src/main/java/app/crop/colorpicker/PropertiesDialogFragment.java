/*
 * Bottom-anchored dialog where the user picks a colour and adjusts opacity, size, highlight and
 * radius. Opacity, size and radius changes go straight to PropertiesListener as the bars move. The
 * colour and highlight are only kept in fields and are reported together when Done is tapped,
 * after which the dialog closes. The colour list comes from ColorPickerAdapter, whose selection
 * callback only stores the swatch colour here.
 */
package app.crop.colorpicker;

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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.crop.model.ColorSwatch;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.vectordrawable.graphics.drawable.ArgbEvaluator;

import com.dallerex.neon.photoeditor.texttophoto.scribble.glowing.lightbrush.R;

public class PropertiesDialogFragment extends DialogFragment implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {


    /**
     * Optional; while it is null, bar changes are dropped and Done does nothing.
     */
    public PropertiesListener listener;
    public ImageView doneButton;
    public ImageView closeButton;
    /**
     * Blend weight for onDone, from 0 to 1; it stays 0 until the highlight bar moves, so if that
     * bar is never touched the reported colour is white.
     */
    public float highlight = 0.0f;
    /**
     * Starts as pink330 in onViewCreated, the colour the adapter first marks selected, so Done
     * without any tap reports that colour.
     */
    public int selectedColor;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Setting the window's animation style here, once the dialog exists, gives its window the
        // DialogAnimation enter and exit animations.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            // The window fills the screen with a transparent background, so only the inflated
            // layout's own drawing is visible.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_properties, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        RecyclerView colorListView = view.findViewById(R.id.rvColors);

        SeekBar opacitySeek = view.findViewById(R.id.sbOpacity);
        SeekBar sizeSeek = view.findViewById(R.id.sbSize);
        SeekBar highLightSeek = view.findViewById(R.id.sbHighLight);
        SeekBar radiusSeek = view.findViewById(R.id.sbRadius);
        doneButton = view.findViewById(R.id.ivDone);
        closeButton = view.findViewById(R.id.ivClose);

        doneButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        opacitySeek.setOnSeekBarChangeListener(this);
        sizeSeek.setOnSeekBarChangeListener(this);
        highLightSeek.setOnSeekBarChangeListener(this);
        radiusSeek.setOnSeekBarChangeListener(this);

        FragmentActivity activity = getActivity();
        colorListView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        colorListView.setHasFixedSize(true);
        selectedColor = getResources().getColor(R.color.pink330_color_picker);
        ColorPickerAdapter colorAdapter = new ColorPickerAdapter(activity);
        // Taps only update selectedColor; nothing reaches PropertiesListener until Done.
        colorAdapter.listener = new ColorPickerAdapter.OnColorSelectedListener() {
            @Override
            public void onColorSelected(ColorSwatch color) {
                selectedColor = color.color;
            }
        };

        colorListView.setAdapter(colorAdapter);
    }


    public void setListener(PropertiesListener listener) {
        this.listener = listener;
    }

    /**
     * fromUser is not checked, so progress changes made in code are forwarded too.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.sbOpacity:
                if (listener != null) {
                    listener.onOpacityChanged(progress);
                }
                break;
            case R.id.sbSize:
                if (listener != null) {
                    listener.onSizeChanged(progress);
                }
                break;
            case R.id.sbHighLight:
                // Inverts the bar into a 0-to-1 weight: progress 40 gives (100 - 40) / 100 = 0.6,
                // and progress 100 gives 0.
                highlight = ((100 - (float) progress)) / 100f;
                break;
            case R.id.sbRadius:
                if (listener != null) {
                    listener.onRadiusChanged(progress);
                }
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onClick(View view) {
        if (view == doneButton) {
            // Without a listener, Done neither reports nor reaches dismiss().
            if (listener != null) {
                // ArgbEvaluator blends each channel from white at 0 to selectedColor at 1, so with
                // highlight 0.6 the result lies 60 percent of the way toward selectedColor; the
                // blend and the raw colour are both reported.
                int colorWithAlpha = (Integer) new ArgbEvaluator().evaluate(highlight,
                        Color.WHITE, selectedColor);
                listener.onDone(colorWithAlpha, selectedColor);
                dismiss();
            }
        }
        // Close ignores the listener and dismisses without any callback.
        if (view == closeButton) {
            dismiss();
        }
    }

    public interface PropertiesListener {
        void onDone(int colorWithAlpha, int color);

        void onSizeChanged(int size);

        void onRadiusChanged(int radius);

        void onOpacityChanged(int opacity);
    }

}
