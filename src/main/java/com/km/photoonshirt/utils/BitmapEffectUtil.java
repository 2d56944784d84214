/*
 * Fades a bitmap's visible content toward full transparency near all four edges by rewriting the
 * alpha of single pixels. The one method copies the input into a new ARGB_8888 bitmap and recycles
 * the input. It then runs four passes in turn (top, bottom, left, right), each walking every
 * column or row inward from one edge with an alpha ramp that restarts on each line. Every write
 * lowers alpha, since the ramp is at most 251 when written, so later passes only deepen earlier
 * fades and corners keep the smallest value.
 */
package com.km.photoonshirt.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class BitmapEffectUtil {
	
	/**
	 * Callers must not use bmOriginal after this call, since it is recycled once copied; the fade
	 * is applied to the new bitmap that is returned.
	 */
	public static Bitmap getGradualyTransparentEdgesBitmap(Bitmap bmOriginal) {
		
	    // ARGB_8888 gives the copy a full 8-bit alpha channel for setPixel to write into.
	    Bitmap bmResult = Bitmap.createBitmap(bmOriginal.getWidth(), bmOriginal.getHeight(), Bitmap.Config.ARGB_8888);
	    Canvas canvas = new Canvas(bmResult);
	    Paint paint = new Paint();
	    paint.setAlpha(255);
	    canvas.drawBitmap(bmOriginal, 0, 0, paint);
	    bmOriginal.recycle();
	    
	    
	    
	    /** Transparency grows gradually from the edges on all four sides.**/
	    // Ramp example: alpha climbs 0,1,...,16 one per pixel, then 21, 26, ... in steps of 5, so
	    // it passes 255 after about 65 opaque pixels.
	    int BASE_ALPHA_NORM = 5;  // alpha step once past the threshold
	    int BASE_ALPHA_PCT = 15; // alpha up to which the step is 1
	    final int MAX_ALPHA = 255;
	    final int NO_ALPHA = 0;
	    /** do the top**/
	    int colorAtPixel;
	    // Ramp alpha for the line being walked, set back to 0 before each new column or row.
	    int whiteBlended=0;
	    int width = bmResult.getWidth();
	    int height = bmResult.getHeight();
	    // Top pass: for each column, walk down from row 0.
	    for (int col = 0; col < width; col++) {
	    	for(int row = 0; row < height; row++) {
		    	// Once the ramp goes from 251 to 256 the rest of the line is left as it is, though
		    	// the loop still runs to its end.
		    	if(whiteBlended <= MAX_ALPHA){
		    			colorAtPixel = bmResult.getPixel(col, row);
		    			float alpha = Color.alpha(colorAtPixel);
		    			// Fully transparent pixels are skipped and do not advance the ramp, so the
		    			// fade starts at the first visible pixel of the line; this includes pixels
		    			// already set to 0 by an earlier pass.
		    			if(alpha != NO_ALPHA) {
		    			// Only lowers alpha, except that opaque pixels are always rewritten.
		    			if(alpha > whiteBlended || alpha == MAX_ALPHA) {
		    				bmResult.setPixel(col, row, Color.argb(whiteBlended, Color.red(colorAtPixel), Color.green(colorAtPixel), Color.blue(colorAtPixel)));
		    			}
		    			if(whiteBlended > BASE_ALPHA_PCT) {
		    					whiteBlended += BASE_ALPHA_NORM;
		    			} else {
		    				whiteBlended++;
		    			}
		    		}
		    	}
	    	}
	    	whiteBlended = 0;
	    }
	    
	    
	    /** do the bottom now**/
	    whiteBlended=0;
	    
	    
	    // Bottom pass mirrors the top one, walking each column up from the last row over alpha the
	    // top pass may already have lowered.
	    for (int col = 0; col < width; col++) {
	    	for(int row = height - 1; row >= 0; row--) {
		    	if(whiteBlended <= MAX_ALPHA){
		    			colorAtPixel = bmResult.getPixel(col, row);
		    			float alpha = Color.alpha(colorAtPixel);
		    			if(alpha != NO_ALPHA) {
		    			if(alpha > whiteBlended || alpha == MAX_ALPHA) {
		    				bmResult.setPixel(col, row, Color.argb(whiteBlended, Color.red(colorAtPixel), Color.green(colorAtPixel), Color.blue(colorAtPixel)));
		    			}
		    			if(whiteBlended > BASE_ALPHA_PCT) {
		    					whiteBlended += BASE_ALPHA_NORM;
		    			} else {
		    				whiteBlended++;
		    			}
		    		}
		    	}
	    	}
	    	whiteBlended = 0;
	    }
	    
	    /** do the left now**/
	    whiteBlended=0;
	    
	    
	    // Left pass walks each row right from column 0; pixels zeroed by the top or bottom pass
	    // are skipped without advancing its ramp.
	    for (int row = 0; row < height; row++) {
	    	for(int col = 0; col < width; col++) {
		    	if(whiteBlended <= MAX_ALPHA){
		    			colorAtPixel = bmResult.getPixel(col, row);
		    			float alpha = Color.alpha(colorAtPixel);
		    			if(alpha != NO_ALPHA) {
		    			if(alpha > whiteBlended || alpha == MAX_ALPHA) {
		    				bmResult.setPixel(col, row, Color.argb(whiteBlended, Color.red(colorAtPixel), Color.green(colorAtPixel), Color.blue(colorAtPixel)));
		    			}
		    			if(whiteBlended > BASE_ALPHA_PCT) {
		    					whiteBlended += BASE_ALPHA_NORM;
		    			} else {
		    				whiteBlended++;
		    			}
		    		}
		    	}
	    	}
	    	whiteBlended = 0;
	    }
	    
	    /** do the right now**/
	    whiteBlended=0;
	    
	    
	    // Right pass walks each row left from the last column and finishes the edge fade.
	    for (int row = 0; row < height; row++) {
	    	for(int col = width - 1; col >= 0; col--) {
		    	if(whiteBlended <= MAX_ALPHA){
		    			colorAtPixel = bmResult.getPixel(col, row);
		    			float alpha = Color.alpha(colorAtPixel);
		    			if(alpha != NO_ALPHA) {
		    			if(alpha > whiteBlended || alpha == MAX_ALPHA) {
		    				bmResult.setPixel(col, row, Color.argb(whiteBlended, Color.red(colorAtPixel), Color.green(colorAtPixel), Color.blue(colorAtPixel)));
		    			}
		    			if(whiteBlended > BASE_ALPHA_PCT) {
		    					whiteBlended += BASE_ALPHA_NORM;
		    			} else {
		    				whiteBlended++;
		    			}
		    		}
		    	}
	    	}
	    	whiteBlended = 0;
	    }
	    return bmResult;
	}
}
