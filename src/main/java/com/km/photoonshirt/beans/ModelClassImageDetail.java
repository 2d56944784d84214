package com.km.photoonshirt.beans;

/**
 * A completed image listed on the created-photo screen.
 */
public class ModelClassImageDetail {
	/**
	 * Path of the image file; null until setPath is called.
	 */
	private String path;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
