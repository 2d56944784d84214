/*
 * Shared string and number constants for intent extras, stroke width, and storage folder and file
 * names used when saving.
 */
package com.km.photoonshirt.beans;

public class AppConstant {
	public static final String EXTRA_IMAGE_URI = "imguri";
	public static final int STROKE_WIDTH_1 = 2;
	public static final String APP_FOLDER = "PhotoOnShirt";
	public static final String FOLDER_COMPLETE_IMAGE = "PhotoOnShirt_CompleteImage";
	public static final String FOLDER_CROPPED_IMAGE = "PhotoOnShirt_CroppedImage";
	public static final String FILE_PREFIX = "SprayImage_";
	/**
	 * Appended to the millisecond timestamp to name the composited JPEG.
	 */
	public static final String FILE_EXTENSION = ".jpg";
	public static final String EXTRA_FROM_GALLERY = "isGallery";
}
