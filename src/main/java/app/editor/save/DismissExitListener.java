/*
 * Dialog button handler that closes the editor activity by calling finish on it, whatever button
 * index it receives, so it belongs on the button that leaves the editor.
 */
package app.editor.save;

import android.content.DialogInterface;

import com.dallerex.neon.photoeditor.ui.editor.ImageEditorActivity;

public class DismissExitListener implements DialogInterface.OnClickListener {
    public final ImageEditorActivity activity;

    public DismissExitListener(ImageEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.finish();
    }
}
