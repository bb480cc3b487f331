// Stand-in for the android-crop fork's file helper: only the member this app calls.
package com.soundcloud.android.crop.util;

import java.io.File;

public class FileUtils {

    /** Deletes a file, or a folder with everything in it. */
    public static boolean deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }
}
