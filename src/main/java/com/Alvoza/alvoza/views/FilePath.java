/*
 * getPath sorts a Uri by kind. Document Uris are resolved by their provider's authority, other
 * content Uris through the content resolver's _data column, and file Uris give their own path.
 * Each lookup returns null when the provider has no matching row.
 */
package com.Alvoza.alvoza.views;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Turns the Uri of a picked file into its path on the device: document, content and file Uris;
 * null where no path is known.
 */
public class FilePath {
    public static String getPath(Context context, Uri uri) {
        if (uri == null) return null;
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // A document id has the form type:rest, so "image:42" splits into "image" and "42"; an
            // id without a colon leaves split with a single element.
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            if (isExternalStorageDocument(uri)) {
                // Only the primary volume is mapped, to the external storage root followed by the
                // rest of the id; any other volume gives null.
                return "primary".equalsIgnoreCase(split[0]) ? Environment.getExternalStorageDirectory() + "/" + split[1] : null;
            } else if (isDownloadsDocument(uri)) {
                // An id that is no number (such as "raw:/..." or "msf:12") names no known path.
                if (!split[0].matches("\\d+")) return null;
                return getDataColumn(context, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(split[0])), null, null);
            } else if (isMediaDocument(uri)) {
                // Any type other than image or video is looked up among audio files, with split[1]
                // as the media row's _id.
                Uri content = "image".equals(split[0]) ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        : "video".equals(split[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                return getDataColumn(context, content, "_id=?", new String[]{split[1]});
            }
            return null;
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            // For a Google Photos Uri, the last path segment is returned as the path.
            return isGooglePhotosUri(uri) ? uri.getLastPathSegment() : getDataColumn(context, uri, null, null);
        }
        return "file".equalsIgnoreCase(uri.getScheme()) ? uri.getPath() : null;
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        // try-with-resources closes the cursor on every return. Only the first row's _data is
        // read, and a provider without that column throws from getColumnIndexOrThrow.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, selection, selectionArgs, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow("_data")) : null;
        }
    }

    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    public static boolean isGooglePhotosUri(Uri uri) {
        return "com.google.android.apps.photos.content".equals(uri.getAuthority());
    }
}
