package app.sticker;

import static app.picker.EditorRobot.*;

import com.dallerex.neon.photoeditor.ui.editor.ImageEditorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerPickerDialogTest {

    @Test
    public void lockedLineOpensPremiumAndAFreeOneGlows() {
        ImageEditorActivity editor = openEditor();
        tapLocked(editor, LINE, editor.stickerPickerDialog, 28);
        assertGlows(addGlowing(editor, LINE, editor.stickerPickerDialog, 0, "LineDialogFragment"), 96, 88, 48, 0xFF76FF03, 88, 36);
    }
}
