package com.norrono.smarthome.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * File helpers for the avatar flow: a directory the camera app can write its photo to, and
 * writing a bitmap to a file for upload.
 */
public class FileTool {

    /**
     * Returns the path of the directory dir on external storage (created if needed). Falls back
     * to the app's external files directory, then to its internal files directory.
     */
    public static String getDirPath(Context context, String dir) {
        File base = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            base = new File(Environment.getExternalStorageDirectory(), dir);
            if (!base.exists() && !base.mkdirs()) {
                base = null;
            }
        }
        if (base == null) {
            File ext = context.getExternalFilesDir(null);
            if (ext != null) {
                base = new File(ext, dir);
                if (!base.exists() && !base.mkdirs()) {
                    base = null;
                }
            }
        }
        if (base == null) {
            base = new File(context.getFilesDir(), dir);
            base.mkdirs();
        }
        return base.getAbsolutePath();
    }

    /**
     * Writes the bitmap as a JPEG into the cache directory and returns the file, or null if it
     * could not be written.
     */
    public static File picToFile(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        File file = new File(context.getCacheDir(), "avatar_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
