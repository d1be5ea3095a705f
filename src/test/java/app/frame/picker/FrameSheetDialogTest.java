/*
 * Checks the frame picker. The item at position 14 is locked and opens the premium dialog, while
 * the free item at 0 opens the frame glow dialog. Both its preview at progress 30 and the sticker
 * added on done must show a 64 px wide shape in the expected body colour.
 */
package app.frame.picker;

import static app.picker.EditorRobot.*;

import com.dallerex.neon.photoeditor.texttophoto.scribble.glowing.lightbrush.R;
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
        tapItem(editor, FRAME, editor.frameSheet, 0);
        FrameDialogFragment dialog = shown(editor, "FrameDialogFragment");
        // The body: white blended toward the first swatch, #FF0080, by 0.7
        assertGlows(slide(dialog, 30), 64, 41, 72, 0xFFFF94B2, 72, 72);
        tap(dialog, R.id.ivDone);
        assertGlows(lastBitmap(editor), 64, 41, 72, 0xFFFF94B2, 72, 72);
    }
}
