/*
 * Updates the shared ViewStack and tells the optional ViewChangeListener each time the brush
 * starts, finishes, undoes or redoes a stroke. BrushView makes the calls, and listener may stay
 * null.
 */
package com.dallerex.neon.photoeditor.ui.photoeditor;

/**
 * Keeps the view stack in step with the brush's strokes. The brush stands in the added views once
 * for each stroke, at the place where that stroke was made, and on the redo stack once for each
 * undone stroke; the editor's undo and redo hand it over to the brush's own history there.
 */
public class BrushStateListener {
    public final ViewStack viewStack;
    public final ViewHistory viewHistory;
    public ViewChangeListener listener;

    public BrushStateListener(ViewHistory viewHistory) {
        this.viewHistory = viewHistory;
        this.viewStack = viewHistory.viewStack;
    }

    public void onStartDrawing() {
        if (listener != null) {
            listener.onStartViewChange(ViewType.BRUSH_DRAWING);
        }
    }

    /**
     * A new stroke is a new edit: nothing is left to redo, and the brush joins the added views.
     */
    public void onStrokeAdded(BrushView brushView) {
        // BrushView has already cleared its own redo strokes before this call, so both histories
        // lose their redo together.
        viewHistory.clearRedo();
        join(brushView);
        if (listener != null) {
            listener.onStopViewChange(ViewType.BRUSH_DRAWING);
        }
    }

    /**
     * A stroke was undone: the brush's newest entry moves from the added views to the redo stack.
     */
    public void onUndo(BrushView brushView) {
        // lastIndexOf finds the brush entry nearest the top, even when stickers were added after
        // it. Example: added views [brush, sticker] become [sticker], with the brush on the redo
        // stack and a count of 1 reported.
        int index = viewStack.addedViews.lastIndexOf(brushView);
        // Index -1 means no brush entry is recorded, and both the stack and the listener are left
        // alone.
        if (index >= 0) {
            viewStack.removeAddedView(index);
            viewStack.redoViews.push(brushView);
            if (listener != null) {
                listener.onRemoveView(ViewType.BRUSH_DRAWING, viewStack.getAddedViewsCount());
            }
        }
    }

    /**
     * A stroke was redone: the brush's newest redo entry goes back to the added views.
     */
    public void onRedo(BrushView brushView) {
        // Only this redo entry moves back; join then reports it through onAddView with the new
        // count.
        int index = viewStack.redoViews.lastIndexOf(brushView);
        if (index >= 0) {
            viewStack.redoViews.remove(index);
            join(brushView);
        }
    }

    public void join(BrushView brushView) {
        viewStack.addedViews.add(brushView);
        if (listener != null) {
            listener.onAddView(ViewType.BRUSH_DRAWING, viewStack.getAddedViewsCount());
        }
    }
}
