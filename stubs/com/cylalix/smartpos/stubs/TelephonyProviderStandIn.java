/*
 * Stand-in for Android's telephony provider (authority "telephony"), for tests: it keeps the APN
 * rows of content://telephony/carriers in memory and the preferred one, which an update of
 * carriers/preferapn with "apn_id" sets and a query of it returns.
 */
package com.cylalix.smartpos.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps APN rows in memory, with ids counting from 1; an update of carriers/preferapn with an
 * existing apn_id sets the row that a query of that path returns.
 */
public class TelephonyProviderStandIn extends ContentProvider {

    private static final String[] COLUMNS = {"_id", "name", "apn", "user", "password", "numeric", "mcc", "mnc"};

    private final List<Object[]> rows = new ArrayList<>();
    private long preferredId = -1;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (!"/carriers".equals(uri.getPath())) {
            return null;
        }
        Object[] row = new Object[COLUMNS.length];
        row[0] = (long) rows.size() + 1;
        for (int i = 1; i < COLUMNS.length; i++) {
            row[i] = values.getAsString(COLUMNS[i]);
        }
        rows.add(row);
        return ContentUris.withAppendedId(uri, (Long) row[0]);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Long id = values.getAsLong("apn_id");
        if (!"/carriers/preferapn".equals(uri.getPath()) || id == null || id < 1 || id > rows.size()) {
            return 0;
        }
        preferredId = id;
        return 1;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        for (Object[] row : rows) {
            if (!"/carriers/preferapn".equals(uri.getPath()) || (Long) row[0] == preferredId) {
                cursor.addRow(row);
            }
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Removes nothing here, unlike Android's telephony provider, which deletes the matching APN
     * rows.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }
}
