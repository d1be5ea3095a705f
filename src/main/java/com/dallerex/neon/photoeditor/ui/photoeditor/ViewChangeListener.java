/*
 * Lets the editor follow changes to the views over the photo; numberOfAddedViews is the count
 * after the change.
 */
package com.dallerex.neon.photoeditor.ui.photoeditor;

import android.graphics.Typeface;
import android.view.View;

/**
 * Told when views are added to or removed from the canvas, when one starts or stops being moved
 * or drawn, and when a selected text sticker is tapped for editing.
 */
public interface ViewChangeListener {
    void onAddView(ViewType viewType, int numberOfAddedViews);

    void onRemoveView(ViewType viewType, int numberOfAddedViews);

    void onStartViewChange(ViewType viewType);

    void onStopViewChange(ViewType viewType);

    /**
     * ViewParams passes the shadow color as color and the text color as backgroundColor.
     */
    void onTextEdit(View view, String text, int color, int backgroundColor, Typeface typeface, int gravity);
}
