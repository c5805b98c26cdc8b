/*
 * Sets up two private base directories, each named ".zy", one under the external cache directory
 * and one under the external files root. It then hands out per-topic subdirectories inside them.
 * init must run first; until then getTopicDir returns null.
 */
package com.torbedor.utilnew;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

/**
 * 
 * <br>类描述:目录管理
 */
public class PATH {
    private static File cacheDir;
    private static File filesDir;
    
    /**
     * Returns the absolute path of topic under the cache or files base, creating it if needed.
     * Gives null for an empty topic, before init, or when the base directory is absent.
     */
    public static String getTopicDir(String topic, boolean forCache) {

        String cacheDirString = null;

        if(!TextUtils.isEmpty(topic)) {

            File baseDir = forCache ? cacheDir : filesDir;

            if(baseDir != null && baseDir.exists()) {
                final File topicDir = new File(baseDir, topic);
                if(!topicDir.exists()) {
                    topicDir.mkdirs();
                }
                cacheDirString = topicDir.getAbsolutePath();
            }
        }

        return cacheDirString;
    }
    
    /**
     * 
     * <br> 功能简述:初始化路径
     */
    public static void init(Context context) {
        // Runs again while either directory is null, so a later call can fill in storage that was
        // unavailable the first time.
        if(cacheDir == null || filesDir == null) {
            
            File cache = context.getExternalCacheDir();
            if(cache != null) {
                cache = new File(cache, ".zy");
                if(!cache.exists()) {
                    cache.mkdirs();
                }
            }
            cacheDir = cache;
            
            File files = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            if(files != null) {
                // The parent of the Downloads files directory is the app's external files root, so
                // ".zy" sits beside Downloads rather than inside it.
                files = new File(files.getParentFile(), ".zy");
                if(!files.exists()) {
                    files.mkdirs();
                }
            }
            filesDir = files;
        }
    }
}
