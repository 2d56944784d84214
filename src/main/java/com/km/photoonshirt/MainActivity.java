/*
 * Home screen that logs a screen view, shows an ad when the ad manager reports it ready, and
 * routes its three buttons: pick sends a gallery pick request, the other two open GalleryActivity
 * and PhotoCreatedActivity. A successful pick is decoded into PhotoCutActivity's static mBmpImage
 * before the cut screen starts, so the cut screen reads the photo from that shared field rather
 * than from the intent.
 */
package com.km.photoonshirt;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.dexati.adclient.AdMobManager;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.InputStream;

/**
 * Home screen: picks a photo to cut, or opens the saved shirts or the created photos.
 */
public class MainActivity extends Activity {

	/**
	 * Request code matched in onActivityResult; results carrying any other code are ignored.
	 */
	private static final int REQUEST_PICK_PHOTO = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		Tracker t = ((ApplicationController) getApplication()).getTracker();
		t.setScreenName("MainActivity");
		t.send(new HitBuilders.AppViewBuilder().build());
		if (AdMobManager.isReady(this.getApplication())) {
			AdMobManager.show();
		}
	}

	public void onClickPick(View v) {
		Intent i = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		i.setType("image/*");
		startActivityForResult(i, REQUEST_PICK_PHOTO);
	}

	public void onClickGallery(View v) {
		startActivity(new Intent(this, GalleryActivity.class));
	}

	public void onClickCreated(View v) {
		startActivity(new Intent(this, PhotoCreatedActivity.class));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_PICK_PHOTO || resultCode != RESULT_OK
				|| data == null) {
			return;
		}
		// A photo that cannot be read leaves mBmpImage null, and the cut screen then says so.
		PhotoCutActivity.mBmpImage = null;
		// Try-with-resources closes the stream even when decoding throws, and the cut screen is
		// started whether or not the decode worked.
		try (InputStream is = getContentResolver().openInputStream(data.getData())) {
			PhotoCutActivity.mBmpImage = BitmapFactory.decodeStream(is);
		} catch (Exception e) {
			e.printStackTrace();
		}
		startActivity(new Intent(this, PhotoCutActivity.class));
	}
}
