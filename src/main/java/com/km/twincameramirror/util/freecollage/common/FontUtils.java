/*
 * Scans the system font folder on each call and maps every TrueType or OpenType file to its
 * absolute path, keyed by the file name minus its four-character extension.
 */
package com.km.twincameramirror.util.freecollage.common;

import java.io.File;
import java.util.HashMap;

public class FontUtils {

    /**
     * The fonts installed in /system/fonts: file name without extension → path.
     */
    public static HashMap<String, String> getFontMap() {
        HashMap<String, String> fonts = new HashMap<>();
        // listFiles gives null when the folder is missing or unreadable, and the map then comes
        // back empty.
        File[] files = new File("/system/fonts").listFiles();
        if (files != null) {
            for (File file : files) {
                String name = file.getName();
                if (name.endsWith(".ttf") || name.endsWith(".otf")) {
                    fonts.put(name.substring(0, name.length() - 4), file.getAbsolutePath());
                }
            }
        }
        return fonts;
    }
}
