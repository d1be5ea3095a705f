package app.frame.picker;

import static app.picker.EditorRobot.*;

import com.dallerex.neon.photoeditor.ui.editor.ImageEditorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrameSheetDialogTest {

    @Test
    public void lockedFrameOpensPremiumAndAFreeOneGlows() {
        ImageEditorActivity editor = openEditor();
        tapLocked(editor, FRAME, editor.frameSheet, 14);
        assertGlows(addGlowing(editor, FRAME, editor.frameSheet, 0, "FrameDialogFragment"), 64, 41, 72, 0xFFE040FB, 72, 72);
    }
}
