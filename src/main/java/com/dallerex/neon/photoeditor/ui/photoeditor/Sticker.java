/*
 * Builds the part every sticker shares: the inflated view, its kind tag, its touch handling and
 * its close button.
 */
package com.dallerex.neon.photoeditor.ui.photoeditor;

import android.view.LayoutInflater;
import android.view.View;

import com.dallerex.neon.photoeditor.texttophoto.scribble.glowing.lightbrush.R;

/**
 * A view added over the photo: its layout inflated as rootView (tagged with its ViewType), moved by
 * its ViewParams, with a frame and a close button that removes it through the history.
 */
public class Sticker {
    public final View rootView;

    public Sticker(PhotoEditorView parentView, ViewParams viewParams, final ViewHistory viewHistory,
                   int layoutId, ViewType viewType) {
        // Inflated with the canvas for layout params but not attached, so ViewHistory.addView can
        // add it with its own centered params.
        rootView = LayoutInflater.from(parentView.getContext()).inflate(layoutId, parentView, false);
        rootView.setTag(viewType);
        rootView.setOnTouchListener(viewParams);
        // Every layout given must contain imgPhotoEditorClose; otherwise findViewById returns null
        // here and the constructor fails.
        rootView.findViewById(R.id.imgPhotoEditorClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewHistory.removeView(rootView);
            }
        });
    }
}
