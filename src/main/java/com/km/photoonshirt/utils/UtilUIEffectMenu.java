/*
 * Fills a LinearLayout with one inflated thumbnail per shape and keeps them in a shared static
 * list so that a tap acts as a single choice. Each ImageView's id is the shape id and its tag is
 * the shape's index. A tap shows the selected image on the tapped thumbnail and the normal image
 * on all the others, then passes the shape id to the listener.
 */
package com.km.photoonshirt.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.km.photoonshirt.R;
import com.km.photoonshirt.beans.Shape;

import java.util.ArrayList;

public class UtilUIEffectMenu {
	
	public static ArrayList<ImageView> shapeViews=new ArrayList<ImageView>();
	public static void loadEffects(Context context, LinearLayout parentLayout, final EffectSelectListener listener){
		// Cleared on each call, so only the thumbnails from the latest call take part in
		// selection.
		shapeViews.clear();
		for(int i=0;i<Shape.SHAPE_ARRAY.length;i++){
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.layout_bottom_bar_for_shirt, null);
			final ImageView shapeImage = view.findViewById(R.id.imageShapes);
			shapeImage.setImageResource(Shape.SHAPE_ARRAY_NORMAL[i]);
			shapeImage.setId(Shape.SHAPE_ARRAY[i]);
			shapeImage.setTag(i);
			
			shapeImage.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					for(ImageView im: shapeViews){
						if(im.getId() == v.getId()){
							im.setImageResource(Shape.SHAPE_ARRAY_SELECTED[(Integer)im.getTag()]);
						}else{
							im.setImageResource(Shape.SHAPE_ARRAY_NORMAL[(Integer)im.getTag()]);
						}
					}
						listener.onEffectSelect(shapeImage.getId());
				}
			});
			shapeViews.add(shapeImage);
			parentLayout.addView(view);
		}
	}
}
