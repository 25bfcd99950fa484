/*
 * Fake content provider that tests mount under the MediaStore or Contacts authority. Inserts hand
 * out growing row ids, and files open under a test-set directory, named by the uri's last segment.
 * Queries return the one contact, and updates are kept for the test to inspect.
 */
package com.zalvavik.ringtones;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.ContactsContract;

import java.io.File;
import java.io.IOException;

/** The device's media store (audio rows with their files) and contacts (one contact), for tests. */
public class DeviceProvider extends ContentProvider {
    static File files;
    static ContentValues contactUpdate;
    /**
     * Static, so row ids keep counting across provider instances and inserts.
     */
    private static int rows;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The first insert into .../audio/media yields .../audio/media/1 and the next yields /2;
        // openFile on those uris reaches the files named "1" and "2".
        return ContentUris.withAppendedId(uri, ++rows);
    }

    @Override
    public String getType(Uri uri) {
        return "audio/x-wav";
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
        File file = new File(files, uri.getLastPathSegment());
        try {
            // A missing file is created empty so that a write-mode open can succeed.
            file.createNewFile();
        } catch (IOException e) {
            throw new java.io.FileNotFoundException(e.getMessage());
        }
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // Selection and projection are ignored, so any contact lookup resolves to id 7 with lookup
        // key lookup7.
        MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.LOOKUP_KEY});
        cursor.addRow(new Object[]{7L, "lookup7"});
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        contactUpdate = values;
        return 1;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }
}
