/*
 * Empties the app's internal and external cache directories by deleting their contents depth
 * first, while the two directories themselves remain.
 */
package com.pellabex.util;

import android.content.Context;

import java.io.File;

/**
 * 清除缓存: deletes what the app keeps in its cache folders.
 */
public class ClearUtil {

    private ClearUtil() {
    }

    public static void clearCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static void deleteContents(File dir) {
        // getExternalCacheDir can return null, and listFiles gives null for an unreadable path;
        // both leave nothing to delete.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Children go first because File.delete fails on a directory that is not empty.
            if (file.isDirectory()) {
                deleteContents(file);
            }
            file.delete();
        }
    }
}
