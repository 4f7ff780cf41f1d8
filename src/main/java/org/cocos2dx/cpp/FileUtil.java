/*
 * Static file helpers for the game. createUUID reads or creates an id file in the app's files
 * folder, mkdirs makes folders, and the copy overloads stream an asset or a file into a
 * destination path. setContext must run before createUUID, which uses the stored context. Each
 * helper logs an IOException instead of throwing it.
 */
package org.cocos2dx.cpp;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * File helpers. Failures are logged, not thrown.
 */
public class FileUtil {
    private static final String TAG = "FileUtil";
    private static final String UUID_FILE = "uuid";

    /**
     * Set by setContext and read only by createUUID; null until setContext runs.
     */
    private static Context context;

    public static void setContext(Context appContext) {
        context = appContext;
    }

    /** The install's user id: made on first use and kept in the app's files folder. */
    public static String createUUID() {
        File file = new File(context.getFilesDir(), UUID_FILE);
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                // The whole file is read in one call into a buffer sized to the file; Math.max
                // keeps a -1 from read out of the String length.
                byte[] bytes = new byte[(int) file.length()];
                int read = in.read(bytes);
                return new String(bytes, 0, Math.max(read, 0), StandardCharsets.UTF_8);
            } catch (IOException e) {
                // After a read failure the code falls through and writes a fresh id over the file.
                Log.e(TAG, "createUUID: " + e.getMessage());
            }
        }
        // A random version 4 UUID of 36 characters, saved as UTF-8 text.
        String uuid = UUID.randomUUID().toString();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(uuid.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // A failed write is logged, and the new id is still returned for this call.
            Log.e(TAG, "createUUID: " + e.getMessage());
        }
        return uuid;
    }

    public static void mkdirs(String path) {
        File dir = new File(path);
        // An existing folder is not an error; mkdirs also creates any missing parent folders.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            Log.e(TAG, "mkdirs failed: " + path);
        }
    }

    /** Copies an asset to a file. */
    public static void copy(String assetPath, String destPath, AssetManager manager) {
        try (InputStream in = manager.open(assetPath)) {
            copy(in, destPath);
        } catch (IOException e) {
            Log.e(TAG, "copy " + assetPath + ": " + e.getMessage());
        }
    }

    /** Copies a file. */
    public static void copy(String srcPath, String destPath) {
        try (InputStream in = new FileInputStream(srcPath)) {
            copy(in, destPath);
        } catch (IOException e) {
            Log.e(TAG, "copy " + srcPath + ": " + e.getMessage());
        }
    }

    private static void copy(InputStream in, String destPath) throws IOException {
        try (OutputStream out = new FileOutputStream(destPath)) {
            byte[] buffer = new byte[8192];
            int read;
            // The loop stops at the end of input; the 8192-byte buffer keeps memory use fixed for
            // any file size.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        }
    }
}
