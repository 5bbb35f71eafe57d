/*
 * Fake content provider for Robolectric tests. The static fields are shared by every instance, so
 * a test sets columns and row before registering the provider under an authority. Each query then
 * builds a fresh one-row cursor from them, whatever uri or selection it gets.
 */
package com.calrolio.mjandroid;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

/**
 * Plays another app's content provider (gallery, contacts, media store): every query gets the one
 * row set here, and an insert is kept.
 */
public class OneRowProvider extends ContentProvider {
    /**
     * MatrixCursor.addRow throws unless row has exactly as many values as columns has names.
     */
    static String[] columns;
    static Object[] row;
    static ContentValues inserted;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(columns);
        cursor.addRow(row);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Only the latest insert is kept; a second insert replaces the first.
        inserted = values;
        // The new row's uri is the asked uri with /1 appended, whatever the values.
        return Uri.withAppendedPath(uri, "1");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
