/*
 * Checks the sticker grid's lock. For a free user the locked position opens the premium dialog and
 * adds nothing, while position 0 adds an image sticker. When the premium flag is saved first, the
 * same locked position adds a sticker and no premium dialog appears.
 */
package app.picker;

import static app.picker.EditorRobot.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dallerex.neon.photoeditor.App;
import com.dallerex.neon.photoeditor.ui.editor.ImageEditorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StickerPickerFragmentTest {
    /**
     * Grid position of a sticker that is locked for free users.
     */
    static final int FIRST_LOCKED = 29;

    @Test
    public void lockedStickerOpensPremiumAndAFreeOneIsAdded() {
        ImageEditorActivity editor = openEditor();
        tapLocked(editor, STICKER, editor.stickerPicker, FIRST_LOCKED);
        tapItem(editor, STICKER, editor.stickerPicker, 0);
        assertEquals(1, added(editor).size());
        // The centre pixel of the free sticker's bitmap must be this opaque orange.
        assertEquals(0xFFFF9800, lastBitmap(editor).getPixel(32, 32));
    }

    @Test
    public void premiumUserGetsALockedSticker() {
        // Saved before openEditor, so the editor sees the flag from the start.
        App.getInstance().getPremiumManager().setPremium(true);
        ImageEditorActivity editor = openEditor();
        tapItem(editor, STICKER, editor.stickerPicker, FIRST_LOCKED);
        assertNull(shown(editor, "PremiumDialogFragment"));
        assertEquals(1, added(editor).size());
    }
}
