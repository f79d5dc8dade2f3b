/*
 * Stand-in for the device's media store (authority "media"), which Robolectric lacks: what
 * MediaStore.Images.Media.insertImage writes (insert, openOutputStream, update) is kept as a real
 * file, and a query answers its "_data" path. Tests and the app's start register it in
 * Robolectric (Robolectric.setupContentProvider(MediaStoreProvider.class, "media")); the manifest
 * does not declare it.
 */
package dslr.camera.dslrcamera.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class MediaStoreProvider extends ContentProvider {
    private final List<ContentValues> rows = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * Adds a row whose "_data" is a new file in the pictures folder; the uri ends with its id.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        File dir = getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        row.put(MediaStore.MediaColumns.DATA, new File(dir, "IMG_" + (rows.size() + 1) + ".jpg").getAbsolutePath());
        rows.add(row);
        return ContentUris.withAppendedId(uri, rows.size());
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(new File(row(uri).getAsString(MediaStore.MediaColumns.DATA)),
                ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Ignores selection and selectionArgs and always reports one row changed, whereas the real
        // media store applies the selection.
        row(uri).putAll(values);
        return 1;
    }

    /**
     * One row with the asked columns of the row the uri names.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        Object[] values = new Object[projection.length];
        for (int i = 0; i < projection.length; i++) {
            values[i] = row(uri).get(projection[i]);
        }
        cursor.addRow(values);
        return cursor;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Deletes only the file: the row and its id remain, unlike the media store, which removes
        // the row.
        new File(row(uri).getAsString(MediaStore.MediaColumns.DATA)).delete();
        return 1;
    }

    @Override
    public String getType(Uri uri) {
        return row(uri).getAsString(MediaStore.MediaColumns.MIME_TYPE);
    }

    private ContentValues row(Uri uri) {
        return rows.get((int) ContentUris.parseId(uri) - 1);
    }
}
