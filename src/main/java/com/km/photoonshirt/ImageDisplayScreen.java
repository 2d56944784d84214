/*
 * Shows one finished image full-screen and lets the user toggle between the JPG named by the
 * "imgPath" extra and a PNG with the same base name. onWithout and onWith decode the other file
 * and recycle the previous bitmap. They also swap which toggle button is visible and set png.
 * onShare reads png to choose which file and MIME type to send.
 */
package com.km.photoonshirt;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.dexati.adclient.AdMobManager;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.File;

public class ImageDisplayScreen extends Activity {

	private ImageView imageView;
	private ImageView without;
	private ImageView with;

	
	Bitmap currentBitmap = null;
	String imagePathJPG;
	String imagePathPNG;
	boolean png = false;
	private static final String TAG = "KM";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_display_screen);
		imageView = findViewById(R.id.imageview_showimage);
		without = findViewById(R.id.without);
		with = findViewById(R.id.with);
		
		imagePathJPG = getIntent().getStringExtra("imgPath");
		// The PNG variant lives next to the JPG with the same base name
		imagePathPNG = imagePathJPG.substring(0,imagePathJPG.length()-3)+"png";
		currentBitmap = BitmapFactory.decodeFile(imagePathJPG);
		imageView.setImageBitmap(currentBitmap);
		imageView.invalidate();
		
		
		Tracker t = ((ApplicationController) getApplication()).getTracker();
		t.setScreenName("ImageDisplayScreen");
		t.send(new HitBuilders.AppViewBuilder().build());
		if (AdMobManager.isReady(this.getApplication())) {
			AdMobManager.show();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& AdMobManager.isReady(ImageDisplayScreen.this.getApplication())) {
			AdMobManager.show();
			this.finish();
			return true;

		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	public void onWithout(View v){
		without.setVisibility(View.GONE);
		// The old bitmap is recycled only after the ImageView holds the new one, so the view is
		// not left drawing recycled pixels.
		Bitmap old = currentBitmap;
		currentBitmap = BitmapFactory.decodeFile(imagePathPNG);
		imageView.setImageBitmap(currentBitmap);
		imageView.invalidate();
		if (old != null)
			old.recycle();
		with.setVisibility(View.VISIBLE);
		// Records which file is on screen so that onShare sends the same one.
		png = true;
	}
	public void onWith(View v){
		with.setVisibility(View.GONE);
		Bitmap old = currentBitmap;
		currentBitmap = BitmapFactory.decodeFile(imagePathJPG);
		imageView.setImageBitmap(currentBitmap);
		imageView.invalidate();
		if (old != null)
			old.recycle();
		without.setVisibility(View.VISIBLE);
		png = false;
	}
	/**
	 * Sends the current file's URI through an ACTION_SEND chooser. Any exception is only logged,
	 * and then nothing is shared.
	 */
	public void onShare(View v){
		
		try{
			Intent share = new Intent(Intent.ACTION_SEND);
	        if(png){
	        	
	        	share.setType("image/png");
	        	share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePathPNG)));
		    }
	        else{
	        	
	        	share.setType("image/jpg");
	        	share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePathJPG)));
		        
	        }
	        startActivity(Intent.createChooser(share, "My Photo"));
		}catch(Exception e){
			Log.v(TAG, "Error sharing photo");
		}
	    
	
	}
	
	
	@Override
	public void onDestroy(){
		
		// Frees the shown bitmap's pixel memory. Errors are swallowed so that super.onDestroy
		// still runs.
		try {
			if (currentBitmap != null) {
				currentBitmap.recycle();
				currentBitmap = null;
			}
		} catch (Throwable e) {
		}
		
		super.onDestroy();
	}

	

}
