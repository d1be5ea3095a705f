/*
 * Works on the views listed in the ViewStack shared with the editor's other helpers. It switches
 * each sticker's selection frame and close button, and can strip the canvas back to the bare
 * photo. Its clearing of the lists and the selection is seen by undo and redo.
 */
package com.dallerex.neon.photoeditor.ui.photoeditor;

import android.view.View;

import com.dallerex.neon.photoeditor.texttophoto.scribble.glowing.lightbrush.R;

/**
 * Shows and hides the selection frame of stickers, and clears the canvas.
 */
public class BoxHelper {
    public final PhotoEditorView parentView;
    public final ViewStack viewStack;

    public BoxHelper(PhotoEditorView parentView, ViewStack viewStack) {
        this.parentView = parentView;
        this.viewStack = viewStack;
    }

    /**
     * Hides every sticker's frame and close button; nothing stays selected.
     */
    public void clearHelperBox() {
        for (View view : viewStack.addedViews) {
            showHelperBox(view, false);
        }
        viewStack.currentSelectedView = null;
    }

    public static void showHelperBox(View view, boolean shown) {
        // Views lacking either id, such as the brush layer listed among the added views, fail the
        // null check and are skipped.
        View frame = view.findViewById(R.id.frmBorder);
        View close = view.findViewById(R.id.imgPhotoEditorClose);
        if (frame != null && close != null) {
            // Resource 0 removes the background. INVISIBLE keeps the close button's space, so the
            // sticker's layout does not shift.
            frame.setBackgroundResource(shown ? R.drawable.sticker_border : 0);
            close.setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Takes every sticker off the canvas and every stroke off the brush, with nothing to redo.
     */
    public void clearAllViews(BrushView brushView) {
        for (View view : viewStack.addedViews) {
            // The brush layer is the drawing surface and may be listed once per stroke, so it
            // stays in the parent; only its strokes are cleared below.
            if (view != brushView) {
                parentView.removeView(view);
            }
        }
        viewStack.addedViews.clear();
        viewStack.redoViews.clear();
        viewStack.currentSelectedView = null;
        brushView.clearAll();
    }
}
