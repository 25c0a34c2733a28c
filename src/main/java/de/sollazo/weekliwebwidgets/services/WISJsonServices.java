/*
 * File helpers for JSON text stored as UTF-8: saveData overwrites a file and getData reads it back
 * whole. Failures are only logged, showing up as nothing written or as null.
 */
package de.sollazo.weekliwebwidgets.services;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Reads and writes the JSON index file of a product directory.
 */
public class WISJsonServices {

    /**
     * Writes the JSON text to the file, replacing its content.
     */
    public static void saveData(String json, String filePath) {
        File file = new File(filePath);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // The result of mkdirs is not checked here; if the directory is missing, opening the
            // stream throws an IOException, which is logged.
            parent.mkdirs();
        }
        try (FileOutputStream fos = new FileOutputStream(file)) {
            fos.write(json.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.e("WISJsonServices", "Could not write " + filePath, e);
        }
    }

    /**
     * The file's text, or null when the file does not exist or cannot be read.
     */
    public static String getData(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            return null;
        }
        try (FileInputStream fis = new FileInputStream(file)) {
            // The buffer is sized by the file's length at this moment.
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            // read may return fewer bytes than asked, so the loop runs until the buffer is full or
            // the stream ends early.
            while (read < data.length) {
                int n = fis.read(data, read, data.length - read);
                if (n < 0) break;
                read += n;
            }
            // Only the bytes actually read are decoded.
            return new String(data, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            Log.e("WISJsonServices", "Could not read " + filePath, e);
            return null;
        }
    }
}
