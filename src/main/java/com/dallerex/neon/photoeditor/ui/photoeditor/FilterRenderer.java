/*
 * Turns the unfiltered photo held by parentView's source view into a filtered copy and hands it
 * back for display. applyFilter reads the original, and render picks one filter by FilterType. The
 * filters are built from small helpers: colour matrices drawn through a Paint, per-pixel maps over
 * an int array, neighbour reads for sharpen and fish eye, and matrix transforms for the flips and
 * the turn. Every helper returns a new bitmap and leaves its input untouched, which is what lets
 * NONE show the original again.
 */
package com.dallerex.neon.photoeditor.ui.photoeditor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.util.Random;

/**
 * Draws the photo filters. Every filter starts from the unfiltered photo, so filters never stack,
 * and NONE gives the photo back.
 */
public class FilterRenderer {
    public final PhotoEditorView parentView;

    public FilterRenderer(PhotoEditorView parentView) {
        this.parentView = parentView;
    }

    /**
     * Shows the filter on the photo. The four values are used by CUSTOM: temperature 0..1 (0.5
     * leaves it), contrast and brightness as factors (1 leaves it), saturation added to a factor
     * of 1 (0 leaves it).
     */
    public void applyFilter(FilterType filterType, float temperature, float contrast, float brightness, float saturation) {
        PhotoEditorView.SourceImageView source = parentView.source;
        Bitmap original = source.getOriginal();
        // With no original loaded, nothing happens and the view keeps what it shows.
        if (original != null) {
            // Example: applying SEPIA and then GRAY_SCALE shows a gray version of the original,
            // not of the sepia copy.
            source.showFiltered(filterType == FilterType.NONE ? original
                    : render(original, filterType, temperature, contrast, brightness, saturation));
        }
    }

    public static Bitmap render(Bitmap src, FilterType filterType, float temperature, float contrast, float brightness, float saturation) {
        switch (filterType) {
            case CUSTOM: {
                // postConcat applies its argument after the matrix so far, giving the order
                // brightness, contrast, saturation, temperature. With brightness 1, contrast 1,
                // saturation 0 and temperature 0.5, every step is the identity and the photo is
                // unchanged.
                ColorMatrix matrix = scale(brightness);
                matrix.postConcat(contrast(contrast));
                matrix.postConcat(saturation(1 + saturation));
                matrix.postConcat(temperature(temperature));
                return colorMatrix(src, matrix);
            }
            case AUTO_FIX:
                return autoLevels(src);
            case BRIGHTNESS:
                // Every channel is multiplied by 1.4, and the colour filter clamps results to
                // 0..255: 100 becomes 140, and 200 becomes 255.
                return colorMatrix(src, scale(1.4f));
            case CONTRAST:
                // Spreads values away from 128. With the offset of -76.8, 200 becomes 243.2, 50
                // becomes 3.2, and 128 stays put.
                return colorMatrix(src, contrast(1.6f));
            case DOCUMENTARY: {
                // Mostly gray, with contrast raised on the reduced colours and a half-strength
                // vignette drawn last over the result.
                ColorMatrix matrix = saturation(0.25f);
                matrix.postConcat(contrast(1.3f));
                return vignette(colorMatrix(src, matrix), 0.5f);
            }
            case DUE_TONE:
                // Maps each pixel's brightness onto a blend between two fixed colours.
                return dueTone(src, Color.rgb(40, 20, 110), Color.rgb(255, 190, 60));
            case FILL_LIGHT:
                // Gamma 0.6 maps 64 to 111 while 0 and 255 stay, lifting the shadows.
                return lookUp(src, 0.6);
            case FISH_EYE:
                return fishEye(src);
            case GRAIN:
                // Adds noise of up to 40 either way to each pixel.
                return grain(src, 40);
            case GRAY_SCALE:
                return colorMatrix(src, saturation(0));
            case LOMISH: {
                ColorMatrix matrix = saturation(1.5f);
                matrix.postConcat(contrast(1.3f));
                return vignette(colorMatrix(src, matrix), 0.8f);
            }
            case NEGATIVE:
                // Each colour becomes 255 minus itself, and alpha is kept: 30 becomes 225.
                return colorMatrix(src, new ColorMatrix(new float[]{
                        -1, 0, 0, 0, 255,
                        0, -1, 0, 0, 255,
                        0, 0, -1, 0, 255,
                        0, 0, 0, 1, 0}));
            case POSTERIZE:
                // Four levels: 0, 85, 170 and 255.
                return posterize(src, 4);
            case SATURATE:
                return colorMatrix(src, saturation(2f));
            case SEPIA:
                // The red and green rows sum above 1, so light colours clip: white gives 255 for
                // red and green but about 239 for blue.
                return colorMatrix(src, new ColorMatrix(new float[]{
                        0.393f, 0.769f, 0.189f, 0, 0,
                        0.349f, 0.686f, 0.168f, 0, 0,
                        0.272f, 0.534f, 0.131f, 0, 0,
                        0, 0, 0, 1, 0}));
            case SHARPEN:
                return sharpen(src);
            case TEMPERATURE:
                // 0.85 gives a shift of 42: red plus 42 and blue minus 42.
                return colorMatrix(src, temperature(0.85f));
            case TINT:
                // Fixed offsets: red and blue up 25, green down 35, clamped to 0..255.
                return colorMatrix(src, offsets(25, -35, 25));
            case VIGNETTE:
                return vignette(src, 0.8f);
            case CROSS_PROCESS:
                // Raises red and green gain and lowers blue gain while lifting its floor: blue 100
                // becomes 120, blue 0 becomes 50, and red 100 becomes 110.
                return colorMatrix(src, new ColorMatrix(new float[]{
                        1.3f, 0, 0, 0, -20,
                        0, 1.2f, 0, 0, -10,
                        0, 0, 0.7f, 0, 50,
                        0, 0, 0, 1, 0}));
            case BLACK_WHITE:
                // Pixels whose luminance is 128 or more turn white, and the rest turn black.
                return threshold(src, 128);
            case FLIP_HORIZONTAL:
                // createBitmap sizes the output to the transformed bounds and moves it into view,
                // so the negative scale mirrors the photo in place.
                return transform(src, -1, 1, 0);
            case FLIP_VERTICAL:
                return transform(src, 1, -1, 0);
            case ROTATE:
                // 90 degrees turns the photo clockwise and swaps its width and height.
                return transform(src, 1, 1, 90);
            // Kinds without a case return src itself, not a copy.
            default:
                return src;
        }
    }

