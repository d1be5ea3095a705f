/*
 * Keeps three things in step: the canvas children, the added list and redo stack in ViewStack, and
 * the optional listener. Adding a view clears redo, and removing one moves it onto redo. The
 * listener is checked for null on each use, so it may be set at any time.
 */
package com.dallerex.neon.photoeditor.ui.photoeditor;

import android.view.View;
import android.widget.RelativeLayout;

/**
 * Adds and removes stickers on the canvas, keeping the view stack and the listener in step.
 */
public class ViewHistory {
    public final PhotoEditorView parentView;
    public final ViewStack viewStack;
    public ViewChangeListener listener;

    public ViewHistory(PhotoEditorView parentView, ViewStack viewStack) {
        this.parentView = parentView;
        this.viewStack = viewStack;
    }

    /**
     * Puts the sticker in the middle of the canvas and on the stack. A new edit leaves nothing to
     * redo, the brush's undone strokes included.
     */
    public void addView(Sticker sticker) {
        View view = sticker.rootView;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Centered by a layout rule. Dragging later moves the view through its translation and
        // leaves these params alone.
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        parentView.addView(view, params);
        viewStack.addedViews.add(view);
        clearRedo();
        if (listener != null) {
            listener.onAddView((ViewType) view.getTag(), viewStack.getAddedViewsCount());
        }
    }

    /**
     * Takes a sticker off the canvas onto the redo stack, as undo does.
     */
    public void removeView(View view) {
        // Acts only for a view on the added list, so a repeated close tap or an unknown view
        // changes nothing.
        if (viewStack.addedViews.remove(view)) {
            parentView.removeView(view);
            viewStack.redoViews.push(view);
            // Drops the selection so the removed view is not taken as selected on the next tap.
            if (viewStack.currentSelectedView == view) {
                viewStack.currentSelectedView = null;
            }
            if (listener != null) {
                listener.onRemoveView((ViewType) view.getTag(), viewStack.getAddedViewsCount());
            }
        }
    }

    public void clearRedo() {
        // Brush views on the redo stack also lose their undone strokes before the stack is
        // emptied.
        for (View view : viewStack.redoViews) {
            if (view instanceof BrushView) {
                ((BrushView) view).redoStrokes.clear();
            }
        }
        viewStack.redoViews.clear();
    }
}
