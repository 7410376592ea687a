/*
 * Returns the external cache directory, or the internal cache directory when the external one is
 * null.
 */
package com.qualefen.max_dev.source.checkUpdate;

import android.content.Context;

import java.io.File;

public class StorageUtils {

    public static File getCacheDirectory(Context context) {
        File dir = context.getExternalCacheDir();
        return dir != null ? dir : context.getCacheDir();
    }
}
