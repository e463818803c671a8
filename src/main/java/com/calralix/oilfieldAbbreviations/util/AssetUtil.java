/*
 * Helpers over an Android AssetManager listing: one checks whether an asset directory holds an
 * entry with an exact name, and the other returns that directory's entry names sorted.
 */
package com.calralix.oilfieldAbbreviations.util;

import android.content.res.AssetManager;

import java.io.IOException;
import java.util.Arrays;

public class AssetUtil {
    public static boolean exists(String fileName, String path, AssetManager assets) throws IOException {
        boolean exists = false;
        String[] names = assets.list(path);
        for(String name : names) {
            // The comparison is case-sensitive, and the loop stops at the first match.
            if(name.equals(fileName)) {
                exists = true;
                break;
            }
        }
        return exists;
    }

    public static String[] list(String path, AssetManager assets) throws IOException {
        String[] names = assets.list(path);
        Arrays.sort(names);
        return names;
    }
}
