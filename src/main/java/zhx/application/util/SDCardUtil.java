/*
 * Returns a cache subdirectory, creating it first if needed.
 */
package zhx.application.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 缓存目录
 */
public class SDCardUtil {

    /** 应用缓存下的子目录(有外部存储时用外部缓存)，以分隔符结尾 */
    public static String getCachePath(Context context, String dirName) {
        // Uses the external cache only when storage is mounted and the directory is available;
        // otherwise it uses the internal cache.
        File root = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File dir = new File(root, dirName);
        dir.mkdirs();
        // The trailing separator lets callers append a file name directly.
        return dir.getAbsolutePath() + File.separator;
    }
}
