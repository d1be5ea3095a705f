/*
 * Holds the settings an image editing engine is built from, and the callback that reports how a
 * save ended.
 */
package com.dallerex.neon.photoeditor.ui.photoeditor;

import android.content.Context;

/**
 * The editing engine over a PhotoEditorView, built from a Builder.
 */
public interface ImageProcessor {

    /**
     * The context and canvas are fixed at construction; the text pinch setting may be changed
     * before the builder is used.
     */
    class Builder {
        public final Context context;
        public final PhotoEditorView photoEditorView;
        /** Whether text stickers may be scaled with two fingers. */
        public boolean pinchTextScalable = true;

        public Builder(Context context, PhotoEditorView photoEditorView) {
            this.context = context;
            this.photoEditorView = photoEditorView;
        }
    }

    /**
     * The outcome of a save.
     */
    interface ProcessCallback {
        void onSaveSuccess(String path);

        void onSaveFailure(Exception e);
    }
}
