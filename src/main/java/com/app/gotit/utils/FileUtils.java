/*
 * Deletes a folder tree depth first, because a folder must be empty before it can be deleted.
 */
package com.app.gotit.utils;

import java.io.File;

/**
 * File helpers.
 */
public class FileUtils {

	/**
	 * Deletes the folder at folderPath with everything in it. A missing folder is left alone.
	 */
	public static void delFolder(String folderPath) {
		delete(new File(folderPath));
	}

	private static void delete(File file) {
		// listFiles returns null for a plain file or a missing path, which ends the recursion
		// there.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}
}
