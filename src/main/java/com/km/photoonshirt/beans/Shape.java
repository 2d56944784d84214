/*
 * Fixed tables of drawable resource ids used for the shirt backgrounds and the shape menu images.
 */
package com.km.photoonshirt.beans;

public class Shape {

	// Drawable resource ids of the shirt backgrounds
	public static final int SHAPE_ARRAY[] = new int[] { 2130837604,
			2130837609, 2130837605, 2130837610,
			2130837611, 2130837606, 2130837612,
			2130837613, 2130837607, 2130837608 };

	/**
	 * Ten entries, like each of the other arrays here.
	 */
	public static final int SHAPE_ARRAY_NORMAL[] = new int[] {
			2130837567, 2130837569,
			2130837571, 2130837574,
			2130837576, 2130837578,
			2130837580, 2130837586,
			2130837588, 2130837590 };

	/**
	 * The activity marks menu entry 0 with element 0 of this array, matching background
	 * SHAPE_ARRAY[0].
	 */
	public static final int SHAPE_ARRAY_SELECTED[] = new int[] {
			2130837566, 2130837568,
			2130837570, 2130837573,
			2130837575, 2130837577,
			2130837579, 2130837585,
			2130837587, 2130837589 };

	/**
	 * Like the other arrays, this one holds ten entries.
	 */
	public static final int SHAPE_SELECTOR_ARRAY[] = new int[] {
			2130837509, 2130837562,
			2130837565, 2130837593,
			2130837594, 2130837595,
			2130837596, 2130837600,
			2130837603, 2130837620 };
}
