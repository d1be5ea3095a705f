/*
 * Tests the crop screen under Robolectric with async tasks run at once on the calling thread, so
 * loading and cropping are done when the triggering call returns. Each test builds the activity
 * from an intent naming an image source, either a drawable resource id or a file path, idles the
 * main looper, and checks the bitmap and frame held by the crop view. Device images are written as
 * lossless PNG with a colour pattern that marks each pixel's position, so flips, rotations and
 * crops can be checked pixel by pixel against source.
 */
package com.dallerex.neon.photoeditor.ui.crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dallerex.neon.photoeditor.texttophoto.scribble.glowing.lightbrush.R;
import com.dallerex.neon.photoeditor.ui.editor.ImageEditorActivity;
import com.dallerex.neon.photoeditor.util.DialogUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageCropActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /** The image on the device, every pixel a different colour. */
    private Bitmap source;

    /**
     * Runs before every test, so AsyncTask work that the activity starts during setup already runs
     * synchronously on the caller.
     */
    @Before
    public void runLoadsAndCropsInline() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * setClass points the caller's intent at the crop activity; the idle then runs what the
     * activity posted during setup.
     */
    private ImageCropActivity open(Intent intent) {
        ImageCropActivity activity = Robolectric.buildActivity(ImageCropActivity.class,
                intent.setClass(app, ImageCropActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private ImageCropActivity openDevice(int width, int height) throws Exception {
        source = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Red and green take the low 8 bits of x and y, and blue carries their high bits
                // as 16 times x >> 8 plus y >> 8. For x = 299, y = 199 that gives red 43, green
                // 199, blue 16, so no two pixels share a colour in images under 4096 px a side.
                source.setPixel(x, y, Color.rgb(x & 255, y & 255, (x >> 8) * 16 + (y >> 8)));
            }
        }
        // The same cache file name is reused, so a second openDevice in one test overwrites the
        // first image.
        File file = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            source.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return open(new Intent().putExtra("image_type", "device").putExtra("image_path", file.getPath()));
    }

    private void click(ImageCropActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void pickTool(ImageCropActivity activity, int position) {
        // Scrolls first because findViewHolderForAdapterPosition returns null for a row that has
        // not been laid out.
        activity.toolsView.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        activity.toolsView.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private void assertUnableToOpenClosesOnOk(ImageCropActivity activity) {
        // Reads the message of the dialog held in DialogUtils.dialog, the one the activity last
        // showed through DialogUtils.
        TextView message = DialogUtils.dialog.findViewById(R.id.textViewMessage);
        assertEquals(activity.getString(R.string.unable_to_open_file), message.getText().toString());
        DialogUtils.dialog.findViewById(R.id.tvOk).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void opensLibraryDrawable() {
        // For the drawable type the path extra is an int resource id rather than a string.
        ImageCropActivity activity = open(new Intent().putExtra("image_type", "drawable")
                .putExtra("image_path", R.drawable.crop_ic_done));
        Bitmap expected = BitmapFactory.decodeResource(app.getResources(), R.drawable.crop_ic_done);
        assertTrue(activity.cropView.getImageBitmap().sameAs(expected));
    }

    @Test
    public void opensDevicePathScaledToFitTheScreen() throws Exception {
        int screenWidth = app.getResources().getDisplayMetrics().widthPixels;
        // A 2:1 image twice the screen width comes back scaled down to the screen width with its
        // ratio kept: on a 360 px screen, 720x360 becomes 360x180.
        Bitmap shown = openDevice(screenWidth * 2, screenWidth).cropView.getImageBitmap();
        assertEquals(screenWidth, shown.getWidth());
        assertEquals(screenWidth / 2, shown.getHeight());
    }

    @Test
    public void withoutUsableImageShowsUnableToOpenAndItsButtonCloses() {
        // Two failures: a drawable type with no image_path extra at all, and a device path to a
        // file this test never creates.
        assertUnableToOpenClosesOnOk(open(new Intent().putExtra("image_type", "drawable")));
        assertUnableToOpenClosesOnOk(open(new Intent().putExtra("image_type", "device")
                .putExtra("image_path", new File(app.getCacheDir(), "missing.png").getPath())));
    }

    @Test
    public void eachToolGivesTheLargestCentredFrameOfItsRatio() throws Exception {
        ImageCropActivity activity = openDevice(300, 200);
        // Expected ratios in the adapter's order. On the 300x200 image, 1.5 fills it exactly, 1
        // gives 200x200 with left 50 and right 250, and 2 gives 300x150 with top 25 and bottom
        // 175; the checks below require one full side and a centre at (150, 100).
        float[] ratios = {1.5f, 1, 4 / 3f, 3 / 4f, 16 / 9f, 9 / 16f, 4 / 5f, 2, 9 / 16f, 2, 3, 16 / 9f, 3, 16 / 9f, 2 / 3f};
        assertEquals(ratios.length, activity.toolsView.getAdapter().getItemCount());
        for (int i = 0; i < ratios.length; i++) {
            pickTool(activity, i);
            RectF frame = activity.cropView.frame;
            assertEquals("tool " + i, ratios[i], frame.width() / frame.height(), 0.01f);
            assertTrue("tool " + i, frame.width() == 300 || frame.height() == 200);
            assertEquals(300, frame.left + frame.right, 1);
            assertEquals(200, frame.top + frame.bottom, 1);
        }
    }

    @Test
    public void flipsMirrorTheShownImage() throws Exception {
        ImageCropActivity activity = openDevice(300, 200);
        // The horizontal flip brings the top-right source pixel to (0, 0); the vertical flip then
        // acts on the already flipped image, so (0, 0) ends up holding the bottom-right source
        // pixel.
        click(activity, R.id.button_flip_horizontal);
        assertEquals(source.getPixel(299, 0), activity.cropView.getImageBitmap().getPixel(0, 0));
        click(activity, R.id.button_flip_vertical);
        assertEquals(source.getPixel(299, 199), activity.cropView.getImageBitmap().getPixel(0, 0));
    }

    @Test
    public void rotationsTurnTheImageAndRefitTheFrame() throws Exception {
        ImageCropActivity activity = openDevice(300, 200);
        // Turning right makes the image 200x300 with the source's bottom-left pixel at (0, 0), and
        // the frame is refitted to the whole turned image; turning left afterwards must give back
        // source exactly.
        click(activity, R.id.button_rotate_right);
        Bitmap turned = activity.cropView.getImageBitmap();
        assertEquals(source.getPixel(0, 199), turned.getPixel(0, 0));
        assertEquals(new RectF(0, 0, 200, 300), activity.cropView.frame);
        click(activity, R.id.button_rotate_left);
        assertTrue(activity.cropView.getImageBitmap().sameAs(source));
    }

    @Test
    public void cropOpensTheEditorOnTheFramesPixelsAndCloses() throws Exception {
        ImageCropActivity activity = openDevice(300, 200);
        // Tool 7 has ratio 2, so the frame is 300x150 starting at y 25, and the editor must
        // receive exactly those source rows.
        pickTool(activity, 7);
        click(activity, R.id.btnCrop);
        Intent editor = shadowOf(app).getNextStartedActivity();
        assertEquals(ImageEditorActivity.class.getName(), editor.getComponent().getClassName());
        Bitmap cropped = BitmapFactory.decodeFile(editor.getData().getPath());
        assertTrue(cropped.sameAs(Bitmap.createBitmap(source, 0, 25, 300, 150)));
        // The progress dialog must be gone and the crop screen finishing once the editor has been
        // started.
        assertFalse(activity.progressDialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aCropThatCannotBeSavedSaysSoAndStays() throws Exception {
        ImageCropActivity activity = openDevice(30, 20);
        // The test relies on a directory named cropped in the cache dir making the save fail; the
        // screen then shows the generic error and stays open.
        new File(app.getCacheDir(), "cropped").mkdir();
        click(activity, R.id.btnCrop);
        assertFalse(activity.progressDialog.isShowing());
        TextView message = DialogUtils.dialog.findViewById(R.id.textViewMessage);
        assertEquals(activity.getString(R.string.msg_toast_generic_exception), message.getText().toString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void closeAndBackLeave() throws Exception {
        ImageCropActivity activity = openDevice(30, 20);
        // The close button and the back key each finish the screen; a fresh activity is built for
        // the second check.
        click(activity, R.id.btnClose);
        assertTrue(activity.isFinishing());
        activity = openDevice(30, 20);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
