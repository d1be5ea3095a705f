/*
 * Passes the dual-text layout and the TEXT type to Sticker, then finds the two text views in
 * rootView. Both get the same typeface, so the glow's letters line up under the text.
 * EffectProcessor.updateText later sets their text and style through the same ids.
 */
package com.dallerex.neon.photoeditor.ui.photoeditor;

import android.graphics.Typeface;
import android.widget.TextView;

import com.dallerex.neon.photoeditor.texttophoto.scribble.glowing.lightbrush.R;

/**
 * A neon text over the photo: the text view over a blurred glow view of the same text.
 */
public class DualTextSticker extends Sticker {
    public final TextView textView;
    public final TextView glowTextView;

    public DualTextSticker(PhotoEditorView parentView, ViewParams viewParams, ViewStack viewStack,
                           Typeface typeface, ViewHistory viewHistory) {
        super(parentView, viewParams, viewHistory, R.layout.view_photo_editor_dual_text, ViewType.TEXT);
        textView = rootView.findViewById(R.id.tvPhotoEditorText);
        glowTextView = rootView.findViewById(R.id.tvPhotoEditorGlow);
        textView.setTypeface(typeface);
        glowTextView.setTypeface(typeface);
    }
}