    public static ColorMatrix scale(float factor) {
        ColorMatrix matrix = new ColorMatrix();
        // An alpha scale of 1 keeps transparency.
        matrix.setScale(factor, factor, factor, 1);
        return matrix;
    }

    public static ColorMatrix contrast(float factor) {
        // The offset keeps 128 fixed: factor times 128, plus 128 times (1 minus factor), is 128.
        float offset = 128 * (1 - factor);
        return new ColorMatrix(new float[]{
                factor, 0, 0, 0, offset,
                0, factor, 0, 0, offset,
                0, 0, factor, 0, offset,
                0, 0, 0, 1, 0});
    }

    public static ColorMatrix saturation(float factor) {
        ColorMatrix matrix = new ColorMatrix();
        // Factor 0 gives gray, 1 leaves colours as they are, and above 1 strengthens them.
        matrix.setSaturation(factor);
        return matrix;
    }

    /** Warmer above 0.5 (more red, less blue), cooler below. */
    public static ColorMatrix temperature(float temperature) {
        // Example: 0.75 gives a shift of 30, so red plus 30 and blue minus 30; 0 gives red minus
        // 60 and blue plus 60.
        float shift = (temperature - 0.5f) * 120;
        return offsets(shift, 0, -shift);
    }

    public static ColorMatrix offsets(float red, float green, float blue) {
        return new ColorMatrix(new float[]{
                1, 0, 0, 0, red,
                0, 1, 0, 0, green,
                0, 0, 1, 0, blue,
                0, 0, 0, 1, 0});
    }

    public static Bitmap colorMatrix(Bitmap src, ColorMatrix matrix) {
        // ARGB_8888 keeps alpha whatever the source's format.
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(out).drawBitmap(src, 0, 0, paint);
        return out;
    }

