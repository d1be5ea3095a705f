/*
 * Wires one PhotoEditorView to a single ViewStack that the history, the box helper and the brush
 * listener share, so stickers and brush strokes follow one undo order. addImage and updateText
 * change stickers. saveAsFile draws the canvas through parentView, writes it as PNG and reports
 * exactly one outcome to the ProcessCallback.
 */
package com.dallerex.neon.photoeditor.ui.photoeditor;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.dallerex.neon.photoeditor.texttophoto.scribble.glowing.lightbrush.R;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The editor's engine over a PhotoEditorView: stickers with their history, the brush, the filters
 * and saving the result.
 */
public class EffectProcessor implements ImageProcessor {
    public final Context context;
    public final PhotoEditorView parentView;
    public final ViewStack viewStack = new ViewStack();
    public final ViewHistory viewHistory;
    public final BrushView brushView;
    public final BrushStateListener brushStateListener;
    public final BoxHelper boxHelper;
    public final FilterRenderer filterRenderer;
    public final boolean pinchTextScalable;
    public ViewChangeListener editorListener;
    public Typeface textTypeface = Typeface.DEFAULT;
    public Typeface emojiTypeface = Typeface.DEFAULT;

    public EffectProcessor(Builder builder) {
        context = builder.context;
        parentView = builder.photoEditorView;
        pinchTextScalable = builder.pinchTextScalable;
        viewHistory = new ViewHistory(parentView, viewStack);
        boxHelper = new BoxHelper(parentView, viewStack);
        brushStateListener = new BrushStateListener(viewHistory);
        brushView = parentView.brushView;
        // Setting the listener here is what makes each finished stroke enter the shared view
        // stack.
        brushView.brushStateListener = brushStateListener;
        filterRenderer = parentView.filterRenderer;
    }

    public ViewParams getMultiTouchListener(boolean pinchScalable) {
        return new ViewParams(viewHistory, boxHelper, pinchScalable);
    }

    public void clearHelperBox() {
        boxHelper.clearHelperBox();
    }

    /**
     * Adds the bitmap as a selected sticker in the middle of the canvas.
     */
    public void addImage(Bitmap bitmap) {
        // Drawing is turned off first, so touches reach the new sticker instead of the brush
        // layer.
        brushView.setBrushDrawingMode(false);
        ImageSticker sticker = new ImageSticker(parentView, getMultiTouchListener(true), viewHistory, bitmap);
        // The other stickers' frames are hidden before the new one is added and selected, so only
        // it stays selected.
        clearHelperBox();
        viewHistory.addView(sticker);
        viewStack.setCurrentSelectedView(sticker.rootView);
    }

    /**
     * Gives a neon text sticker new text and style, in place.
     */
    public void updateText(View view, String text, TextSettings textSettings) {
        // The view must be the root of a neon text sticker; if either id is missing, findViewById
        // gives null and setText throws.
        TextView textView = view.findViewById(R.id.tvPhotoEditorText);
        TextView glowTextView = view.findViewById(R.id.tvPhotoEditorGlow);
        textView.setText(text);
        glowTextView.setText(text);
        textSettings.applyStyle(textView, glowTextView);
    }

    /**
     * Writes the image as PNG through the resolver to the uri (a MediaStore item on Android 10 and
     * later); the path is the item's file.
     */
    public void saveAsFile(String path, Uri uri, ContentResolver contentResolver, SaveOptions saveOptions, ProcessCallback callback) {
        // try-with-resources closes the stream before success is reported. An exception from
        // opening, writing or closing goes to onSaveFailure and ends the call.
        try (OutputStream out = contentResolver.openOutputStream(uri)) {
            write(out, saveOptions);
        } catch (Exception e) {
            callback.onSaveFailure(e);
            return;
        }
        // Success runs outside the try, so an exception from the callback or from clearing views
        // is not reported as a save failure.
        saved(path, saveOptions, callback);
    }

    /**
     * Writes the image as PNG to the file at the path.
     */
    public void saveAsFile(String path, SaveOptions saveOptions, ProcessCallback callback) {
        try (OutputStream out = new FileOutputStream(path)) {
            write(out, saveOptions);
        } catch (Exception e) {
            callback.onSaveFailure(e);
            return;
        }
        saved(path, saveOptions, callback);
    }

    public void write(OutputStream out, SaveOptions saveOptions) throws IOException {
        // Frames and close buttons are hidden before drawing, so they do not show in the saved
        // image; the selection is lost as well.
        clearHelperBox();
        Bitmap bitmap = parentView.drawPhoto(saveOptions.transparencyEnabled);
        // PNG is lossless and ignores the quality of 100. A false return becomes an IOException,
        // which the caller's catch reports.
        if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
            throw new IOException("The image could not be written");
        }
    }

    public void saved(String path, SaveOptions saveOptions, ProcessCallback callback) {
        // The canvas is emptied only after a good save; a failed save returns early and leaves
        // stickers and strokes in place.
        if (saveOptions.clearViewsEnabled) {
            boxHelper.clearAllViews(brushView);
        }
        callback.onSaveSuccess(path);
    }
}
