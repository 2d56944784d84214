/*
 * Callback that receives the id of the shape picked in the effect menu.
 */
package com.km.photoonshirt.utils;

public interface EffectSelectListener {
	public void onEffectSelect(int drawableId);
}
