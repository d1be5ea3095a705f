/*
 * Creates the file a saved image goes to in the shared Pictures folder and reports the result
 * through a callback. On Android 10 and later it inserts a pending MediaStore row, reads the file
 * path back, and keeps the row's uri so finishSave can publish the image once the bytes are
 * written. On earlier versions it makes a plain file. Run createFile, write the image, then
 * finishSave, because each createFile replaces the remembered uri.
 */
package com.dallerex.neon.photoeditor.ui.tools;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * Makes the file an image is saved to, in Pictures: on Android 10 and later a pending MediaStore
 * image, before that a plain file.
 */
public class FileSaveHelper {
    public final ContentResolver contentResolver;
    /** The image last made, until its save is finished. */
    public Uri imageUri;

    public interface OnFileCreateResult {
        void onFileCreateResult(boolean created, String filePath, String error, Uri uri);
    }

    public FileSaveHelper(Activity activity) {
        contentResolver = activity.getContentResolver();
    }

    /**
     * Makes the file and tells the callback its path and uri, or the error.
     */
    public void createFile(String fileName, OnFileCreateResult callback) {
        String path;
        try {
            // IS_PENDING 1 keeps the new image hidden from other apps until finishSave clears it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
                values.put(MediaStore.Images.Media.IS_PENDING, 1);
                imageUri = contentResolver.insert(MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), values);
                path = dataPath(imageUri);
            } else {
                File directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                File file = new File(directory, fileName);
                // Fails when the folder is missing and cannot be made, or when the file already
                // exists, because createNewFile returns false then; an existing name is never
                // overwritten.
                if (!directory.isDirectory() && !directory.mkdirs() || !file.createNewFile()) {
                    throw new IllegalStateException("Cannot create " + file);
                }
                imageUri = Uri.fromFile(file);
                path = file.getAbsolutePath();
            }
        } catch (Exception e) {
            callback.onFileCreateResult(false, null, e.getMessage(), null);
            return;
        }
        // Called outside the try, so an exception thrown by the callback itself is not reported as
        // a failed creation.
        callback.onFileCreateResult(true, path, null, imageUri);
    }

    public String dataPath(Uri uri) {
        // Reads the DATA column of the first row; the try closes the cursor.
        try (Cursor cursor = contentResolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor == null || !cursor.moveToFirst()) {
                throw new IllegalStateException("No file for " + uri);
            }
            return cursor.getString(0);
        }
    }

    /**
     * Ends the pending state of the image made last, so that other apps see it.
     */
    public void finishSave(ContentResolver contentResolver) {
        // Skips file uris and older Android versions, which have no pending state.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && imageUri != null && ContentResolver.SCHEME_CONTENT.equals(imageUri.getScheme())) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.IS_PENDING, 0);
            contentResolver.update(imageUri, values, null, null);
        }
    }
}
