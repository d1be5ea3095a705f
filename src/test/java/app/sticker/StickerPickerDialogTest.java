/*
 * Checks the line picker. Position 28 is locked and opens the premium dialog, while position 0
 * opens the line glow dialog. At progress 30 its preview, and the sticker added on done, must both
 * be 96 px wide shapes in the expected body colour with a glow just above the body pixel.
 */
package app.sticker;

import static app.picker.EditorRobot.*;

import com.dallerex.neon.photoeditor.texttophoto.scribble.glowing.lightbrush.R;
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
        tapItem(editor, LINE, editor.stickerPickerDialog, 0);
        GlowColorDialog dialog = shown(editor, "LineDialogFragment");
        // The body: white blended toward the first swatch, #FF0080, by 0.7
        assertGlows(slide(dialog, 30), 96, 88, 48, 0xFFFF94B2, 88, 36);
        tap(dialog, R.id.ivDone);
        assertGlows(lastBitmap(editor), 96, 88, 48, 0xFFFF94B2, 88, 36);
    }
}
