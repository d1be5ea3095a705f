/*
 * Robolectric tests of SavedImageActivity, which lists the app's saved images read from
 * MediaStore, and of the screens it opens. Each test first saves PNG rows with save, then builds
 * the screen with open, because the tests expect the list to be filled while the screen opens. The
 * test then checks imagePaths against the file paths that path reads back. Rows are reached
 * through item, and dialogs are checked through the static DialogUtils.dialog. setUp grants the
 * read permission before every test, so tests of the permission path deny it again before calling
 * open.
 */
package com.dallerex.neon.photoeditor.ui.result_photos;

import static app.picker.EditorRobot.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.android.providers.media.MediaFilesProvider;
import com.dallerex.neon.photoeditor.texttophoto.scribble.glowing.lightbrush.R;
import com.dallerex.neon.photoeditor.ui.crop.ImageCropActivity;
import com.dallerex.neon.photoeditor.ui.library.LibraryImageActivity;
import com.dallerex.neon.photoeditor.util.DialogUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ContentProviderController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Collections;

/**
 * NATIVE graphics mode gives bitmaps real pixel data, which the colour checks after compressing
 * and decoding PNGs depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SavedImageActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The host's MediaStore lacks deletes on the Files collection: its stand-in serves them.
        ContentProviderController.of(new MediaFilesProvider(ShadowContentResolver.getProvider(MediaStore.AUTHORITY_URI)))
                .create(MediaStore.AUTHORITY);
        // The permission is granted by default so that open lists at once; setUp runs first, so a
        // test's own deny call overrides this grant.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Saves a one-colour PNG through MediaStore, as the editor does, and returns its row. */
    private Uri save(String name, long modified, int color) throws Exception {
        ContentResolver resolver = app.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name + ".png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // DATE_MODIFIED decides the expected order, so tests save images out of date order to show
        // that insertion order is not what the screen sorts by.
        values.put(MediaStore.Images.Media.DATE_MODIFIED, modified);
        // The insert only creates the row, and the pixels are then written through the returned
        // URI, so each file is a 16x16 image of one colour.
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (OutputStream out = resolver.openOutputStream(uri)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return uri;
    }

    private String path(Uri uri) {
        // The DATA column holds the file path that the screen is expected to keep in imagePaths,
        // so this helper needs the row to still exist.
        try (Cursor cursor = app.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            cursor.moveToFirst();
            return cursor.getString(0);
        }
    }

    private SavedImageActivity open() {
        SavedImageActivity activity = Robolectric.buildActivity(SavedImageActivity.class).setup().get();
        // Idling runs the work that setup posted to the main looper, so the list and any dialog
        // are in place before a test asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private View item(SavedImageActivity activity, int position, int id) {
        // Only rows the RecyclerView has laid out have a holder; the tests use position 0, which
        // is the oldest listed image.
        return activity.rvList.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private void assertMessage(int text) {
        // The dialog is read from the static DialogUtils.dialog, so this checks the most recently
        // assigned dialog and its message text.
        assertTrue(DialogUtils.dialog.isShowing());
        assertEquals(app.getString(text), ((TextView) DialogUtils.dialog.findViewById(R.id.textViewMessage)).getText().toString());
    }

    @Test
    public void listsEditedImagesOldestFirstInTwoColumns() throws Exception {
        // Expected trace: holiday (1500) lacks the neon_edited_image name and is left out, and the
        // other two come back as 1000 then 2000, although 2000 was saved first.
        Uri newer = save("neon_edited_image_2", 2000, Color.RED);
        save("holiday", 1500, Color.GREEN);
        Uri older = save("neon_edited_image_1", 1000, Color.BLUE);
        SavedImageActivity activity = open();
        assertEquals(Arrays.asList(path(older), path(newer)), activity.imagePaths);
        assertEquals(2, ((GridLayoutManager) activity.rvList.getLayoutManager()).getSpanCount());
        assertEquals(View.VISIBLE, activity.rvList.getVisibility());
        assertEquals(View.GONE, activity.rlEmpty.getVisibility());
    }

    @Test
    public void showsTheEmptyViewWithoutSavedImages() throws Exception {
        save("holiday", 1000, Color.GREEN);
        SavedImageActivity activity = open();
        // An image whose name does not match still gives an empty list, not just an empty store.
        assertEquals(Collections.emptyList(), activity.imagePaths);
        assertEquals(View.VISIBLE, activity.rlEmpty.getVisibility());
        assertEquals(View.GONE, activity.rvList.getVisibility());
    }

    @Test
    public void asksForPermissionAndListsOnGrant() throws Exception {
        save("neon_edited_image_1", 1000, Color.BLUE);
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        SavedImageActivity activity = open();
        // The screen is expected to ask for the permission under request code 2212 and to list
        // nothing until an answer comes back.
        assertEquals(2212, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertTrue(activity.imagePaths.isEmpty());
        // The grant is delivered by hand under the same code, and the list is then expected to
        // load the one saved image.
        activity.onRequestPermissionsResult(2212, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, activity.imagePaths.size());
    }

    @Test
    public void permissionDeniedOpensTheAppSettingsAndCloses() {
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        SavedImageActivity activity = open();
        activity.onRequestPermissionsResult(2212, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        // A denial is expected to show the permission message; its OK button opens this app's
        // details page in Settings and finishes the screen.
        assertMessage(R.string.permission_request_msg);
        DialogUtils.dialog.findViewById(R.id.tvOk).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.fromParts("package", app.getPackageName(), null), settings.getData());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tappingAnImageOpensTheViewerOnIt() throws Exception {
        String file = path(save("neon_edited_image_1", 1000, Color.MAGENTA));
        SavedImageActivity activity = open();
        item(activity, 0, R.id.ivImage).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The viewer gets the image as a file URI string in the imgUrl extra, built from the same
        // path that imagePaths holds.
        assertEquals(Uri.fromFile(new File(file)).toString(), intent.getStringExtra("imgUrl"));

        FullImageActivity viewer = Robolectric.buildActivity(FullImageActivity.class, intent).setup().get();
        // This polls for at most 300 x 10 ms = 3 s in real time, idling the main looper each
        // round, until the viewer's drawable appears.
        for (int i = 0; i < 300 && viewer.photoView.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Pixel (8, 8) lies inside the 16x16 magenta image, so a wrong or default image fails
        // here.
        assertEquals(Color.MAGENTA, ((BitmapDrawable) viewer.photoView.getDrawable()).getBitmap().getPixel(8, 8));
        touch(viewer.ivBack);
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void sharesAnImageThroughTheFileProvider() throws Exception {
        save("neon_edited_image_1", 1000, Color.BLUE);
        SavedImageActivity activity = open();
        touch(item(activity, 0, R.id.ivShare));
        // Sharing is expected to wrap an ACTION_SEND in a chooser.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream URI must use the packageName + ".provider" authority and decode back to the
        // saved blue image, and the read grant flag must be set.
        assertEquals(app.getPackageName() + ".provider", stream.getAuthority());
        assertEquals(Color.BLUE, BitmapFactory.decodeStream(app.getContentResolver().openInputStream(stream)).getPixel(0, 0));
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals(app.getString(R.string.share_msg) + app.getString(R.string.install_via) + app.getPackageName(),
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void deleteRemovesTheImageAndRebuildsTheList() throws Exception {
        String first = path(save("neon_edited_image_1", 1000, Color.BLUE));
        Uri second = save("neon_edited_image_2", 2000, Color.RED);
        SavedImageActivity activity = open();
        // Position 0 is the older image, so deleting it should remove that file and leave only the
        // second path in the rebuilt list.
        touch(item(activity, 0, R.id.ivDelete));
        assertFalse(new File(first).exists());
        assertEquals(Collections.singletonList(path(second)), activity.imagePaths);

        // A file whose row is gone stays on delete: the list stays and the error shows.
        String kept = path(second);
        // kept was read above because path needs the row that this call removes; the test expects
        // the file itself to stay on disk.
        app.getContentResolver().delete(second, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        // Deleting again, now without a row, is expected to keep the file and the list and to show
        // the generic error toast.
        touch(item(activity, 0, R.id.ivDelete));
        assertTrue(new File(kept).exists());
        assertEquals(Collections.singletonList(kept), activity.imagePaths);
        assertEquals(app.getString(R.string.msg_toast_generic_exception), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void galleryPickOpensCropWithThePathOrTellsItCannotOpen() throws Exception {
        Uri picked = save("holiday", 1000, Color.GREEN);
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        SavedImageActivity activity = open();
        activity.btnGallery.performClick();
        // Without permission the gallery button only shows the permission_denied message and
        // starts nothing.
        assertMessage(R.string.permission_denied);

        // The user grants what the screen asked for on opening, and nothing more.
        shadowOf(app).grantPermissions(shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // This grants exactly the permissions requested on opening, so the second click proves
        // that they are enough to start the picker.
        activity.btnGallery.performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The result points to a media row this test never saved, so the screen is expected to
        // report that it cannot open the file.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/999")));
        assertMessage(R.string.unable_to_open_file);

        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageCropActivity.class.getName(), crop.getComponent().getClassName());
        // Any picked image goes to crop, even one that the list leaves out, with its file path,
        // image_type "device" and the gallery screen finishing.
        assertEquals(path(picked), crop.getStringExtra("image_path"));
        assertEquals("device", crop.getStringExtra("image_type"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void libraryAndShareAppButtons() {
        SavedImageActivity activity = open();
        activity.btnLibrary.performClick();
        assertEquals(LibraryImageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        touch(activity.btnShare);
        // The app-share button first asks for confirmation, and only tvYes sends the plain-text
        // share whose text matches the image share's.
        assertMessage(R.string.like_to_share);
        DialogUtils.dialog.findViewById(R.id.tvYes).performClick();
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(app.getString(R.string.share_msg) + app.getString(R.string.install_via) + app.getPackageName(),
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void closeAndBackLeave() {
        SavedImageActivity activity = open();
        touch(activity.btnClose);
        assertTrue(activity.isFinishing());

        // A second activity is built because the first one is already finishing after the close
        // button.
        SavedImageActivity other = open();
        other.onBackPressed();
        assertTrue(other.isFinishing());
    }
}
