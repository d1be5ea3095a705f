/*
 * Walks the two-step text flow: AddTextDialog takes the text and alignment, and its done button
 * opens TextPropertyEditor for colour, font and glow. The style helper runs the first step and
 * keeps the editor in a field for later checks. The tests require that styled text becomes one
 * sticker carrying its text, colour, font and alignment with both dialogs gone, that a locked font
 * is refused for free users but accepted for premium ones, and that empty text adds nothing.
 */
package app.text.editor;

import static app.picker.EditorRobot.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dallerex.neon.photoeditor.App;
import com.dallerex.neon.photoeditor.texttophoto.scribble.glowing.lightbrush.R;
import com.dallerex.neon.photoeditor.ui.editor.ImageEditorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.crop.colorpicker.ColorPickerAdapter;
import ui.purchase.PremiumDialog;

@RunWith(RobolectricTestRunner.class)
public class AddTextDialogTest {
    /**
     * Adapter positions: RED in the colour list, FREE_FONT and LOCKED_FONT in the font list.
     */
    static final int RED = 2, FREE_FONT = 3, LOCKED_FONT = 10;

    ImageEditorActivity editor;

    /** Opens the text tool, types the text, aligns it right and goes on to the styling step. */
    TextPropertyEditor style(String text) {
        editor = openEditor();
        tapTool(editor, TEXT);
        AddTextDialog add = shown(editor, AddTextDialog.TAG);
        EditText input = add.getDialog().findViewById(R.id.add_text_edit_text);
        // The input starts out holding the type_here text rather than being empty.
        assertEquals(editor.getString(R.string.type_here), input.getText().toString());
        input.setText(text);
        tap(add, R.id.ivRight);
        // The mask keeps only the horizontal bits, since gravity can also carry vertical flags.
        assertEquals(Gravity.RIGHT, input.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        tap(add, R.id.ivDone);
        return shown(editor, "TextPropertyEditorFragment");
    }

    @Test
    public void styledTextBecomesAGlowingTextSticker() {
        TextPropertyEditor styling = style("Neon");
        tapRow(list(styling, R.id.add_text_color_picker_recycler_view), RED);
        ColorPickerAdapter colors = (ColorPickerAdapter) list(styling, R.id.add_text_color_picker_recycler_view).getAdapter();
        // Exactly one colour, the tapped one, may be selected.
        for (int i = 0; i < colors.items.size(); i++) assertEquals(i == RED, colors.items.get(i).selected);

        FontAdapter fonts = (FontAdapter) list(styling, R.id.font_family_recycler_view).getAdapter();
        tapRow(list(styling, R.id.font_family_recycler_view), LOCKED_FONT);
        assertTrue(shown(editor, "PremiumDialogFragment") instanceof PremiumDialog);
        // A refused font must leave the styling typeface unchanged, and the selection must stay on
        // the first font.
        assertNotSame(fonts.fonts.get(LOCKED_FONT).typeface, styling.typeface);
        assertTrue(fonts.fonts.get(0).selected);
        tapRow(list(styling, R.id.font_family_recycler_view), FREE_FONT);
        ((SeekBar) styling.getDialog().findViewById(R.id.sbHighLight)).setProgress(0);
        tap(styling, R.id.ivDone);

        assertEquals(1, added(editor).size());
        TextView text = added(editor).get(0).findViewById(R.id.tvPhotoEditorText);
        TextView glow = added(editor).get(0).findViewById(R.id.tvPhotoEditorGlow);
        // Read from resources, so the expected colour follows the palette entry at the RED
        // position.
        int red = ContextCompat.getColor(editor, R.color.red15_color_picker);
        assertEquals("Neon", text.getText().toString());
        assertEquals(red, text.getCurrentTextColor());
        assertEquals(red, glow.getCurrentTextColor());
        assertSame(fonts.fonts.get(FREE_FONT).typeface, text.getTypeface());
        assertEquals(Gravity.RIGHT, text.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        // After done, neither step may remain in the fragment manager.
        assertTrue(editor.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof AddTextDialog || f instanceof TextPropertyEditor));
    }

    @Test
    public void premiumUserMayPickALockedFont() {
        // Saved before style opens the editor.
        App.getInstance().getPremiumManager().setPremium(true);
        TextPropertyEditor styling = style("Neon");
        FontAdapter fonts = (FontAdapter) list(styling, R.id.font_family_recycler_view).getAdapter();
        tapRow(list(styling, R.id.font_family_recycler_view), LOCKED_FONT);
        assertSame(fonts.fonts.get(LOCKED_FONT).typeface, styling.typeface);
        // The selection moves: the locked font is now selected and the first font no longer is.
        assertTrue(fonts.fonts.get(LOCKED_FONT).selected && !fonts.fonts.get(0).selected);
    }

    @Test
    public void emptyTextAddsNothing() {
        // Done on the styling step with empty text must not add a sticker.
        tap(style(""), R.id.ivDone);
        assertTrue(added(editor).isEmpty());
    }
}
