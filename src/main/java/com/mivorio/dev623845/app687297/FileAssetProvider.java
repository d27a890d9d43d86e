/*
 * A read-only content provider that serves files from the app's assets. The URI path, minus its
 * leading slash, is used as the asset path. Both open methods return the asset's descriptor or
 * throw FileNotFoundException with a localized message. query returns a one-row cursor describing
 * the file. Every URI is reported as JPEG, whatever its content. Insert, update, delete and
 * openFile do nothing.
 */
package com.mivorio.dev623845.app687297;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
    /**
     * Set in onCreate; every open and query call reads assets through it.
     */
    private AssetManager assetManager;

    /**
     * Formats the URI into a string resource through the application-wide instance.
     */
    private static String errorMessageFor(Uri uri) {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Deletion is not supported; zero rows are always reported.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // The type is fixed and does not depend on the path.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Inserts are not supported.
        return null;
    }

    @Override
    public boolean onCreate() {
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // Strips the leading slash, so "/images/a.jpg" becomes the asset path "images/a.jpg".
        String path = uri.getPath().substring(1);
        if (path == null) {
            throw new FileNotFoundException(errorMessageFor(uri));
        }

        // An IOException from openFd, such as for a missing asset, falls through to the
        // FileNotFoundException below.
        try {
            return assetManager.openFd(path);
        } catch (IOException e) {
        }

        throw new FileNotFoundException(errorMessageFor(uri));
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        // Plain file descriptors are not offered; callers get assets through the asset-descriptor
        // methods.
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        // Same lookup as openAssetFile; the MIME filter and options are ignored.
        String path = uri.getPath().substring(1);
        if (path == null) {
            throw new FileNotFoundException(errorMessageFor(uri));
        }

        try {
            return assetManager.openFd(path);
        } catch (IOException e) {
        }

        throw new FileNotFoundException(errorMessageFor(uri));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String path = uri.getPath().substring(1);

        // A size of zero stands for unknown. The descriptor is opened only to read its length and
        // is closed in the finally block.
        long size = 0;

        if (path != null) {
            AssetFileDescriptor fd = null;
            try {
                fd = assetManager.openFd(path);
                if (fd != null)
                    size = fd.getLength();
            } catch (IOException e) {
            } finally {
                if (fd != null) {
                    try {
                        fd.close();
                    } catch (IOException e) {
                    }
                }
            }
        }

        // When no size is known, the SIZE column is left out rather than reported as zero. This
        // includes an empty asset.
        String[] columnNames = size == 0
                ? new String[]{
                OpenableColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.MediaColumns.DATA
        }
                : new String[]{
                OpenableColumns.DISPLAY_NAME,
                OpenableColumns.SIZE,
                MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.MediaColumns.DATA
        };

        MatrixCursor cursor = new MatrixCursor(columnNames);

        // Values follow the column order above. Display name and data both use the last path
        // segment, so "/images/a.jpg" yields "a.jpg".
        Object[] params = size == 0
                ? new Object[]{
                uri.getLastPathSegment(),
                "image/jpeg",
                uri.getLastPathSegment()
        }
                : new Object[]{
                uri.getLastPathSegment(),
                size,
                "image/jpeg",
                uri.getLastPathSegment()
        };

        cursor.addRow(params);

        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Updates are not supported; zero rows are always reported.
        return 0;
    }

}
