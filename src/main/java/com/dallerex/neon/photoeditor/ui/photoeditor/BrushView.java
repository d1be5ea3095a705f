/*
 * Records touches into strokes while drawingMode is on. Every draw repaints all finished strokes
 * plus the one in progress. Each stroke holds its path and the paints made when it began, so later
 * changes to colour, size, opacity or blur affect only new strokes. undo and redo move strokes
 * between strokes and redoStrokes, and each change is reported to brushStateListener.
 */
package com.dallerex.neon.photoeditor.ui.photoeditor;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * The drawing layer over the photo. Each stroke is a neon line (a core line over a blurred glow) or
 * an eraser line that clears this layer. Strokes keep their own undo and redo history; the
 * brushStateListener keeps the editor's view stack in step with it.
 */
public class BrushView extends View {
    public BrushStateListener brushStateListener;
    public final List<Stroke> strokes = new ArrayList<>();
    public final Stack<Stroke> redoStrokes = new Stack<>();
    public Stroke currentStroke;

    /**
     * drawingMode gates onTouchEvent. eraserMode picks the eraser paint in newStroke and is
     * switched on only together with drawingMode.
     */
    public boolean drawingMode;
    public boolean eraserMode;
    /**
     * The glow's width in pixels; the core line is half of it, so 25 gives widths of 25 and 12.5.
     */
    public float brushSize = 25;
    /**
     * An alpha from 0 to 255 for both neon paints; eraser strokes always use 255.
     */
    public int opacity = 255;
    /**
     * The glow's blur radius. At 0 or below no blur is set, since BlurMaskFilter needs a positive
     * radius.
     */
    public int brushRadius = 10;
    public int color = Color.WHITE;
    public int glowColor = Color.MAGENTA;

    public BrushView(Context context) {
        super(context);
        // BlurMaskFilter is drawn only on a software layer.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * A path with the paints that draw it, in list order: for neon, the glow first and the core
     * over it.
     */
    public static class Stroke {
        public final Path path = new Path();
        public final List<Paint> paints = new ArrayList<>();
    }

    public void setBrushDrawingMode(boolean drawingMode) {
        // Turning drawing on ends eraser mode, so calling this after setEraserMode returns to neon
        // strokes.
        this.drawingMode = drawingMode;
        if (drawingMode) {
            eraserMode = false;
        }
    }

    public void setEraserMode() {
        drawingMode = true;
        eraserMode = true;
    }

    public void setBrushSize(float size) {
        brushSize = size;
    }

    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }

    public void setBrushRadius(int radius) {
        brushRadius = radius;
    }

    /**
     * The next strokes are neon: a core line in color over a glow in glowColor.
     */
    public void applyBrush(int color, int glowColor) {
        this.color = color;
        this.glowColor = glowColor;
        setBrushDrawingMode(true);
    }

    public Paint newPaint(int paintColor, float width) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(width);
        paint.setColor(paintColor);
        // The alpha is set after setColor, because setColor also takes the alpha from the colour
        // itself.
        paint.setAlpha(opacity);
        return paint;
    }

    public Stroke newStroke() {
        Stroke stroke = new Stroke();
        if (eraserMode) {
            Paint eraser = newPaint(Color.BLACK, brushSize);
            // The eraser ignores opacity. With CLEAR the colour does not matter, and the stroke
            // wipes pixels in the layer opened by onDraw.
            eraser.setAlpha(255);
            eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            stroke.paints.add(eraser);
        } else {
            Paint glow = newPaint(glowColor, brushSize);
            if (brushRadius > 0) {
                glow.setMaskFilter(new BlurMaskFilter(brushRadius, BlurMaskFilter.Blur.NORMAL));
            }
            stroke.paints.add(glow);
            // The core has no blur and half the width, so a rim of glow shows on each side of it.
            stroke.paints.add(newPaint(color, brushSize / 2));
        }
        return stroke;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Eraser strokes clear this layer only, not the photo under it.
        int layer = canvas.saveLayer(null, null);
        for (Stroke stroke : strokes) {
            draw(canvas, stroke);
        }
        if (currentStroke != null) {
            draw(canvas, currentStroke);
        }
        canvas.restoreToCount(layer);
    }

    public static void draw(Canvas canvas, Stroke stroke) {
        for (Paint paint : stroke.paints) {
            canvas.drawPath(stroke.path, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!drawingMode) {
            // Returning false lets the touch pass to the views beneath, such as stickers, while
            // drawing is off.
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Paints are fixed at ACTION_DOWN, so changing settings in mid-stroke does not
                // alter the stroke.
                currentStroke = newStroke();
                currentStroke.path.moveTo(x, y);
                if (brushStateListener != null) {
                    brushStateListener.onStartDrawing();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A move with no stroke started is ignored.
                if (currentStroke != null) {
                    currentStroke.path.lineTo(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // CANCEL keeps the stroke just as UP does. Clearing redoStrokes here matches the
                // listener clearing the editor's redo side.
                if (currentStroke != null) {
                    currentStroke.path.lineTo(x, y);
                    strokes.add(currentStroke);
                    currentStroke = null;
                    redoStrokes.clear();
                    if (brushStateListener != null) {
                        brushStateListener.onStrokeAdded(this);
                    }
                }
                break;
        }
        // Returning true keeps the rest of the gesture coming to this view.
        invalidate();
        return true;
    }

    /**
     * Takes the last stroke off.
     */
    public void undo() {
        if (!strokes.isEmpty()) {
            redoStrokes.push(strokes.remove(strokes.size() - 1));
            invalidate();
        }
        // The listener is told even when no stroke was taken off; its own index check decides
        // whether the view stack changes.
        if (brushStateListener != null) {
            brushStateListener.onUndo(this);
        }
    }

    /**
     * Puts the last undone stroke back.
     */
    public void redo() {
        if (!redoStrokes.isEmpty()) {
            strokes.add(redoStrokes.pop());
            invalidate();
        }
        if (brushStateListener != null) {
            brushStateListener.onRedo(this);
        }
    }

    /**
     * Leaves brushStateListener alone; BoxHelper.clearAllViews empties the view stack itself
     * before calling this.
     */
    public void clearAll() {
        strokes.clear();
        redoStrokes.clear();
        currentStroke = null;
        invalidate();
    }
}
