/*
 * Works in two stages. doInBackground decodes on a worker thread in two passes, first reading only
 * the bounds, then decoding with a power-of-two sample size and scaling the result down to the
 * screen. onPostExecute then runs on the main thread and either hands the bitmap to the crop
 * activity or shows the error dialog. Only paths[0] is read.
 */
package common.editor.app.core.ui.crop;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.DisplayMetrics;

import com.dallerex.neon.photoeditor.texttophoto.scribble.glowing.lightbrush.R;
import com.dallerex.neon.photoeditor.ui.crop.ImageCropActivity;
import com.dallerex.neon.photoeditor.util.DialogUtils;

/**
 * Loads the image at a device path off the main thread, scaled down to fit the screen, and shows
 * it through the crop screen. A file that does not decode shows "unable to open file", whose
 * button closes the screen.
 */
public class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {

    public interface ImageLoadListener {
    }

    public ImageCropActivity activity;
    public ImageLoadListener listener;

    public ImageLoadTask(ImageCropActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Bitmap doInBackground(String... paths) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // A bounds-only decode allocates no pixels; it only fills outWidth and outHeight.
        BitmapFactory.decodeFile(paths[0], options);
        // Whole halvings first, so a large photo never decodes at full size.
        options.inSampleSize = 1;
        // Example: a 4000x6000 photo on a 1080x1920 screen. Halving once gives 2000x3000, still no
        // smaller than the screen in both sides, so the sample size becomes 2. Halving again gives
        // 1000x1500, narrower than 1080, so the loop stops and the image decodes at 2000x3000.
        while (options.outWidth / (options.inSampleSize * 2) >= metrics.widthPixels
                && options.outHeight / (options.inSampleSize * 2) >= metrics.heightPixels) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(paths[0], options);
        // null means the file is missing or is not a decodable image; onPostExecute turns it into
        // the error dialog.
        if (bitmap == null) {
            return null;
        }
        // The smaller ratio fits the whole image on screen and keeps its aspect; in the example,
        // min(1080/2000, 1920/3000) = 0.54 gives 1080x1620.
        float scale = Math.min((float) metrics.widthPixels / bitmap.getWidth(), (float) metrics.heightPixels / bitmap.getHeight());
        if (scale >= 1) {
            // An image no larger than the screen keeps its decoded size and is never enlarged.
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap != null) {
            activity.showBitmap(bitmap);
            return;
        }
        // The dialog's button finishes the activity, so the user is not left on a crop screen
        // without an image.
        DialogUtils.showMessageWithListener(activity, activity.getString(R.string.unable_to_open_file), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.finish();
            }
        });
    }
}
