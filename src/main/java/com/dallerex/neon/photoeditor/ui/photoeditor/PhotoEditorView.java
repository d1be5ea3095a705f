/*
 * Stacks the photo view, the brush layer and, later, the stickers in one layout, and renders that
 * stack into a bitmap cropped to the photo. Every constructor runs init, which adds the photo
 * first and the brush second, so strokes draw over the photo. The nested photo view keeps the
 * unfiltered photo while filtered bitmaps are shown, and drops it when a new photo arrives any
 * other way.
 */
package com.dallerex.neon.photoeditor.ui.photoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * The canvas of the editor: the photo, the brush layer over it, and the stickers over both.
 */
public class PhotoEditorView extends RelativeLayout {
    public SourceImageView source;
    public BrushView brushView;
    public FilterRenderer filterRenderer;

    public PhotoEditorView(Context context) {
        super(context);
        init();
    }

    public PhotoEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PhotoEditorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The filter renderer is made after both children exist, and it is given this layout.
     */
    public void init() {
        source = new SourceImageView(getContext());
        source.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(source, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        brushView = new BrushView(getContext());
        addView(brushView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        filterRenderer = new FilterRenderer(this);
    }

    public ImageView getSource() {
        return source;
    }

    /**
     * Shows the photo with the filter, made from the unfiltered photo; CUSTOM uses neutral values.
     */
    public void setFilterEffect(FilterType filterType) {
        filterRenderer.applyFilter(filterType, 0.5f, 1f, 1f, 0f);
    }

    /**
     * The canvas as it shows within the photo's bounds: the photo with its strokes and stickers.
     * Transparent pixels are saved white unless transparency is kept.
     */
    public Bitmap drawPhoto(boolean transparencyEnabled) {
        RectF bounds = new RectF(0, 0, source.getWidth(), source.getHeight());
        Drawable drawable = source.getDrawable();
        if (drawable != null) {
            // Maps the photo's own size through the image matrix and shifts it by the view's
            // position and padding, which gives the photo's rectangle in this layout. Example: a
            // 1000 by 500 photo in a 1080 by 1920 view under FIT_CENTER scales by 1.08 to 1080 by
            // 540 and sits 690 down, so bounds become (0, 690, 1080, 1230).
            RectF image = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            source.getImageMatrix().mapRect(image);
            image.offset(source.getLeft() + source.getPaddingLeft(), source.getTop() + source.getPaddingTop());
            // If the photo has an area but misses the view, bounds become empty.
            // Bitmap.createBitmap then rejects the zero size with an exception, so the view must
            // be laid out over the photo.
            if (!image.isEmpty() && !bounds.setIntersect(bounds, image)) {
                bounds.setEmpty();
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.round(bounds.width()), Math.round(bounds.height()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (!transparencyEnabled) {
            canvas.drawColor(Color.WHITE);
        }
        // Moves the top-left corner of bounds to the bitmap origin. In the example, drawing shifts
        // up 690 pixels, so only the 540 photo rows land in the bitmap.
        canvas.translate(-bounds.left, -bounds.top);
        draw(canvas);
        return bitmap;
    }

    /**
     * The photo view. It keeps the unfiltered photo while a filter shows; a new photo drops it.
     */
    public static class SourceImageView extends ImageView {
        public Bitmap original;
        /**
         * True only inside showFiltered, so the drawable set there keeps original.
         */
        public boolean showingFilter;

        public SourceImageView(Context context) {
            super(context);
        }

        @Override
        public void setImageDrawable(Drawable drawable) {
            // setImageBitmap also reaches this method. Because of that, only a bitmap set through
            // showFiltered keeps the unfiltered copy, and any other drawable counts as a new
            // photo.
            if (!showingFilter) {
                original = null;
            }
            super.setImageDrawable(drawable);
        }

        @Override
        public void setImageResource(int resId) {
            original = null;
            super.setImageResource(resId);
        }

        @Override
        public void setImageURI(Uri uri) {
            original = null;
            super.setImageURI(uri);
        }

        /**
         * The photo without any filter: the one shown before the first filter.
         */
        public Bitmap getOriginal() {
            // Filled lazily and cached. A bitmap drawable gives its own bitmap, and any other
            // drawable with a positive size is drawn into a new ARGB bitmap of that size. With no
            // drawable, or a drawable without a size, the result stays null.
            if (original == null) {
                Drawable drawable = getDrawable();
                if (drawable instanceof BitmapDrawable) {
                    original = ((BitmapDrawable) drawable).getBitmap();
                } else if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
                    original = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(original);
                    drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                    drawable.draw(canvas);
                }
            }
            return original;
        }

        /** Shows the filtered photo and keeps the unfiltered one. */
        public void showFiltered(Bitmap bitmap) {
            // Captures the current photo before it is replaced, so the first filter's source is
            // the unfiltered photo and later filters reuse it.
            getOriginal();
            showingFilter = true;
            setImageBitmap(bitmap);
            showingFilter = false;
        }
    }
}
