package com.km.photoonshirt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.dexati.adclient.AdMobManager;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PhotoCreatedPreviewActivity extends Activity {

	ImageView mFullimage;
	ImageLoader mImageLoader;
	String mImageurl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_created_preview);

		// Uses the loader that PhotoCreatedActivity initialized; no init call is made here.
		mImageLoader = ImageLoader.getInstance();
		ImageView imageView = findViewById(R.id.imageViewSingleImage);
		mImageurl = getIntent().getStringExtra("image");
		mImageLoader.displayImage(mImageurl, imageView);

		Tracker t = ((ApplicationController) getApplication()).getTracker();
		t.setScreenName("PhotoCreatedPreviewActivity");
		t.send(new HitBuilders.AppViewBuilder().build());
		if (AdMobManager.isReady(this.getApplication())) {
			AdMobManager.show();
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Intent intent = new Intent(PhotoCreatedPreviewActivity.this,
				PhotoCreatedActivity.class);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		if (AdMobManager.isReady(this.getApplication())) {
			AdMobManager.show();
		}

	}
}
