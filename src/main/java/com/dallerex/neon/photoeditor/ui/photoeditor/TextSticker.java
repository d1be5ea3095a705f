/*
 * Makes a text sticker in a chosen typeface from the shared text layout.
 */
package com.dallerex.neon.photoeditor.ui.photoeditor;

import android.graphics.Typeface;
import android.widget.TextView;

import com.dallerex.neon.photoeditor.texttophoto.scribble.glowing.lightbrush.R;

/**
 * A single text view over the photo; the editor adds emoji with it.
 */
public class TextSticker extends Sticker {
    public final TextView textView;

    public TextSticker(PhotoEditorView parentView, ViewParams viewParams, ViewStack viewStack,
                       ViewHistory viewHistory, Typeface typeface) {
        // Tagged EMOJI rather than TEXT, so ViewParams never asks to edit it on a second tap.
        super(parentView, viewParams, viewHistory, R.layout.view_photo_editor_text, ViewType.EMOJI);
        textView = rootView.findViewById(R.id.tvPhotoEditorText);
        textView.setTypeface(typeface);
    }
}
