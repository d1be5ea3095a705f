/*
 * Holds a neon text's two colors and its other properties, and copies them onto a text view and
 * the glow view drawn behind it.
 */
package com.dallerex.neon.photoeditor.ui.photoeditor;

import android.graphics.BlurMaskFilter;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * The style of a neon text: color is the glow, newColor the text itself, and the values map holds
 * every property under its Key.
 */
public class TextSettings {
    public int color;
    public int newColor;
    public final Map<Key, Object> values = new HashMap<>();

    public enum Key {
        COLOR, NEW_COLOR, FONT_FAMILY, GRAVITY
    }

    /**
     * Styles the pair as the text styling preview does: the text in newColor with a glow shadow of
     * color, and behind it the glow view in color, blurred; typeface and gravity on both.
     */
    public void applyStyle(TextView textView, TextView glowTextView) {
        // A missing FONT_FAMILY gives null, which setTypeface treats as the default typeface.
        // Gravity is applied only when it is an Integer.
        Typeface typeface = (Typeface) values.get(Key.FONT_FAMILY);
        Object gravity = values.get(Key.GRAVITY);

        // The colors come from the color and newColor fields, not from the COLOR and NEW_COLOR map
        // entries.
        textView.setTextColor(newColor);
        textView.setShadowLayer(15, 0, 0, color);
        textView.setTypeface(typeface);

        glowTextView.setTextColor(color);
        glowTextView.setShadowLayer(15, 0, 0, color);
        glowTextView.setTypeface(typeface);
        // BlurMaskFilter is drawn only on a software layer.
        glowTextView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // The blur radius follows the text size: text of 60 pixels gets a radius of 20.
        glowTextView.getPaint().setMaskFilter(new BlurMaskFilter(textView.getTextSize() / 3, BlurMaskFilter.Blur.NORMAL));

        if (gravity instanceof Integer) {
            textView.setGravity((Integer) gravity);
            glowTextView.setGravity((Integer) gravity);
        }
    }
}
