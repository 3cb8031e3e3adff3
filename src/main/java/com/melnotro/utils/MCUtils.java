/*
 * Edits a game options.txt at a fixed path on external storage, forcing two skin settings to
 * Standard_Custom. isConfigured returns false when the file is missing or an IOException occurs,
 * and true once the file has been rewritten.
 */
package com.melnotro.utils;

import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Scanner;

public class MCUtils {
    private static final File OPTIONS_FILE =
            new File(Environment.getExternalStorageDirectory() + File.separator + "games" +
                    File.separator + "com.mojang" + File.separator + "minecraftpe", "options.txt");

    private static Boolean optionsFileExists() {
        return OPTIONS_FILE.exists();
    }

    public static Boolean isConfigured() {
        if (!optionsFileExists()) {
            return false;
        }

        try {
            ArrayList<String> options = new ArrayList<>();
            // All lines are read and the scanner closed before the PrintWriter opens, because
            // opening it truncates the file.
            Scanner scanner = new Scanner(OPTIONS_FILE);

            while (scanner.hasNextLine()) {
                String line = scanner.nextLine();
                // Keys match in any letter case, but the replaced line is written with this
                // lower-case key.
                if (line.toLowerCase().startsWith("game_skintypefull:")) {
                    line = "game_skintypefull:Standard_Custom";
                } else if (line.toLowerCase().startsWith("game_lastcustomskinnew:")) {
                    line = "game_lastcustomskinnew:Standard_Custom";
                }
                options.add(line);
            }
            scanner.close();

            PrintWriter out = new PrintWriter(OPTIONS_FILE.getAbsolutePath());
            for (int i = 0; i < options.size(); i++) {
                out.write(options.get(i) + "\n");
            }
            out.close();

            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
