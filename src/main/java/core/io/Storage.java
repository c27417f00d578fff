package core.io;

import java.io.File;

import core.AppGlobals;

/**
 * Where the application keeps its files.
 */
public class Storage
{
    /**
     * The application's own cache folder.
     */
    public static File getTempDir()
    {
        return AppGlobals.context.getCacheDir();
    }
}
