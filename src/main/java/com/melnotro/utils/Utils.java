/*
 * Two static helpers: a pixel-to-dp conversion, and a zip extractor. The extractor writes every
 * entry of a zip under a destination folder and reports the outcome as a string instead of
 * throwing.
 */
package com.melnotro.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class Utils {

    public static float dpFromPx(Context context, float px) {
        // Divides by the display density, so at density 2.0 a length of 100 px gives 50 dp.
        return px / context.getResources().getDisplayMetrics().density;
    }

    /**
     * Unpacks the zip location + fileName into destination, making the folders it needs.
     * Answers "success", or else the error.
     */
    public static String MoveFiles(String fileName, String location, String destination) {
        try {
            ZipFile zip = new ZipFile(location + fileName);
            Enumeration<? extends ZipEntry> entries = zip.entries();
            byte[] buffer = new byte[8192];
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File file = new File(destination, entry.getName());
                // A directory entry only creates its folder. A file entry also creates its parent
                // folder, since a zip may list a file before its directory entry or without one.
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                file.getParentFile().mkdirs();
                InputStream in = zip.getInputStream(entry);
                OutputStream out = new FileOutputStream(file);
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                out.close();
                in.close();
            }
            zip.close();
            return "success";
        } catch (IOException e) {
            // Any IOException, such as a missing file or one that is not a zip, ends the work and
            // returns the exception's text. Callers compare the result with "success".
            return e.toString();
        }
    }
}
