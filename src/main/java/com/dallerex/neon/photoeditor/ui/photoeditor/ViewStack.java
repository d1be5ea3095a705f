/*
 * Shared state that ViewHistory and ViewParams change directly: the canvas list, the redo stack
 * and the selection.
 */
package com.dallerex.neon.photoeditor.ui.photoeditor;

import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * The views added over the photo, oldest first, and the views that undo took off, newest on top.
 */
public class ViewStack {
    public final List<View> addedViews = new ArrayList<>();
    public final Stack<View> redoViews = new Stack<>();
    public View currentSelectedView;

    public int getAddedViewsCount() {
        return addedViews.size();
    }

    public View getAddedView(int index) {
        return addedViews.get(index);
    }

    /**
     * Returns the removed view; indexes follow age, with 0 the oldest.
     */
    public View removeAddedView(int index) {
        return addedViews.remove(index);
    }

    public int getRedoViewsCount() {
        return redoViews.size();
    }

    /**
     * Stack.pop throws EmptyStackException when the stack is empty, so check getRedoViewsCount
     * first.
     */
    public View popRedoView() {
        return redoViews.pop();
    }

    public void setCurrentSelectedView(View view) {
        currentSelectedView = view;
    }
}
