/*
 * Turns a SQL script, from an asset or any stream, into a list of statements. removeComments drops
 * comment and blank lines and joins the remaining trimmed lines with newlines. splitSqlScript then
 * cuts that text at semicolons outside single-quoted literals, and each statement comes back
 * trimmed and without its semicolon.
 */
package com.calralix.oilfieldAbbreviations.model;

import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class SqlParser {

	public static List<String> parseSqlFile(String assetName, AssetManager assetManager) throws IOException {
		InputStream inputStream = assetManager.open(assetName);
		try {
			return parseSqlFile(inputStream);
		} finally {
			inputStream.close();
		}
	}

	public static List<String> parseSqlFile(InputStream inputStream)
			throws IOException {
		return splitSqlScript(removeComments(inputStream), ';');
	}

	private static String removeComments(InputStream inputStream)
			throws IOException {
		InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
		try {
			StringBuilder sb = new StringBuilder();
			String line;
			BufferedReader reader = new BufferedReader(inputStreamReader);
			// Holds the opener of the block comment being skipped, or null outside one; the block
			// ends only at a line whose trimmed text ends with the matching closer.
			String multiLineComment = null;
			try {
				while ((line = reader.readLine()) != null) {
					line = line.trim();
					if (multiLineComment == null) {
						// Comments are recognised only at the start of a line, so a trailing
						// comment after SQL on the same line is kept.
						if (line.startsWith("/*")) {
							if (!line.endsWith("*/")) {
								multiLineComment = "/*";
							}
						} else if (line.startsWith("{")) {
							if (!line.endsWith("}")) {
								multiLineComment = "{";
							}
						} else if (!line.startsWith("--") && !line.equals("")) {
							sb.append('\n').append(line);
						}
					} else {
						if (multiLineComment.equals("/*") && line.endsWith("*/")) {
							multiLineComment = null;
						} else if (multiLineComment.equals("{") && line.endsWith("}")) {
							multiLineComment = null;
						}
					}
				}
			} finally {
				reader.close();
			}
			return sb.toString();
		} finally {
			inputStreamReader.close();
		}
	}

	private static List<String> splitSqlScript(String str, char delimiter) {
        List<String> result = new ArrayList<String>();
        StringBuilder sb = new StringBuilder();
        // Flips on every single quote, so an escaped '' toggles twice and leaves the state
        // unchanged. For INSERT INTO t VALUES('a;b');SELECT 1 the inner semicolon stays inside the
        // literal and two statements result.
        boolean inLiteral = false;
        char[] content = str.toCharArray();
        for (int i = 0; i < str.length(); i++) {
            if (content[i] == '\'') {
                inLiteral = !inLiteral;
            }
            if (content[i] == delimiter && !inLiteral) {
                if (sb.length() > 0) {
                    result.add(sb.toString().trim());
                    sb = new StringBuilder();
                }
            } else {
                sb.append(content[i]);
            }
        }
        // Keeps a final statement that has no closing semicolon.
        if (sb.length() > 0) {
            result.add(sb.toString().trim());
        }
        return result;
    }
}
