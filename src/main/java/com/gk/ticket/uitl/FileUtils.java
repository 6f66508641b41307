package com.gk.ticket.uitl;

import java.io.File;

public class FileUtils {

	/** Deletes the file, or the folder with everything in it. */
	public static boolean deleteFile(String path) {
		File file = new File(path);
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFile(child.getPath());
			}
		}
		return file.delete();
	}
}