    public static Bitmap transform(Bitmap src, float scaleX, float scaleY, float degrees) {
        Matrix matrix = new Matrix();
        matrix.setScale(scaleX, scaleY);
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    public static int[] pixels(Bitmap src) {
        // Row-major, with the row stride equal to the width: pixel (x, y) sits at y * width + x.
        int[] pixels = new int[src.getWidth() * src.getHeight()];
        src.getPixels(pixels, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
        return pixels;
    }

    public static Bitmap toBitmap(int[] pixels, int width, int height) {
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, width, 0, 0, width, height);
        return out;
    }

    /** A change of one pixel's colour. */
    public interface PixelMap {
        int map(int pixel);
    }

    /** The photo with each pixel changed by the map, in order. */
    public static Bitmap mapPixels(Bitmap src, PixelMap map) {
        int[] pixels = pixels(src);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = map.map(pixels[i]);
        }
        return toBitmap(pixels, src.getWidth(), src.getHeight());
    }

    public static int clamp(double value) {
        // Rounds first, then limits to 0..255: 255.6 gives 255 and -3.2 gives 0.
        return (int) Math.max(0, Math.min(255, Math.round(value)));
    }

    public static int luminance(int pixel) {
        // The weights sum to 1 and the result is truncated: pure red gives 76.
        return (int) (0.299 * Color.red(pixel) + 0.587 * Color.green(pixel) + 0.114 * Color.blue(pixel));
    }

    /** Stretches each channel from its darkest to its lightest value over the whole range. */
    public static Bitmap autoLevels(Bitmap src) {
        int[] pixels = pixels(src);
        // Minima start at 255 and maxima at 0, so the first pixel sets both.
        int[] min = {255, 255, 255};
        int[] max = {0, 0, 0};
        for (int pixel : pixels) {
            int[] rgb = {Color.red(pixel), Color.green(pixel), Color.blue(pixel)};
            for (int c = 0; c < 3; c++) {
                min[c] = Math.min(min[c], rgb[c]);
                max[c] = Math.max(max[c], rgb[c]);
            }
        }
        for (int i = 0; i < pixels.length; i++) {
            int pixel = pixels[i];
            int[] rgb = {Color.red(pixel), Color.green(pixel), Color.blue(pixel)};
            for (int c = 0; c < 3; c++) {
                // Example: a red channel spanning 50 to 200 maps 125 to 128, 50 to 0 and 200 to
                // 255. A channel with one value everywhere is left as it is, which avoids dividing
                // by zero.
                rgb[c] = max[c] > min[c] ? clamp((rgb[c] - min[c]) * 255.0 / (max[c] - min[c])) : rgb[c];
            }
            pixels[i] = Color.argb(Color.alpha(pixel), rgb[0], rgb[1], rgb[2]);
        }
        return toBitmap(pixels, src.getWidth(), src.getHeight());
    }

    /** Gamma below 1 lifts the shadows more than the lights. */
    public static Bitmap lookUp(Bitmap src, double gamma) {
        int[] table = new int[256];
        for (int v = 0; v < 256; v++) {
            // The table is built once for the 256 values; each pixel then takes three lookups.
            table[v] = clamp(255 * Math.pow(v / 255.0, gamma));
        }
        return mapPixels(src, pixel ->
                Color.argb(Color.alpha(pixel), table[Color.red(pixel)], table[Color.green(pixel)], table[Color.blue(pixel)]));
    }

    /** Shadows take the dark color, lights the light one, in between a blend by brightness. */
    public static Bitmap dueTone(Bitmap src, int dark, int light) {
        return mapPixels(src, pixel -> {
            // t runs from 0 for black to about 1 for white; a pixel of luminance 128 gets roughly
            // the midpoint of the two colours.
            double t = luminance(pixel) / 255.0;
            return Color.argb(Color.alpha(pixel),
                    clamp(Color.red(dark) + t * (Color.red(light) - Color.red(dark))),
                    clamp(Color.green(dark) + t * (Color.green(light) - Color.green(dark))),
                    clamp(Color.blue(dark) + t * (Color.blue(light) - Color.blue(dark))));
        });
    }

    /** The same noise on the three channels of each pixel, the same for every run. */
    public static Bitmap grain(Bitmap src, int amount) {
        // The fixed seed of 7 makes the noise repeat on every run, with one value drawn per pixel
        // in array order.
        Random random = new Random(7);
        return mapPixels(src, pixel -> {
            // For an amount of 40, nextInt gives 0..80, so the noise runs from -40 to 40
            // inclusive.
            int noise = random.nextInt(2 * amount + 1) - amount;
            return Color.argb(Color.alpha(pixel), clamp(Color.red(pixel) + noise),
                    clamp(Color.green(pixel) + noise), clamp(Color.blue(pixel) + noise));
        });
    }

