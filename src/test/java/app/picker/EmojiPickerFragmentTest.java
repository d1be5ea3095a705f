/*
 * Taps the emoji tool and then the third entry of the emoji grid. It checks that exactly one text
 * sticker is added, holding U+1F602, and that the picker fragment is no longer added after the
 * pick.
 */
package app.picker;

import static app.picker.EditorRobot.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import com.dallerex.neon.photoeditor.texttophoto.scribble.glowing.lightbrush.R;
import com.dallerex.neon.photoeditor.ui.editor.ImageEditorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EmojiPickerFragmentTest {

    @Test
    public void tappedEmojiBecomesATextStickerAndTheSheetCloses() {
        ImageEditorActivity editor = openEditor();
        tapTool(editor, EMOJI);
        tapRow(list(editor.emojiPicker, R.id.rvEmoji), 2);

        assertEquals(1, added(editor).size());
        TextView emoji = added(editor).get(0).findViewById(R.id.tvPhotoEditorText);
        // Character.toChars builds the two UTF-16 units needed for a code point above U+FFFF.
        assertEquals(new String(Character.toChars(0x1F602)), emoji.getText().toString());
        assertFalse(editor.emojiPicker.isAdded());
    }
}
