package com.calralix.oilfieldAbbreviations.util;

public class SectionIndexerUtil {
    /**
     * The section of a title: its first letter in upper case, or '#' when it starts with no
     * letter from A to Z.
     */
    public static char getSectionIndexer(String title) {
        char first = Character.toUpperCase(title.charAt(0));
        return first >= 'A' && first <= 'Z' ? first : '#';
    }
}
