package com.galnovik.multiple.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Folder work for the help files copied out of the assets.
 */
public class FileHelper {

    /** Deletes a file, or a folder with all it holds. */
    public static void RecursionDeleteFile(File file) {
        // listFiles returns null for a plain file or an unreadable folder; then only the file
        // itself is deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                RecursionDeleteFile(child);
            }
        }
        // Children go first, since a folder is deleted only when empty. A false result is not
        // reported.
        file.delete();
    }

    /** Makes the folder if it is not there; true when it is there afterwards. */
    public static boolean FolderExists(String path) {
        File dir = new File(path);
        // The isDirectory test comes first because mkdirs returns false for a folder that already
        // exists. A plain file at the path gives false.
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * Copies every file under assets/assetDir into destDir (ending with "/"), keeping the
     * sub-folders. Files already there are kept.
     */
    public static void copyFolderFromAssets(Context context, String assetDir, String destDir) {
        try {
            String[] names = context.getAssets().list(assetDir);
            if (names == null) {
                return;
            }
            for (String name : names) {
                String assetPath = assetDir + "/" + name;
                String[] children = context.getAssets().list(assetPath);
                // An asset folder lists its entries and a file lists none, so an empty asset
                // folder is taken as a file.
                if (children != null && children.length > 0) {
                    FolderExists(destDir + name);
                    copyFolderFromAssets(context, assetPath, destDir + name + "/");
                } else {
                    File dest = new File(destDir + name);
                    // Files already copied are never overwritten, so a changed asset keeps the
                    // older copy.
                    if (!dest.exists()) {
                        copyAsset(context, assetPath, dest);
                    }
                }
            }
        } catch (IOException e) {
            // One IOException ends the copy of the rest of this folder.
            e.printStackTrace();
        }
    }

    private static void copyAsset(Context context, String assetPath, File dest) throws IOException {
        InputStream in = context.getAssets().open(assetPath);
        OutputStream out = new FileOutputStream(dest);
        try {
            byte[] buffer = new byte[8192];
            int count;
            // read gives -1 at the end; 0 also ends the loop.
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
        } finally {
            in.close();
            out.close();
        }
    }
}
