/*
 * Delegates to FileUtils.getPath, so it returns the same path, or null.
 */
package com.calrolio.mjandroid.util;

import android.content.Context;
import android.net.Uri;

public class RealPathUtil {
    public static String getRealPathFromURI(Context context, Uri uri) {
        return FileUtils.getPath(context, uri);
    }
}
