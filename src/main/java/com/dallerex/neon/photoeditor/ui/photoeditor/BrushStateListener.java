package com.dallerex.neon.photoeditor.ui.photoeditor;

/**
 * Keeps the view stack in step with the brush's strokes. The brush is one entry in the added
 * views while it has strokes, and one entry on the redo stack while it has undone strokes; the
 * editor's undo and redo hand it over to the brush's own history there.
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
     * A new stroke is a new edit: nothing is left to redo, and the brush joins the added views on
     * its first stroke.
     */
    public void onStrokeAdded(BrushView brushView) {
        viewHistory.clearRedo();
        join(brushView);
        if (listener != null) {
            listener.onStopViewChange(ViewType.BRUSH_DRAWING);
        }
    }

    public void onUndo(BrushView brushView) {
        if (!brushView.redoStrokes.isEmpty()) {
            viewStack.redoViews.remove(brushView);
            viewStack.redoViews.push(brushView);
        }
        if (brushView.strokes.isEmpty() && viewStack.addedViews.remove(brushView) && listener != null) {
            listener.onRemoveView(ViewType.BRUSH_DRAWING, viewStack.getAddedViewsCount());
        }
    }

    public void onRedo(BrushView brushView) {
        if (brushView.redoStrokes.isEmpty()) {
            viewStack.redoViews.remove(brushView);
        }
        if (!brushView.strokes.isEmpty()) {
            join(brushView);
        }
    }

    public void join(BrushView brushView) {
        if (!viewStack.addedViews.contains(brushView)) {
            viewStack.addedViews.add(brushView);
            if (listener != null) {
                listener.onAddView(ViewType.BRUSH_DRAWING, viewStack.getAddedViewsCount());
            }
        }
    }
}
