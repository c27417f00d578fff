package android.support.v4.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Replacement for the support library's FileProvider, which Maven serves only inside an AAR. It
 * gives the files of the application's cache folder content URIs of the form
 * content://authority/relative/path, and opens them for reading to the apps they are granted to.
 */
public class FileProvider extends ContentProvider
{
    /**
     * Throws IllegalArgumentException for a file outside the cache folder.
     */
    public static Uri getUriForFile(Context context, String authority, File file)
    {
        String root = canonical(context.getCacheDir()) + "/";
        String path = canonical(file);
        if (!path.startsWith(root))
            throw new IllegalArgumentException("Not in the cache folder: " + path);
        return new Uri.Builder().scheme("content").authority(authority)
                .encodedPath("/" + Uri.encode(path.substring(root.length()), "/")).build();
    }

    private static String canonical(File file)
    {
        try
        {
            return file.getCanonicalPath();
        }
        catch (IOException ex)
        {
            throw new IllegalArgumentException(ex);
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException
    {
        File file = new File(getContext().getCacheDir(), uri.getPath());
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri)
    {
        return uri.getPath().endsWith(".jpg") ? "image/jpeg" : "application/octet-stream";
    }

    @Override
    public boolean onCreate()
    {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        throw new UnsupportedOperationException();
    }
}
