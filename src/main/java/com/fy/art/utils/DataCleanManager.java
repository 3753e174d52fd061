/*
 * Empties the app's cache folders by walking each tree depth first, so every folder's contents go
 * before the folder itself.
 */
package com.fy.art.utils;

import android.content.Context;

import java.io.File;

public class DataCleanManager {

    /** Deletes what the app's internal and external cache folders hold. */
    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        deleteDir(context.getExternalCacheDir());
    }

    private static void deleteDir(File dir) {
        // A null folder, such as missing external storage, or a plain file ends the walk.
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            deleteDir(child);
            // Runs after the recursion has emptied the child, because deleting a folder fails
            // while it still holds files.
            child.delete();
        }
    }
}
