/*
 * Callbacks for when a view is inflated and when cropping finishes.
 */
package com.km.photoonshirt.beans;

public interface OnViewLoadListener {

	public void onViewInflated();

	public void onCropCompleted();
}
