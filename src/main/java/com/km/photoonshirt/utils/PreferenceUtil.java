/*
 * Stores the current working image path and an integer image number in a private SharedPreferences
 * file named after the app-name string resource. Each setter opens that file, writes one key and
 * commits it, and each getter reads the same key back. A getter returns an empty string or 0 when
 * nothing has been stored.
 */
package com.km.photoonshirt.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.km.photoonshirt.R;

public class PreferenceUtil {
	public static final String IMAGE_PATH = "imagePath";
	public static final String IMAGE_PATH_NUMBER = "imagePathNumber";
	
	/**
	 * Stores the path of the current working image
	 * @param context
	 * @param imagePath : path of image
	 */
	public static void setImagePath(Context context, String imagePath){
		SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(IMAGE_PATH, imagePath);
		// commit() writes synchronously, so the value is saved before this method returns and any
		// later getter sees it.
		editor.commit();
	}
	
	public static String getImagePath(Context context){
		SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
		// Gives an empty string, not null, when no path was ever set.
		return prefs.getString(IMAGE_PATH, "");
	}
	
	/**
	 * Stores the unique image number
	 * @param context
	 * @param imagePathNumber
	 */
	public static void setImageUniqueNumber(Context context, int imagePathNumber){
		SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(IMAGE_PATH_NUMBER, imagePathNumber);
		editor.commit();
	}
	
	public static int getImageUniqueNumber(Context context){
		SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
		return prefs.getInt(IMAGE_PATH_NUMBER, 0);
	}
}
