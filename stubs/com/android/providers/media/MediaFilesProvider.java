/*
 * Stand-in for the part of the platform's media provider (authority "media") that the Robolectric
 * host lacks: deleting from the Files collection (MediaStore.Files.getContentUri(volume)) with a
 * selection. The host's own provider is handed in and serves every other call; such a delete
 * removes the matching rows through the host, one by one, and their files, as the platform does.
 * Whatever runs the app registers it for the "media" authority in place of the host's provider.
 */
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

public class MediaFilesProvider extends ContentProvider {

    public final ContentProvider host;

    public MediaFilesProvider(ContentProvider host) {
        this.host = host;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return host.query(uri, projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return host.getType(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return host.insert(uri, values);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return host.update(uri, values, selection, selectionArgs);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return host.openFile(uri, mode);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        List<String> segments = uri.getPathSegments();
        // Only a delete on a volume's Files collection itself, such as external/file, is done
        // here. The platform's provider handles every uri itself, while this one hands the rest,
        // single rows included, to the host.
        if (segments.size() != 2 || !"file".equals(segments.get(1))) {
            return host.delete(uri, selection, selectionArgs);
        }
        int deleted = 0;
        String[] projection = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA};
        try (Cursor cursor = host.query(uri, projection, selection, selectionArgs, null)) {
            while (cursor.moveToNext()) {
                deleted += host.delete(ContentUris.withAppendedId(uri, cursor.getLong(0)), null, null);
                new File(cursor.getString(1)).delete();
            }
        }
        return deleted;
    }
}
