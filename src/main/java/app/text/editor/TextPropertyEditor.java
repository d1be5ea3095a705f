/*
 * Shows a full-screen editor that styles text received in a TextStyle argument, with a colour
 * strip, a font strip and a glow seek bar. Each choice updates the fields text, textColor,
 * typeface, gravity and glowFraction, and applyStyle redraws two stacked previews from them. The
 * sharp preview is filled with a colour blended between white and textColor by glowFraction. The
 * blurred preview uses textColor under a mask blur. Done reports the style, with the blended
 * colour as the background value, to TextEditListener and closes.
 */
package app.text.editor;

import android.app.Dialog;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.vectordrawable.graphics.drawable.ArgbEvaluator;

import app.crop.model.FontSettings;
import app.crop.model.ColorSwatch;
import app.crop.model.TextStyle;
import app.crop.colorpicker.ColorPickerAdapter;
import ui.purchase.PremiumDialog;
import com.dallerex.neon.photoeditor.util.PremiumManager;

import com.dallerex.neon.photoeditor.texttophoto.scribble.glowing.lightbrush.R;

public class TextPropertyEditor extends DialogFragment implements SeekBar.OnSeekBarChangeListener {

    public TextView blurPreview;
    public TextView textPreview;

    public RecyclerView colorRecycler;
    public RecyclerView fontRecycler;

    public ImageView doneButton;
    public ImageView backButton;

    public SeekBar glowSeekBar;

    public PremiumManager premiumManager;

    /**
     * These hold the working copy of the style. They are seeded from the arguments, changed by
     * colour, font and glow input, rendered by applyStyle and reported on Done.
     */
    public String text;
    public int textColor;
    /**
     * This is the blend position from white (0) to textColor (1). It starts at 0, so until the bar
     * reports a change the fill colour is plain white.
     */
    public float glowFraction = 0;
    public Typeface typeface;
    public int gravity;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_text_property_editor, container, false);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();


        premiumManager =new PremiumManager(activity);
        blurPreview = (TextView) v.findViewById(R.id.tvBlurText);
        textPreview = (TextView) v.findViewById(R.id.tvText);
        doneButton = (ImageView) v.findViewById(R.id.ivDone);
        backButton = (ImageView) v.findViewById(R.id.ivBack);
        glowSeekBar = (SeekBar) v.findViewById(R.id.sbHighLight);
        glowSeekBar.setOnSeekBarChangeListener(this);

        colorRecycler = (RecyclerView) v.findViewById(R.id.add_text_color_picker_recycler_view);
        // horizontal, not reversed
        colorRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        // Marks the colour strip's size as independent of its content, so adapter changes do not
        // re-measure it.
        colorRecycler.setHasFixedSize(true);
        ColorPickerAdapter colorAdapter = new ColorPickerAdapter(activity);
        colorAdapter.listener = new ColorPickerAdapter.OnColorSelectedListener() {
            @Override
            public void onColorSelected(ColorSwatch colorSwatch) {
                textColor = colorSwatch.color;
                // A colour tap applies immediately; no further confirmation is needed.
                applyStyle();
            }
        };
        colorRecycler.setAdapter(colorAdapter);

        fontRecycler = (RecyclerView) v.findViewById(R.id.font_family_recycler_view);
        fontRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        FontAdapter fontAdapter= new FontAdapter(activity);
        fontAdapter.fontSelectedListener = new FontAdapter.OnFontSelectedListener() {
            @Override
            public void onFontSelected(FontSettings fontSettings, FontAdapter adapter) {
                // This mirrors FontAdapter's gate. A blocked custom font opens the purchase dialog
                // and leaves typeface unchanged.
                if(!premiumManager.isPremium() && fontSettings.custom) {
                    new PremiumDialog()
                            .show(getFragmentManager(), "PremiumDialogFragment");
                }
                else {
                    typeface = fontSettings.typeface;
                    applyStyle();
                }
            }
        };
        fontRecycler.setAdapter(fontAdapter);

        // The style's backgroundColor is not read here, because Done derives its own from the glow
        // setting.
        TextStyle textStyle=(TextStyle) getArguments().getSerializable("extra_input_text");

        if (textStyle != null) {
            text = textStyle.text;
            textColor = textStyle.textColor;
            typeface = textStyle.typeface;
            gravity = textStyle.gravity;
        }
        // This must run after the views are found and the fields are seeded, since it writes into
        // both previews. With no TextStyle, textColor is 0, which is transparent.
        applyStyle();



        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Nothing is reported for empty text or a missing listener, and dismiss() runs either
                // way. lightColor is recomputed from the current glowFraction so it matches the
                // preview, then sent as backgroundColor.
                if (!TextUtils.isEmpty(text) && editListener != null) {
                        int lightColor = (int) new ArgbEvaluator().evaluate(glowFraction, Color.WHITE, textColor);
                            editListener.onTextEdited(text, textColor, lightColor, typeface, gravity);
                }
                TextPropertyEditor.this.dismiss();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextPropertyEditor.this.dismiss();
            }
        });

    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar.getId()==R.id.sbHighLight){
            // The mapping is inverted: for progress 0 to 100, progress 0 gives fraction 1 (full
            // textColor) and 100 gives 0 (white). Progress 30 gives 0.7, which is 70% of the way
            // from white. Only the field changes here; the preview is redrawn when the thumb is
            // released.
            glowFraction = (100 -progress) / 100f;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        applyStyle();
    }

    /**
     * Callback on text is created
     */
    public interface TextEditListener {
        void onTextEdited(String text, int textColor,int backgroundColor,Typeface typeface,int gravity);
    }

    public TextEditListener editListener ;
    public void setEditListener(TextEditListener editListener) {
        this.editListener= editListener;
    }

    public void applyStyle(){

        // ArgbEvaluator blends each channel: fraction 0 yields white, and fraction 1 yields
        // textColor exactly.
        int lightColor = (int) new ArgbEvaluator().evaluate(glowFraction, Color.WHITE, textColor);

        textPreview.setText(text);
        textPreview.setTextColor(lightColor);
        textPreview.setTypeface(typeface);
        // The sharp text is filled with the blended colour and ringed by a 15-pixel shadow in the
        // pure textColor.
        textPreview.setShadowLayer(15,0,0,textColor);
        textPreview.setGravity(gravity);

        blurPreview.setText(text);
        blurPreview.setTextColor(textColor);
        blurPreview.setTypeface(typeface);
        blurPreview.setGravity(gravity);
        blurPreview.setShadowLayer(15,0,0,textColor);

        // BlurMaskFilter is not drawn under hardware acceleration, so this view uses a software
        // layer. The version check guards setLayerType, which needs API 11.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            blurPreview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // The blur radius tracks the text size: 48 px text gives a 16 px blur. The size is read
        // from textPreview, so the two previews are expected to share it.
        float blurRadius = textPreview.getTextSize() / 3;
        BlurMaskFilter blurMaskFilter = new BlurMaskFilter( blurRadius , BlurMaskFilter.Blur.NORMAL);
        blurPreview.getPaint().setMaskFilter(blurMaskFilter);
        blurPreview.setVisibility(View.VISIBLE);
    }


    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            // On every start the window fills the screen and drops its default background,
            // matching AddTextDialog beneath it.
            dialog.getWindow().setLayout(width, height);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

    }
}
