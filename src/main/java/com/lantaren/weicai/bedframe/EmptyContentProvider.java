/*
 * Content provider in which every operation does nothing. delete and update report 0 rows;
 * getType, insert and query return null; onCreate returns false. It stores and serves no data.
 */
package com.lantaren.weicai.bedframe;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.Nullable;

public class EmptyContentProvider extends ContentProvider {

    /**
     * Public no-argument constructor, which the platform needs so it can create a provider
     * declared in the manifest.
     */
    public EmptyContentProvider(){
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    @Nullable
    public String getType(Uri uri) {
        return null;
    }

    @Override
    @Nullable
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        return false;
    }

    @Override
    @Nullable
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

}
