/*
 * Turns a picked-image Uri into a file path. A media-documents Uri is rebuilt as an external image
 * content Uri from its numeric id. A file Uri yields its own path. Any other Uri is queried for
 * the data column through queryData.
 */
package com.lantaren.weicai.bedframe.util;

import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * 把相册返回的 Uri 转成文件路径
 */
public class FilePathUtils {

    /**
     * 4.4 及以上：文档 Uri 先换成媒体库 Uri
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static String getPathFromUri(Context context, Uri uri) {
        if (DocumentsContract.isDocumentUri(context, uri)
                && "com.android.providers.media.documents".equals(uri.getAuthority())) {
            // The document id is split on the colon and the part after it is parsed as the row id.
            // For example, an id of the form image:42 gives row 42, appended to the external
            // images Uri.
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            return queryData(context, ContentUris.withAppendedId(contentUri, Long.parseLong(split[1])));
        }
        return getPathFromLegacyUri(context, uri);
    }

    /**
     * 4.4 以下：file Uri 直接取路径，content Uri 查 _data 列
     */
    public static String getPathFromLegacyUri(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return queryData(context, uri);
    }

    private static String queryData(Context context, Uri uri) {
        // Only the data column is requested, so column 0 holds the path. A null cursor or an empty
        // result gives null, and the finally closes the cursor on both paths.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
