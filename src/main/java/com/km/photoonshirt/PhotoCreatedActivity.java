package com.km.photoonshirt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dexati.adclient.AdMobManager;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.km.photoonshirt.beans.ModelClassImageDetail;
import com.km.photoonshirt.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;

public class PhotoCreatedActivity extends Activity {
	
	File[] listFile;
	ArrayList<ModelClassImageDetail> imageDetails = new ArrayList<ModelClassImageDetail>();
	ModelClassImageDetail modelClassImageDetail;
	private ImageAdapter imageAdapter;
	protected ImageLoader imageLoader;
	boolean isServiceRunning;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_photo_created);

		imageLoader = ImageLoader.getInstance();
		// PhotoCreatedPreviewActivity calls displayImage on this same singleton without calling
		// init itself.
		imageLoader.init(ImageLoaderConfiguration
				.createDefault(getApplicationContext()));

		init();
		Tracker t = ((ApplicationController) getApplication()).getTracker();
		t.setScreenName("PhotoCreatedActivity");
		t.send(new HitBuilders.AppViewBuilder().build());
		if (AdMobManager.isReady(this.getApplication())) {
			AdMobManager.show();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& AdMobManager.isReady(PhotoCreatedActivity.this.getApplication())) {
			AdMobManager.show();
			this.finish();
			return true;

		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private void init() {
		// listFile receives the completed images read from the sdcard
		listFile = Utils.getCompleteImageFromSdcard(listFile);
		// only fill the list when images were found
		if (listFile != null && listFile.length > 0) {
			addImageToList();
		}
		// Set the adapter to the grid
		GridView imagegrid = findViewById(R.id.gridview_Images);
		// The adapter is set even when no files were found, which gives an empty grid because
		// getCount returns imageDetails.size().
		imageAdapter = new ImageAdapter();
		imagegrid.setAdapter(imageAdapter);

	}

	private void addImageToList() {
		
		// Repeats init's check, so a call with no files adds nothing.
		if (listFile != null && listFile.length > 0) {

				for (int i = 0; i < listFile.length; i++) {
					modelClassImageDetail = new ModelClassImageDetail();
					modelClassImageDetail.setPath(listFile[i].getAbsolutePath());

					// finally add it to list
					imageDetails.add(modelClassImageDetail);

				}

			
		}
	}

	/**
	 * Adapter over imageDetails. getItem returns the position rather than the model, so code that
	 * needs the path indexes imageDetails directly.
	 */
	public class ImageAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public ImageAdapter() {
			mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return imageDetails.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final ViewHolder holder;
			// Inflates a cell only when the grid offers no recycled view. The child views are
			// cached in a ViewHolder tag, so findViewById runs once per cell.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.adapter_gridview, null);
				holder.imageview = convertView
						.findViewById(R.id.thumbImage);
				holder.textViewImageName = convertView
						.findViewById(R.id.textViewImageName);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			imageLoader.displayImage(
					"file:///" + imageDetails.get(position).getPath(), holder.imageview);

			String fullPath = imageDetails.get(position).getPath();
			// Takes the text between the last '/' and the last '.', so /a/b/123.png is captioned
			// 123.
			String fileName = fullPath.substring(
					fullPath.lastIndexOf("/") + 1, fullPath.lastIndexOf("."));
			holder.textViewImageName.setText(fileName);
			// A fresh listener is attached on every bind, because a recycled cell must open the
			// image at its current position.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Open the preview for the selected image
					Intent intent = new Intent(PhotoCreatedActivity.this,
							PhotoCreatedPreviewActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("image", "file:///"
							+ imageDetails.get(position).getPath());
					startActivity(intent);
					// This screen finishes after starting the preview, and the preview's Back
					// handler starts it again.
					PhotoCreatedActivity.this.finish();
					overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
				}
			});

			return convertView;
		}
	}

	public class ViewHolder {
		public ImageView imageview;
		public TextView textViewImageName;
	}

}
