/*
 * Presents one image in a CropImageView so the user can crop, flip and rotate it, then passes the
 * result to ImageEditorActivity. The source comes from intent extras. When "image_type" is
 * "device", the string "image_path" is loaded by ImageLoadTask; otherwise "image_path" is read as
 * an int drawable resource id and decoded directly. A horizontal tool list reports each choice
 * through onToolSelected, which sets the crop frame's mode or ratio. The crop button saves the
 * cropped image to a fixed cache file, and saveCallback then opens the editor on that file's Uri
 * and closes this screen.
 */
package com.dallerex.neon.photoeditor.ui.crop;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.animation.variant.CropCallback;
import app.animation.variant.SaveCallback;

import app.crop.model.EditOptions;
import app.crop.connectivity.NetworkAwareActivity;
import common.editor.app.core.ui.crop.CropToolsAdapter;
import common.editor.app.core.ui.crop.ImageLoadTask;
import com.dallerex.neon.photoeditor.util.DialogUtils;

import com.isseiaoki.simplecropview.CropImageView;
import com.dallerex.neon.photoeditor.texttophoto.scribble.glowing.lightbrush.R;
import com.dallerex.neon.photoeditor.ui.editor.ImageEditorActivity;

import java.io.File;

public class ImageCropActivity extends NetworkAwareActivity implements View.OnClickListener,
        CropToolsAdapter.CropToolListener {

    public CropImageView cropView;
    public RecyclerView toolsView;

    /**
     * A failed crop ends with a generic error message, and this screen stays open.
     */
    public CropCallback cropCallback = new CropCallback() {
        @Override
        public void onError() {
            dismissProgressDialog();
            DialogUtils.showMessage(ImageCropActivity.this, getString(R.string.msg_toast_generic_exception));
        }

        public void onSuccess(Bitmap cropped) {

        }
    };
    /**
     * Runs once the cropped image has been written. getCroppedUri returns the same cache file Uri
     * that startCrop saved to, so the editor opens exactly that output.
     */
    public SaveCallback saveCallback = new SaveCallback() {

        @Override
        public void onSuccess() {
            openEditor(getCroppedUri());

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_image_crop);

        toolsView = findViewById(R.id.rvCropTools);
        toolsView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // This activity is passed twice because it serves as the context and also implements
        // CropToolListener.
        CropToolsAdapter adapter = new CropToolsAdapter(this, this);
        toolsView.setAdapter(adapter);

        cropView=findViewById(R.id.crop_image_view);

        // equalsIgnoreCase is called on the extra itself, so callers must always supply
        // "image_type"; HomeActivity sends "device".
        if (getIntent().getStringExtra("image_type").equalsIgnoreCase("device")) {
            ImageLoadTask task = new ImageLoadTask(this);
            task.listener = new ImageLoadTask.ImageLoadListener() {
            };
            task.execute(getIntent().getStringExtra("image_path"));
        }else {
            // A missing int extra yields -1, which leads to the error dialog. That dialog's button
            // finishes the activity, since there is no image to crop.
            int id=getIntent().getIntExtra("image_path",-1);
            if (id!=-1){
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), id);
                showBitmap(bitmap);
            }else {
                DialogUtils.dismissDialog(ImageCropActivity.this);
                DialogUtils.showMessageWithListener(ImageCropActivity.this, getString(R.string.unable_to_open_file), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
            }
        }
    }

    /**
     * The name never changes, so each crop overwrites the previous file in the app's cache
     * directory, and startCrop and openEditor both derive the same file: Uri.
     */
    public Uri getCroppedUri() {
        File croppedImage = new File(getCacheDir(), "cropped");
        return Uri.fromFile(croppedImage);
    }

    @Override
    public void onClick(View v) {
        // Each branch compares the clicked view's id, so a click runs only the matching action.
        // Flips build a new bitmap, while rotation is left to the crop view.
        if (v.getId() == R.id.btnCrop) {
            startCrop(getCroppedUri(), cropView);
        }
        if (v.getId() == R.id.btnClose) {
            finish();
        }
        if (v.getId() == R.id.button_flip_horizontal) {
            flipHorizontal(cropView.getImageBitmap());
        }
        if (v.getId() == R.id.button_flip_vertical) {
            flipVertical(cropView.getImageBitmap());
        }

        if (v.getId() == R.id.button_rotate_left) {
            // ROTATE_M90D turns the image 90 degrees counterclockwise; ROTATE_90D below turns it
            // clockwise.
            cropView.rotateImage(CropImageView.RotateDegrees.ROTATE_M90D);
        }

        if (v.getId() == R.id.button_rotate_right) {
            cropView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
        }
    }

    public void showProcessing() {
        showProgressDialog(getString(R.string.processing));
    }

    public void onCropComplete() {
    }

    /**
     * The progress dialog appears before the crop starts. openEditor dismisses it, and so does a
     * crop that fails.
     */
    public void startCrop(Uri saveUri, CropImageView cropImageView) {
        showProcessing();
        cropImageView.startCrop(saveUri, cropCallback, saveCallback);
    }

    public void applyCropMode(final CropImageView.CropMode mode) {
        cropView.setCropMode(mode);
    }

    @Override
    public void onToolSelected(EditOptions editOptions) {
        // Only CUSTOM tools consult the index. For example, a CUSTOM tool with index 12 sets a
        // 9:16 frame, nine units wide by sixteen tall, and a CUSTOM index outside 10 to 18 leaves
        // the current ratio unchanged. Every other mode is handed straight to setCropMode.
        if (editOptions.cropMode== CropImageView.CropMode.CUSTOM){
            // Preset aspect ratios by tool index
            switch (editOptions.index){

                case 10:
                    cropView.setCustomRatio(4, 5);
                    break;

                case 11:
                    cropView.setCustomRatio(2, 1);
                    break;

                case 12:
                    cropView.setCustomRatio(9, 16);
                    break;

                case 13:
                    cropView.setCustomRatio(2, 1);
                    break;
                case 14:
                    cropView.setCustomRatio(3, 1);
                    break;
                case 15:
                    cropView.setCustomRatio(16, 9);
                    break;
                case 16:
                    cropView.setCustomRatio(3, 1);
                    break;
                case 17:
                    cropView.setCustomRatio(16, 9);
                    break;
                case 18:
                    cropView.setCustomRatio(2, 3);
                    break;
            }
        }else{
            applyCropMode(editOptions.cropMode);
        }
    }

    public void flipVertical(final Bitmap bitmap) {
        final Matrix matrix = new Matrix();
        // Scaling y by -1 mirrors the rows, so in a 100-pixel-tall bitmap row 0 becomes row 99.
        // createBitmap applies the matrix to the whole bitmap and returns a new bitmap of the same
        // size.
        matrix.preScale(1f, -1f);

        final Bitmap flippedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);

        if (flippedBitmap != null) {
            // DENSITY_DEFAULT matches the target density used by the single-argument
            // BitmapDrawable constructor, so the drawable's intrinsic size equals the bitmap's
            // pixel size.
            flippedBitmap.setDensity(DisplayMetrics.DENSITY_DEFAULT);
            Drawable bitmapDrawable = new BitmapDrawable(flippedBitmap);
            setDrawable(bitmapDrawable);
        }
    }

    public void flipHorizontal(final Bitmap bitmap) {
        final Matrix matrix = new Matrix();
        // Scaling x by -1 mirrors the columns left to right, the same way flipVertical mirrors
        // rows.
        matrix.preScale(-1f, 1f);

        final Bitmap flippedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);

        if (flippedBitmap != null) {
            flippedBitmap.setDensity(DisplayMetrics.DENSITY_DEFAULT);
            Drawable bitmapDrawable = new BitmapDrawable(flippedBitmap);
            setDrawable(bitmapDrawable);
        }
    }

    public void setDrawable(Drawable drawable) {
        cropView.setImageDrawable(drawable);
    }

    public void showBitmap(Bitmap bitmap) {
        cropView.setImageBitmap(bitmap);
    }

    public void openEditor(Uri mediaUri) {
        Intent intent = new Intent(this, ImageEditorActivity.class);
        intent.setData(mediaUri);
        startActivity(intent);
        // The progress dialog is dismissed before finish so it is not left attached to a window
        // that is being torn down.
        dismissProgressDialog();
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
