package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import java.io.OutputStream;

import app.animation.AnimationListener;
import app.animation.FractionAnimator;
import app.animation.variant.CropCallback;
import app.animation.variant.SaveCallback;
import app.log.CropLog;

/**
 * Stands in for SimpleCropView's CropImageView (com.isseiaoki:simplecropview), which no registry
 * serves: an ImageView that draws a crop frame of the chosen aspect ratio over its image, moves the
 * frame with the app's FractionAnimator, rotates the image and saves the frame's pixels to a uri.
 * Only the members the app calls.
 */
public class CropImageView extends ImageView {

    /** The frame's aspect ratio; FIT_IMAGE sets none, so the frame is the whole image. */
    public enum CropMode {
        /**
         * Only these modes; SimpleCropView also has FREE and CIRCLE frames.
         */
        FIT_IMAGE(0, 0), SQUARE(1, 1), RATIO_4_3(4, 3), RATIO_3_4(3, 4), RATIO_16_9(16, 9),
        RATIO_9_16(9, 16), CUSTOM(1, 1);

        public final int x;
        public final int y;

        CropMode(int x, int y) {
            this.x = x;
            this.y = y;
        }
    }

    public enum RotateDegrees {
        /**
         * Only these two turns; SimpleCropView also rotates by 180 and 270 degrees either way.
         */
        ROTATE_90D(90), ROTATE_M90D(-90);

        public final int value;

        RotateDegrees(int value) {
            this.value = value;
        }
    }

    public CropMode mode = CropMode.FIT_IMAGE;
    public int customX = 1;
    public int customY = 1;
    /** The frame in the image's pixels; shown is where it is drawn while it moves there. */
    public RectF frame = new RectF();
    public RectF shown = new RectF();
    public RectF from = new RectF();
    public RectF box = new RectF();
    public FractionAnimator animator = new FractionAnimator(new DecelerateInterpolator());
    public Paint framePaint = new Paint();
    public Paint dimPaint = new Paint();

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        framePaint.setColor(Color.WHITE);
        dimPaint.setColor(0x99000000);
        animator.setListener(new AnimationListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onUpdate(float value) {
                shown.set(from.left + (frame.left - from.left) * value, from.top + (frame.top - from.top) * value,
                        from.right + (frame.right - from.right) * value, from.bottom + (frame.bottom - from.bottom) * value);
                invalidate();
            }

            @Override
            public void onEnd() {
                shown.set(frame);
                invalidate();
            }
        });
    }

    public Bitmap getImageBitmap() {
        Drawable drawable = getDrawable();
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    /** A new image (also from setImageBitmap) gets a fresh frame at once. */
    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitFrame(false);
    }

    public void setCropMode(CropMode mode) {
        this.mode = mode;
        fitFrame(true);
    }

    /** A custom aspect ratio of x to y. */
    public void setCustomRatio(int x, int y) {
        customX = x;
        customY = y;
        setCropMode(CropMode.CUSTOM);
    }

    /** Rotates the image itself, so flips and crops work on what is shown. */
    public void rotateImage(RotateDegrees degrees) {
        Bitmap bitmap = getImageBitmap();
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees.value);
        setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false));
    }

    /** The largest frame of the mode's ratio that fits the image, centred on it. */
    public void fitFrame(boolean animate) {
        Bitmap bitmap = getImageBitmap();
        if (bitmap == null) {
            return;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int x = mode == CropMode.CUSTOM ? customX : mode.x;
        int y = mode == CropMode.CUSTOM ? customY : mode.y;
        if (x > 0 && (long) width * y > (long) height * x) {
            width = Math.round((float) height * x / y);
        } else if (x > 0) {
            height = Math.round((float) width * y / x);
        }
        int left = (bitmap.getWidth() - width) / 2;
        int top = (bitmap.getHeight() - height) / 2;
        from.set(shown);
        animator.cancel();
        // The frame stays where this sets it, since the view takes no touches; SimpleCropView lets
        // the user drag and resize it.
        frame.set(left, top, left + width, top + height);
        if (animate) {
            animator.start(300);
        } else {
            shown.set(frame);
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap bitmap = getImageBitmap();
        if (bitmap == null) {
            return;
        }
        RectF image = new RectF(getDrawable().getBounds());
        getImageMatrix().mapRect(image);
        image.offset(getPaddingLeft(), getPaddingTop());
        float scale = image.width() / bitmap.getWidth();
        box.set(image.left + shown.left * scale, image.top + shown.top * scale,
                image.left + shown.right * scale, image.top + shown.bottom * scale);
        canvas.save();
        canvas.clipOutRect(box);
        canvas.drawRect(image, dimPaint);
        canvas.restore();
        canvas.drawRect(box, framePaint);
    }

    /**
     * Cuts the frame's pixels from the image, writes them as PNG to saveUri, and calls saveCallback
     * when saved, on the main thread. A failure goes to CropLog and to cropCallback.
     */
    public void startCrop(final Uri saveUri, final CropCallback cropCallback, final SaveCallback saveCallback) {
        final Bitmap source = getImageBitmap();
        final Rect rect = new Rect();
        frame.round(rect);
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                try {
                    Bitmap cropped = Bitmap.createBitmap(source, rect.left, rect.top, rect.width(), rect.height());
                    OutputStream out = getContext().getContentResolver().openOutputStream(saveUri);
                    cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.close();
                    return true;
                } catch (Exception e) {
                    CropLog.logError("An error occurred while cropping the image.", e);
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean saved) {
                if (saved) {
                    saveCallback.onSuccess();
                } else {
                    cropCallback.onError();
                }
            }
        }.execute();
    }
}
