/*
 * Declares an empty utility class with no members or behavior.
 */
package com.calralix.oilfieldAbbreviations.util;

public class CompatibilityUtil {
}
