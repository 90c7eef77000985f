/*
 * Returns a file's extension, the text after the last dot of its name; the File form defers to the
 * String form, which first drops the directories, so "a.b/c" gives "".
 */
package com.bley.java.io;

import java.io.File;

public class HC_Persistence {

	/**
	 * The text after the last dot of the file's name, "" when there is none.
	 */
	public static String getExtension(File file) {
		return file == null ? "" : getExtension(file.getName());
	}

	public static String getExtension(String path) {
		if (path == null)
			return "";
		String name = new File(path).getName();
		int dot = name.lastIndexOf('.');
		return dot < 0 ? "" : name.substring(dot + 1);
	}
}
