/*
 * Drives the editor through EditorRobot. The typography item at position 15 must open the premium
 * dialog, and the free item at position 0 must open the typography dialog. After the third colour
 * swatch is picked, the preview, and after done the added sticker, must show the expected body
 * colour with a red-leaning glow.
 */
package app.colorpicker;

import static app.picker.EditorRobot.*;

import com.dallerex.neon.photoeditor.texttophoto.scribble.glowing.lightbrush.R;
import com.dallerex.neon.photoeditor.ui.editor.ImageEditorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerSheetFragmentTest {

    @Test
    public void lockedTypographyOpensPremiumAndAFreeOneGlowsInThePickedColour() {
        ImageEditorActivity editor = openEditor();
        tapLocked(editor, TYPOGRAPHY, editor.stickerSheet, 15);
        tapItem(editor, TYPOGRAPHY, editor.stickerSheet, 0);
        TypographyDialog dialog = shown(editor, "TypographyDialogFragment");
        tapRow(list(dialog, R.id.rvColor), 2);
        // The body: white blended toward #FF4000 by (100 - progress) / 100, in linear light
        assertGlows(slide(dialog, 70), 64, 72, 72, 0xFFFFDBD9, 36, 72);
        // Lower progress moves the body further from white, so the body is redder here than at 70.
        assertGlows(slide(dialog, 30), 64, 72, 72, 0xFFFF9B94, 36, 72);
        tap(dialog, R.id.ivDone);
        // The sticker added on done keeps the colour of the last preview, the one at progress 30.
        assertGlows(lastBitmap(editor), 64, 72, 72, 0xFFFF9B94, 36, 72);
    }
}
