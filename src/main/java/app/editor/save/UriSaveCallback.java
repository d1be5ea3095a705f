package app.editor.save;

import android.net.Uri;

import app.editor.processing.ImageProcessor;

import com.dallerex.neon.photoeditor.texttophoto.scribble.glowing.lightbrush.R;
import com.dallerex.neon.photoeditor.ui.editor.ImageEditorActivity;

/**
 * Reports the outcome of a URI save back to the ImageEditorActivity it was built with.
 */
public class UriSaveCallback implements ImageProcessor.ProcessCallback {
    public final ImageEditorActivity editor;
    public final Uri imageUri;

    public UriSaveCallback(ImageEditorActivity editorActivity, Uri uri) {
        this.editor = editorActivity;
        this.imageUri = uri;
    }

    @Override
    public void onSaveSuccess(String path) {
        editor.mediaSaver.finishSave(editor.getContentResolver());
        editor.hideLoading();
        editor.showMessage(editor.getString(R.string.image_saved));
        // The saved URI becomes the editor's current image and is reloaded into the source view.
        editor.savedImageUri = imageUri;
        editor.photoEditorView.getSource().setImageURI(editor.savedImageUri);
    }

    @Override
    public void onSaveFailure(Exception e) {
        ImageEditorActivity.onUriSaveFailed(editor);
        editor.showMessage(editor.getString(R.string.failed_to_save));
    }
}
