/*
 * Every step ends by draining the main looper, so clicks, fragment transactions and posted layout
 * work have finished before the next assertion runs. Tools are addressed by their index in the
 * editor's tool strip, and sheet items by their adapter position in a grid with id rvEmoji, which
 * all the sheets use. Results are read from the editor itself: dialogs by fragment tag and added
 * stickers from the effect processor's view stack.
 */
package app.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dallerex.neon.photoeditor.texttophoto.scribble.glowing.lightbrush.R;
import com.dallerex.neon.photoeditor.ui.editor.ImageEditorActivity;
import com.dallerex.neon.photoeditor.ui.photoeditor.EffectProcessor;

import org.robolectric.Robolectric;

import java.util.List;

import ui.purchase.PremiumDialog;

/**
 * Drives the editor's pickers as a user does: taps in the tool strip, in the sheets' grids and on
 * the dialogs' buttons, and reads what the editor added.
 */
public final class EditorRobot {
    /**
     * Positions in editor.toolsRecycler; tapTool passes them straight to tapRow, so they must
     * match the strip's order.
     */
    public static final int TEXT = 1, EMOJI = 4, STICKER = 5, TYPOGRAPHY = 6, FRAME = 7, LINE = 8;

    public static ImageEditorActivity openEditor() {
        ImageEditorActivity editor = Robolectric.buildActivity(ImageEditorActivity.class).setup().get();
        idle();
        return editor;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void tapTool(ImageEditorActivity editor, int tool) {
        tapRow(editor.toolsRecycler, tool);
    }

    /** Scrolls the row into view and taps it. */
    public static void tapRow(RecyclerView list, int position) {
        // Scrolling first gives the row a view holder; findViewHolderForAdapterPosition returns
        // null for a row that is not laid out, and the click would then throw
        // NullPointerException.
        list.scrollToPosition(position);
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** Opens the tool's sheet and taps the item at position in its grid. */
    public static void tapItem(ImageEditorActivity editor, int tool, DialogFragment sheet, int position) {
        tapTool(editor, tool);
        // One id serves every sheet that tapItem is given, whether emoji, sticker, typography,
        // frame or line.
        tapRow(list(sheet, R.id.rvEmoji), position);
    }

    /** A locked item opens the premium dialog and adds nothing. */
    public static void tapLocked(ImageEditorActivity editor, int tool, DialogFragment sheet, int position) {
        tapItem(editor, tool, sheet, position);
        // shown returns null when no fragment has the tag, and instanceof is false for null, so a
        // missing premium dialog fails here.
        assertTrue(shown(editor, "PremiumDialogFragment") instanceof PremiumDialog);
        // Checked after the dialog, so a locked tap that also added a sticker still fails.
        assertTrue(added(editor).isEmpty());
    }

    /** Drags the glow dialog's highlight slider to progress and lets go; gives the preview bitmap. */
    public static Bitmap slide(DialogFragment dialog, int progress) {
        SeekBar bar = dialog.getDialog().findViewById(R.id.sbHighLight);
        bar.setProgress(progress);
        // setProgress alone reaches only onProgressChanged; calling onStopTrackingTouch stands in
        // for the finger lifting, and the preview read below depends on it.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        ImageView preview = dialog.getDialog().findViewById(R.id.ivImage);
        // The preview must hold a BitmapDrawable, otherwise the cast throws.
        return ((BitmapDrawable) preview.getDrawable()).getBitmap();
    }

    /**
     * The glowing bitmap: the shape (width wide, with a 40 px margin all round) in bodyColor at
     * the body pixel, a reddish glow at the glow pixel, nothing in the corner.
     */
    public static void assertGlows(Bitmap glowing, int width, int bodyX, int bodyY, int bodyColor, int glowX, int glowY) {
        // Adds 40 px of margin on each side; for example, width 64 gives a 144 px wide bitmap.
        assertEquals(width + 80, glowing.getWidth());
        assertEquals(bodyColor, glowing.getPixel(bodyX, bodyY));
        int glow = glowing.getPixel(glowX, glowY);
        // Any visible pixel whose red exceeds its green counts as glow, so the exact glow strength
        // is not pinned down.
        assertTrue(Color.alpha(glow) > 0 && Color.red(glow) > Color.green(glow));
        // 0 is fully transparent, so the corner inside the margin must be empty.
        assertEquals(0, glowing.getPixel(0, 0));
    }

    public static void tap(DialogFragment dialog, int id) {
        dialog.getDialog().findViewById(id).performClick();
        idle();
    }

    /** A finger's tap at the view's centre on its window: a view without size takes none. */
    public static void touch(View view) {
        idle();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Window position plus half the size gives the centre; for example, a 40x20 view at (100,
        // 200) is touched at (120, 210).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        // Both events go to the root view, so normal dispatch finds the target as it would for a
        // real finger; event times 0 and 1 keep DOWN before UP.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    public static RecyclerView list(DialogFragment dialog, int id) {
        return dialog.getDialog().findViewById(id);
    }

    public static <T> T shown(ImageEditorActivity editor, String tag) {
        // Because of erasure, a wrong expected type fails with ClassCastException in the caller's
        // assignment, not here.
        @SuppressWarnings("unchecked")
        T fragment = (T) editor.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment;
    }

    public static List<View> added(ImageEditorActivity editor) {
        // Requires imageProcessor to be an EffectProcessor, and returns the processor's own list
        // rather than a copy.
        return ((EffectProcessor) editor.imageProcessor).viewStack.addedViews;
    }

    /** The bitmap of the last image sticker that the editor added. */
    public static Bitmap lastBitmap(ImageEditorActivity editor) {
        List<View> views = added(editor);
        // The newest view is last, and it must contain imgPhotoEditorImage, so a text sticker in
        // that place makes this call fail.
        ImageView image = views.get(views.size() - 1).findViewById(R.id.imgPhotoEditorImage);
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }
}
