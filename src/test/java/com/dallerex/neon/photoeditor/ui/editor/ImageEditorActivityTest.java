/*
 * Tests the photo editor screen under Robolectric by driving it as a user would: clicks on rows of
 * the tools and filter lists, touch gestures on the canvas and on stickers, dialog buttons and
 * activity results. Static helpers build a known photo, store it as a file or a MediaStore entry,
 * start the editor on it, and read back either the source bitmap or the whole canvas drawn into a
 * bitmap. Most helpers idle the main looper for half a second after each action so posted work and
 * short animations finish before assertions. Bitmaps are compared by a fingerprint of size and
 * pixel hash.
 */
package com.dallerex.neon.photoeditor.ui.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.filter.FilterDialogFragment;
import app.text.editor.AddTextDialog;

import com.dallerex.neon.photoeditor.texttophoto.scribble.glowing.lightbrush.R;
import com.dallerex.neon.photoeditor.ui.photoeditor.BrushView;
import com.dallerex.neon.photoeditor.ui.photoeditor.EffectProcessor;
import com.dallerex.neon.photoeditor.ui.photoeditor.FilterRenderer;
import com.dallerex.neon.photoeditor.ui.photoeditor.FilterType;
import com.dallerex.neon.photoeditor.ui.photoeditor.ViewStack;
import com.dallerex.neon.photoeditor.ui.photoeditor.ViewType;
import com.dallerex.neon.photoeditor.util.DialogUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageEditorActivityTest {
    /**
     * Passed to onEmojiSelected wherever a test needs an emoji sticker on the canvas.
     */
    static final String EMOJI = "\uD83D\uDE00";

    /** A photo with edges and gradients, so that every filter changes it in its own way. */
    public static Bitmap testPhoto() {
        // A 60x80 image: a dark square covering x 9 to 23 and y 11 to 29 on a gradient with red 60
        // + 2x, green 40 + 2y and blue 100. Its corner (0, 0) is therefore rgb(60, 40, 100), which
        // the save test checks in the saved file.
        Bitmap photo = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 80; y++) {
            for (int x = 0; x < 60; x++) {
                boolean square = x > 8 && x < 24 && y > 10 && y < 30;
                photo.setPixel(x, y, square ? Color.rgb(20, 30, 40) : Color.rgb(60 + 2 * x, 40 + 2 * y, 100));
            }
        }
        return photo;
    }

    static Uri photoFile(String name, Bitmap photo) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // Written as lossless PNG into the cache dir, so decoding it gives back the same pixels;
        // the returned Uri has the file scheme.
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** The editor as the crop screen starts it: the cropped file as the intent's data. */
    static ImageEditorActivity editor() throws Exception {
        // The cropped file travels as the intent's data Uri, with no extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageEditorActivity.class);
        intent.setData(photoFile("cropped.png", testPhoto()));
        ImageEditorActivity editor = Robolectric.buildActivity(ImageEditorActivity.class, intent).setup().get();
        idle();
        return editor;
    }

    static void idle() {
        // idleFor moves the looper's clock forward by 500 ms, so delayed tasks due within that
        // time also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    static EffectProcessor processor(ImageEditorActivity editor) {
        // Tests reach the view stack and brush view through this cast; an imageProcessor of any
        // other type makes it throw ClassCastException.
        return (EffectProcessor) editor.imageProcessor;
    }

    static Bitmap shown(ImageEditorActivity editor) {
        // Only the photo under the edits; the source drawable has to be a BitmapDrawable.
        return ((BitmapDrawable) editor.photoEditorView.getSource().getDrawable()).getBitmap();
    }

    static Bitmap canvas(ImageEditorActivity editor) {
        View view = editor.photoEditorView;
        // Draws the whole editor view, so strokes and stickers appear together with the photo.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static boolean same(Bitmap a, Bitmap b) {
        // Same size and same hash over all pixels; pixels also serves as a set key where a test
        // counts distinct results.
        return pixels(a).equals(pixels(b));
    }

    static String pixels(Bitmap bitmap) {
        // Reads every pixel row by row, using the width as the stride.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return bitmap.getWidth() + "x" + bitmap.getHeight() + ":" + Arrays.hashCode(pixels);
    }

    static void click(ImageEditorActivity editor, int id) {
        editor.findViewById(id).performClick();
        idle();
    }

    static void clickRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    static void drag(View view, float x1, float y1, float x2, float y2) {
        // A down, ten evenly spaced moves and an up, at event times 0 to 11 ms; from x 40 to x 280
        // the moves land at 64, 88 and so on up to 280.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x1, y1, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, i, MotionEvent.ACTION_MOVE,
                    x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, 11, MotionEvent.ACTION_UP, x2, y2, 0));
    }

    static void tap(View view) {
        // Down and up at the view's centre, 1 ms apart.
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_UP, x, y, 0));
    }

    static View fragmentView(ImageEditorActivity editor, String tag) {
        // Throws NullPointerException when no fragment has that tag.
        return editor.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    static String dialogMessage() {
        return ((TextView) DialogUtils.dialog.findViewById(R.id.textViewMessage)).getText().toString();
    }

    /** The brush tool, its dialog's done, and a horizontal stroke across the canvas at y. */
    static void brushStroke(ImageEditorActivity editor, int y) {
        // Row 0 is the brush; its properties dialog is closed with done at its current settings
        // before the stroke runs from x 40 to x 280.
        clickRow(editor.toolsRecycler, 0);
        editor.propertiesDialog.getView().findViewById(R.id.ivDone).performClick();
        idle();
        drag(editor.photoEditorView, 40, y, 280, y);
    }

    /** Types the text in the add dialog, then takes the styling step's defaults. */
    static void enterText(ImageEditorActivity editor, String text) {
        // Both dialogs are looked up by tag after each idle, so the styling fragment must exist
        // once the add dialog's done has run.
        View add = fragmentView(editor, AddTextDialog.TAG);
        ((EditText) add.findViewById(R.id.add_text_edit_text)).setText(text);
        add.findViewById(R.id.ivDone).performClick();
        idle();
        fragmentView(editor, "TextPropertyEditorFragment").findViewById(R.id.ivDone).performClick();
        idle();
    }

    @Test
    public void startsWithTheGivenPhotoOrTheDefaultPicture() throws Exception {
        // The given photo is shown unchanged.
        assertTrue(same(testPhoto(), shown(editor())));

        // Without an intent the editor falls back to its own picture, pinned by one known pixel
        // value.
        ImageEditorActivity plain = Robolectric.buildActivity(ImageEditorActivity.class).setup().get();
        assertEquals(0xFF3F6FB5, shown(plain).getPixel(150, 200));
    }

    /** An image that another app put into MediaStore. */
    static Uri mediaImage(Bitmap image) throws Exception {
        // Inserts a row and then writes the PNG through the content resolver, the way another app
        // would store an image.
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = resolver.openOutputStream(uri)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return uri;
    }

    static Bitmap decoded(Uri uri) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    @Test
    public void otherAppsEditIntentOpensTheEditorOnTheirImage() throws Exception {
        Uri photo = mediaImage(testPhoto());
        // Both the standard edit action and the app's own action string must resolve to the editor
        // through its manifest filters; the found class is then set on the intent so the editor is
        // built from it.
        for (String action : new String[]{Intent.ACTION_EDIT, "action_nextgen_edit"}) {
            Intent edit = new Intent(action).setDataAndType(photo, "image/*");
            ActivityInfo found = RuntimeEnvironment.getApplication().getPackageManager()
                    .resolveActivity(edit, 0).activityInfo;
            assertEquals(ImageEditorActivity.class.getName(), found.name);
            ImageEditorActivity edited = Robolectric.buildActivity(ImageEditorActivity.class,
                    edit.setClassName(found.packageName, found.name)).setup().get();
            assertTrue(action, same(decoded(photo), shown(edited)));
        }
    }

    @Test
    public void brushPropertiesDoneDrawsNeonStroke() throws Exception {
        ImageEditorActivity editor = editor();
        // Row 0 opens the brush properties; highlight and size are set through their seek bars
        // before done is clicked.
        clickRow(editor.toolsRecycler, 0);
        View properties = editor.propertiesDialog.getView();
        ((SeekBar) properties.findViewById(R.id.sbHighLight)).setProgress(0);
        ((SeekBar) properties.findViewById(R.id.sbSize)).setProgress(60);
        properties.findViewById(R.id.ivDone).performClick();
        int y = editor.photoEditorView.getHeight() / 2;
        drag(editor.photoEditorView, 40, y, 280, y);

        // Highlight 0 gives a core of the picked pink, 30 px wide, in a wider pink glow.
        int pink = editor.getResources().getColor(R.color.pink330_color_picker);
        // Size 60 is expected to give a core 30 px wide, so y + 12 lies inside its 15 px
        // half-width, while y + 24 lies beyond it where only the glow reaches: that pixel must not
        // be the picked pink but stay clearly red over green.
        Bitmap drawn = canvas(editor);
        assertEquals(pink, drawn.getPixel(160, y + 12));
        int glow = drawn.getPixel(160, y + 24);
        assertNotEquals(pink, glow);
        assertTrue(Color.red(glow) > Color.green(glow) + 80);
        assertEquals(editor.getString(R.string.label_brush), editor.toolTitle.getText().toString());
    }

    @Test
    public void eraserClearsStrokesButNotThePhoto() throws Exception {
        ImageEditorActivity editor = editor();
        int y = editor.photoEditorView.getHeight() / 2;
        // The photo pixel at (160, y) before any stroke, used as the reference.
        int photo = canvas(editor).getPixel(160, y);
        brushStroke(editor, y);
        // Row 2 is the eraser; erasing x 100 to 220 clears the stroke at x 160 back to the photo
        // but leaves it at x 60.
        clickRow(editor.toolsRecycler, 2);
        drag(editor.photoEditorView, 100, y, 220, y);

        assertEquals(photo, canvas(editor).getPixel(160, y));
        assertNotEquals(photo, canvas(editor).getPixel(60, y));
        assertEquals(editor.getString(R.string.label_eraser_mode), editor.toolTitle.getText().toString());
    }

    @Test
    public void textToolAddsNeonTextThatTapEditsInPlace() throws Exception {
        ImageEditorActivity editor = editor();
        clickRow(editor.toolsRecycler, 1);
        enterText(editor, "Neon");

        // The text becomes one added view tagged TEXT, holding a plain text view and a glow copy
        // behind it; the glow has a mask filter, and the plain text's shadow uses the glow's
        // colour.
        ViewStack stack = processor(editor).viewStack;
        assertEquals(1, stack.getAddedViewsCount());
        View sticker = stack.getAddedView(0);
        assertSame(ViewType.TEXT, sticker.getTag());
        TextView text = sticker.findViewById(R.id.tvPhotoEditorText);
        TextView glow = sticker.findViewById(R.id.tvPhotoEditorGlow);
        assertEquals("Neon", glow.getText().toString());
        assertNotNull(glow.getPaint().getMaskFilter());
        assertEquals(glow.getCurrentTextColor(), text.getShadowColor());

        // The new text is selected: a tap opens it for editing, and the result replaces it.
        tap(sticker);
        // Reuses the same add and styling dialogs; the count staying at 1 shows the edit replaced
        // the text instead of adding a second one.
        idle();
        enterText(editor, "Glow");
        assertEquals(1, stack.getAddedViewsCount());
        assertEquals("Glow", text.getText().toString());
        assertEquals("Glow", glow.getText().toString());
    }

    @Test
    public void filterStripAppliesEachPresetAtOnceAndNoneGivesThePhotoBack() throws Exception {
        ImageEditorActivity editor = editor();
        // Row 3 switches to filter mode, and the filter strip's left edge at 0 shows it has slid
        // into view.
        clickRow(editor.toolsRecycler, 3);
        assertTrue(editor.inFilterMode);
        assertEquals(0, editor.filterRecycler.getLeft());

        Bitmap photo = testPhoto();
        Set<String> results = new HashSet<>();
        // Rows 0 and 1 are none and custom; every row from 2 on is a preset. Each preset must
        // match FilterRenderer.render with the default custom values, differ from the photo, and
        // give a result unlike every other preset, so the set ends with one entry per preset.
        for (int row = 2; row < editor.filterAdapter.getItemCount(); row++) {
            clickRow(editor.filterRecycler, row);
            FilterType type = editor.filterAdapter.filters.get(row).second;
            Bitmap filtered = shown(editor);
            assertTrue(type.name(), same(FilterRenderer.render(photo, type, 0.5f, 1, 1, 0), filtered));
            assertFalse(type.name(), same(photo, filtered));
            results.add(pixels(filtered));
        }
        assertEquals(editor.filterAdapter.getItemCount() - 2, results.size());
        // Presets apply straight away, without opening any fragment.
        assertTrue(editor.getSupportFragmentManager().getFragments().isEmpty());

        clickRow(editor.filterRecycler, 0);
        assertTrue(same(photo, shown(editor)));
    }

    @Test
    public void customFilterOpensSlidersWhoseDoneApplies() throws Exception {
        ImageEditorActivity editor = editor();
        clickRow(editor.toolsRecycler, 3);
        // Row 1 opens the sliders fragment, and the photo stays untouched until done is clicked.
        clickRow(editor.filterRecycler, 1);

        Fragment sliders = editor.getSupportFragmentManager().getFragments().get(0);
        assertTrue(sliders instanceof FilterDialogFragment);
        assertTrue(same(testPhoto(), shown(editor)));
        ((SeekBar) sliders.getView().findViewById(R.id.sbBrightness)).setProgress(15);
        sliders.getView().findViewById(R.id.ivDone).performClick();
        idle();

        // Progress 15 on the brightness bar is expected to give brightness 1.5; the result must
        // match a render with all four custom values as the editor holds them.
        assertEquals(1.5f, editor.customBrightness, 0.001f);
        Bitmap expected = FilterRenderer.render(testPhoto(), FilterType.CUSTOM, editor.customTemperature,
                editor.customContrast, editor.customBrightness, editor.customSaturation);
        assertTrue(same(expected, shown(editor)));
    }

    @Test
    public void customFilterSlidersOutliveTheScreenBeingRebuilt() throws Exception {
        ActivityController<ImageEditorActivity> controller = Robolectric.buildActivity(ImageEditorActivity.class).setup();
        clickRow(controller.get().toolsRecycler, 3);
        clickRow(controller.get().filterRecycler, 1);
        // recreate destroys the activity and builds a new one; the sliders fragment must come back
        // through the fragment manager's saved state.
        controller.recreate();
        idle();
        assertTrue(controller.get().getSupportFragmentManager().getFragments().get(0) instanceof FilterDialogFragment);
    }

    @Test
    public void stickerTurnsAndScalesWithTwoFingersFollowsOneAndCloseRemovesIt() throws Exception {
        ImageEditorActivity editor = editor();
        editor.onStickerSelected(testPhoto());
        idle();
        ViewStack stack = processor(editor).viewStack;
        View sticker = stack.getAddedView(0);

        // The second finger goes from 40 px right of the first to 60 px below it.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        // The pointer index in the action's index bits makes POINTER_DOWN and POINTER_UP refer to
        // the second finger. The fingers start 40 px apart pointing right and end 60 px apart
        // pointing down, giving a scale of 60 / 40 = 1.5 and a turn of 90 degrees, since y grows
        // downward.
        sticker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 40, 40, 0));
        sticker.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN | second, 40, 40, 40, 0));
        sticker.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, 40, 40, 0, 60));
        sticker.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_UP | second, 40, 40, 0, 60));
        sticker.dispatchTouchEvent(MotionEvent.obtain(0, 2, MotionEvent.ACTION_UP, 40, 40, 0));
        assertEquals(1.5f, sticker.getScaleX(), 0.01f);
        assertEquals(90, sticker.getRotation(), 0.01f);

        // Moves reach it through the canvas, in the canvas's coordinates.
        float x = sticker.getLeft() + sticker.getWidth() / 2f;
        // The sticker's centre in the canvas's coordinates; a drag of 40 by 20 from there must
        // move the sticker by exactly that much.
        float y = sticker.getTop() + sticker.getHeight() / 2f;
        drag(editor.photoEditorView, x, y, x + 40, y + 20);
        assertEquals(40, sticker.getTranslationX(), 0.01f);
        assertEquals(20, sticker.getTranslationY(), 0.01f);

        sticker.findViewById(R.id.imgPhotoEditorClose).performClick();
        // Closing detaches the sticker and moves it onto the redo stack rather than dropping it.
        assertNull(sticker.getParent());
        assertEquals(0, stack.getAddedViewsCount());
        assertSame(sticker, stack.redoViews.peek());
    }

    /** The first finger at (x, y), the second one dx, dy from it. */
    static MotionEvent twoFingers(int action, float x, float y, float dx, float dy) {
        // Pointer ids 0 and 1 at the given positions; the remaining arguments are meta and button
        // state 0, precision 1, and device, edge flags, source and flags 0, at event time 1 ms.
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        ids[1].id = 1;
        at[0].x = x;
        at[0].y = y;
        at[1].x = x + dx;
        at[1].y = y + dy;
        return MotionEvent.obtain(0, 1, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void premiumToolOpensPremiumDialog() throws Exception {
        ImageEditorActivity editor = editor();
        // The last tool row must be the one named Premium; clicking it shows the premium fragment
        // by tag.
        int last = editor.toolAdapter.getItemCount() - 1;
        assertEquals("Premium", editor.toolAdapter.tools.get(last).name);
        clickRow(editor.toolsRecycler, last);
        assertNotNull(editor.getSupportFragmentManager().findFragmentByTag("PremiumDialogFragment"));
    }

    @Test
    public void undoAndRedoTakeStickersOffAndBackInOrder() throws Exception {
        ImageEditorActivity editor = editor();
        ViewStack stack = processor(editor).viewStack;
        // The emoji is added first and the image sticker second, so undo must take the image off
        // first.
        editor.onEmojiSelected(EMOJI);
        editor.onStickerSelected(testPhoto());
        View emoji = stack.getAddedView(0);
        View image = stack.getAddedView(1);

        click(editor, R.id.imgUndo);
        assertNull(image.getParent());
        click(editor, R.id.imgUndo);
        assertNull(emoji.getParent());
        // Both undone stickers wait for redo, and one redo brings back only the most recently
        // undone, the emoji.
        assertEquals(2, stack.getRedoViewsCount());
        click(editor, R.id.imgRedo);
        assertSame(editor.photoEditorView, emoji.getParent());
        assertNull(image.getParent());

        // A new sticker leaves nothing to redo.
        editor.onStickerSelected(testPhoto());
        // Adding after an undo empties the redo stack, so the following redo changes nothing and
        // the emoji plus the new sticker remain.
        assertEquals(0, stack.getRedoViewsCount());
        click(editor, R.id.imgRedo);
        assertEquals(2, stack.getAddedViewsCount());
    }

    /** What the canvas shows: each stroke whose line is drawn and each text that is on it, in order. */
    static String edits(ImageEditorActivity editor, int photo, int y1, int y2, View t1, View t2) {
        // A stroke counts as present when the canvas pixel at x 60 on its row differs from the
        // photo pixel, a text when its view still has a parent. The result keeps trailing spaces,
        // such as "S1 T1 ", and is empty when nothing is left.
        Bitmap shown = canvas(editor);
        return (shown.getPixel(60, y1) != photo ? "S1 " : "") + (t1.getParent() != null ? "T1 " : "")
                + (shown.getPixel(60, y2) != photo ? "S2 " : "") + (t2.getParent() != null ? "T2" : "");
    }

    @Test
    public void undoAndRedoFollowTheOrderOfStrokesAndTexts() throws Exception {
        ImageEditorActivity editor = editor();
        ViewStack stack = processor(editor).viewStack;
        // The rows lie 80 px above and below the canvas middle; both must show the same photo
        // colour so one reference value serves for both rows.
        int y1 = editor.photoEditorView.getHeight() / 2 - 80;
        int y2 = y1 + 160;
        int photo = canvas(editor).getPixel(60, y1);
        assertEquals(photo, canvas(editor).getPixel(60, y2));
        brushStroke(editor, y1);
        clickRow(editor.toolsRecycler, 1);
        enterText(editor, "T1");
        View t1 = stack.getAddedView(stack.getAddedViewsCount() - 1);
        brushStroke(editor, y2);
        clickRow(editor.toolsRecycler, 1);
        enterText(editor, "T2");
        View t2 = stack.getAddedView(stack.getAddedViewsCount() - 1);
        assertEquals("S1 T1 S2 T2", edits(editor, photo, y1, y2, t1, t2));

        // Strokes and texts share one history: undo takes them off in reverse order of creation
        // regardless of kind, and redo brings them back in the original order.
        String[] undone = {"S1 T1 S2 ", "S1 T1 ", "S1 ", ""};
        for (String left : undone) {
            click(editor, R.id.imgUndo);
            assertEquals(left, edits(editor, photo, y1, y2, t1, t2));
        }
        String[] redone = {"S1 ", "S1 T1 ", "S1 T1 S2 ", "S1 T1 S2 T2"};
        for (String back : redone) {
            click(editor, R.id.imgRedo);
            assertEquals(back, edits(editor, photo, y1, y2, t1, t2));
        }

        // A new stroke after an undo leaves nothing to redo.
        click(editor, R.id.imgUndo);
        // Two undos from the full state leave "S1 T1 "; the new stroke at y2 then clears the redo
        // stack, so T2 cannot come back and the last redo changes nothing.
        click(editor, R.id.imgUndo);
        brushStroke(editor, y2);
        assertEquals(0, stack.getRedoViewsCount());
        click(editor, R.id.imgRedo);
        assertEquals("S1 T1 S2 ", edits(editor, photo, y1, y2, t1, t2));
    }

    @Test
    public void cameraAndGalleryReplaceThePhotoAndClearTheEdits() throws Exception {
        ImageEditorActivity editor = editor();
        editor.onEmojiSelected(EMOJI);
        brushStroke(editor, 60);

        // The camera result carries a bitmap in its data extra, which becomes the shown bitmap
        // itself, and all stickers and strokes are cleared.
        click(editor, R.id.imgCamera);
        Intent capture = shadowOf(editor).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Bitmap taken = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        shadowOf(editor).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", taken));
        assertSame(taken, shown(editor));
        assertEquals(0, processor(editor).viewStack.getAddedViewsCount());
        assertEquals(0, processor(editor).brushView.strokes.size());

        editor.onEmojiSelected(EMOJI);
        // The gallery goes through a chooser wrapping a GET_CONTENT request for images; the picked
        // Uri is decoded and replaces the photo, again clearing stickers.
        click(editor, R.id.imgGallery);
        Intent chooser = shadowOf(editor).getNextStartedActivity();
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        Uri picked = mediaImage(testPhoto());
        shadowOf(editor).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        assertTrue(same(decoded(picked), shown(editor)));
        assertEquals(0, processor(editor).viewStack.getAddedViewsCount());
    }

    @Test
    public void saveAsksPermissionAndDenialOffersSettings() throws Exception {
        ImageEditorActivity editor = editor();
        // Save first asks for storage permission with the request code checked here.
        click(editor, R.id.imgSave);
        assertEquals(2322, shadowOf(editor).getLastRequestedPermission().requestCode);

        // A denial shows the permission message, and its OK opens this app's details page in the
        // system settings, addressed by package name in the Uri.
        editor.onRequestPermissionsResult(2322, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(editor.getString(R.string.permission_request_msg), dialogMessage());
        DialogUtils.dialog.findViewById(R.id.tvOk).performClick();
        Intent settings = shadowOf(editor).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(editor.getPackageName(), settings.getData().getSchemeSpecificPart());
    }

    @Test
    public void saveWritesTheEditsUnderPicturesAndShareSendsThatFile() throws Exception {
        ImageEditorActivity editor = editor();
        // Sharing before any save shows a toast and starts nothing.
        click(editor, R.id.imgShare);
        assertEquals(editor.getString(R.string.msg_save_image_to_share), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());

        Bitmap red = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        editor.onStickerSelected(red);
        idle();
        // With the permission already granted, save writes the file directly without asking.
        shadowOf(editor.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(editor, R.id.imgSave);

        assertEquals(editor.getString(R.string.image_saved), ShadowToast.getTextOfLatestToast());
        File saved = new File(editor.imageUri.getPath());
        assertEquals(Environment.DIRECTORY_PICTURES, saved.getParentFile().getName());
        assertTrue(saved.getName(), saved.getName().matches("neon_edited_image_\\d+.*\\.png"));
        Bitmap image = BitmapFactory.decodeFile(saved.getPath());
        // The sticker sits in the middle of the photo; the photo's corner is kept.
        assertEquals(Color.RED, image.getPixel(image.getWidth() / 2, image.getHeight() / 2));
        // The 30x30 red sticker lands in the middle of the saved image, while the photo's own
        // corner colour is kept.
        assertEquals(Color.rgb(60, 40, 100), image.getPixel(0, 0));

        click(editor, R.id.imgShare);
        // Share opens a chooser wrapping a send intent whose stream is a content Uri for the saved
        // file; reading through it gives the same red centre pixel.
        Intent send = shadowOf(editor).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("example.photoeditor.fileprovider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith(saved.getName()));
        assertEquals(Color.RED, BitmapFactory.decodeStream(editor.getContentResolver().openInputStream(stream))
                .getPixel(image.getWidth() / 2, image.getHeight() / 2));
    }

    @Test
    public void backLeavesFilterModeThenClosesUntouchedCanvas() throws Exception {
        ImageEditorActivity editor = editor();
        // In filter mode the close button only leaves filter mode: the strip slides out past the
        // root's right edge and the screen stays open.
        clickRow(editor.toolsRecycler, 3);
        click(editor, R.id.imgClose);
        assertFalse(editor.inFilterMode);
        assertFalse(editor.isFinishing());
        assertTrue(editor.filterRecycler.getLeft() >= editor.rootLayout.getWidth());

        // With no edits on the canvas, back closes the editor at once.
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void closingAnEditedCanvasAsksFirstAndYesCloses() throws Exception {
        ImageEditorActivity editor = editor();
        // One emoji counts as an edit, so close asks whether to save first, and yes then finishes
        // the editor.
        editor.onEmojiSelected(EMOJI);
        click(editor, R.id.imgClose);
        assertFalse(editor.isFinishing());
        assertEquals(editor.getString(R.string.msg_save_image), dialogMessage());
        DialogUtils.dialog.findViewById(R.id.tvYes).performClick();
        assertTrue(editor.isFinishing());
    }
}