    public static Bitmap posterize(Bitmap src, int levels) {
        // levels must be from 2 to 256, since 1 divides by zero here. For 4 the step is 85, so red
        // 100 rounds to 85 and red 130 to 170.
        int step = 255 / (levels - 1);
        return mapPixels(src, pixel -> Color.argb(Color.alpha(pixel), Math.round(Color.red(pixel) / (float) step) * step,
                Math.round(Color.green(pixel) / (float) step) * step, Math.round(Color.blue(pixel) / (float) step) * step));
    }

    public static Bitmap threshold(Bitmap src, int level) {
        return mapPixels(src, pixel -> {
            int value = luminance(pixel) >= level ? 255 : 0;
            return Color.argb(Color.alpha(pixel), value, value, value);
        });
    }

    /** Darkens toward the corners: strength 1 makes them black. */
    public static Bitmap vignette(Bitmap src, float strength) {
        int width = src.getWidth();
        int height = src.getHeight();
        double cx = width / 2.0;
        double cy = height / 2.0;
        // The squared distance from the centre to a corner, so the ratio below is 0 at the centre
        // and 1 at the corners.
        double farthest = cx * cx + cy * cy;
        int[] pixels = pixels(src);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int i = y * width + x;
                int pixel = pixels[i];
                // Example with strength 0.8: the factor is 1 at the centre, 0.8 halfway to a
                // corner and 0.2 at a corner, where a red of 200 becomes 40. A strength above 1
                // makes the factor negative near the corners, and clamp turns that to 0.
                double f = 1 - strength * ((x - cx) * (x - cx) + (y - cy) * (y - cy)) / farthest;
                pixels[i] = Color.argb(Color.alpha(pixel), clamp(Color.red(pixel) * f),
                        clamp(Color.green(pixel) * f), clamp(Color.blue(pixel) * f));
            }
        }
        return toBitmap(pixels, width, height);
    }

    /** Swells the middle of the photo inside the largest circle around its center. */
    public static Bitmap fishEye(Bitmap src) {
        int width = src.getWidth();
        int height = src.getHeight();
        double cx = width / 2.0;
        double cy = height / 2.0;
        // The circle's radius is half the shorter side. Pixels outside it, in the corners or along
        // the longer side, copy through unchanged.
        double radius = Math.min(cx, cy);
        int[] in = pixels(src);
        int[] out = new int[in.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                double dx = (x - cx) / radius;
                double dy = (y - cy) / radius;
                double r = Math.sqrt(dx * dx + dy * dy);
                int sx = x;
                int sy = y;
                if (r < 1) {
                    // A point at distance r shows the photo at distance r * r.
                    sx = (int) Math.min(width - 1, Math.max(0, cx + dx * r * radius));
                    sy = (int) Math.min(height - 1, Math.max(0, cy + dy * r * radius));
                }
                // Reads come from in and writes go to out, so moved pixels never feed other
                // lookups.
                out[y * width + x] = in[sy * width + sx];
            }
        }
        return toBitmap(out, width, height);
    }

    /** Each pixel five times over, less its four neighbours. */
    public static Bitmap sharpen(Bitmap src) {
        int width = src.getWidth();
        int height = src.getHeight();
        int[] in = pixels(src);
        // The clone keeps the one-pixel border as it was, since the loops skip the outer rows and
        // columns. A bitmap under 3 pixels wide or high comes back unchanged.
        int[] out = in.clone();
        for (int y = 1; y < height - 1; y++) {
            for (int x = 1; x < width - 1; x++) {
                int i = y * width + x;
                int[] near = {in[i - 1], in[i + 1], in[i - width], in[i + width]};
                // The weights sum to 1, so flat areas keep their value: 100 among four neighbours
                // of 100 stays 100, while 120 among neighbours of 100 becomes 200.
                int[] sum = {5 * Color.red(in[i]), 5 * Color.green(in[i]), 5 * Color.blue(in[i])};
                for (int pixel : near) {
                    sum[0] -= Color.red(pixel);
                    sum[1] -= Color.green(pixel);
                    sum[2] -= Color.blue(pixel);
                }
                out[i] = Color.argb(Color.alpha(in[i]), clamp(sum[0]), clamp(sum[1]), clamp(sum[2]));
            }
        }
        return toBitmap(out, width, height);
    }
}
