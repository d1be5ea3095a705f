/*
 * Reports a save result back to the editor activity. It differs from the editor-started save
 * callback only in running ImageEditorActivity.onUriSaveFailed when saving fails.
 */
package app.editor.save;

import android.net.Uri;

import com.dallerex.neon.photoeditor.ui.photoeditor.ImageProcessor;

import com.dallerex.neon.photoeditor.texttophoto.scribble.glowing.lightbrush.R;
import com.dallerex.neon.photoeditor.ui.editor.ImageEditorActivity;

import java.io.File;

public class UriSaveCallback implements ImageProcessor.ProcessCallback {
    public final ImageEditorActivity editor;
    public final Uri imageUri;

    public UriSaveCallback(ImageEditorActivity editorActivity, Uri uri) {
        this.editor = editorActivity;
        this.imageUri = uri;
    }

    @Override
    public void onSaveSuccess(String path) {
        // finishSave runs before the UI updates. The path is then turned into a file URI with
        // Uri.fromFile, stored as the editor's imageUri and loaded into the source view, replacing
        // the image shown there.
        editor.fileSaveHelper.finishSave(editor.getContentResolver());
        editor.hideProgress();
        editor.showMessage(editor.getString(R.string.image_saved));
        editor.imageUri = Uri.fromFile(new File(path));
        editor.photoEditorView.getSource().setImageURI(editor.imageUri);
    }

    @Override
    public void onSaveFailure(Exception e) {
        ImageEditorActivity.onUriSaveFailed(editor);
        editor.showMessage(editor.getString(R.string.failed_to_save));
    }
}
