package com.km.photoonshirt.utils;

import android.os.Environment;

import com.km.photoonshirt.beans.AppConstant;

import java.io.File;
import java.io.FilenameFilter;

public class Utils {

	/**
	 * Returns the completed images (names ending in AppConstant.FILE_EXTENSION) saved under
	 * external storage, or null when their folder is missing.
	 */
	public static File[] getCompleteImageFromSdcard(File[] listFile) {
		// The folder is rebuilt from external storage on every call.
		File folder = new File(Environment.getExternalStorageDirectory() + "/"
				+ AppConstant.APP_FOLDER + "/" + AppConstant.FOLDER_COMPLETE_IMAGE);
		if (!folder.isDirectory()) {
			return null;
		}
		// Gives an empty array when no names match; listFiles also gives null on an I/O error, and
		// its order is not fixed.
		return folder.listFiles(new FilenameFilter() {
			public boolean accept(File dir, String name) {
				return name.endsWith(AppConstant.FILE_EXTENSION);
			}
		});
	}
}
