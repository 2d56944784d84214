/*
 * Shows the finished .jpg images from the PhotoOnShirt_CompleteImage folder on external storage as
 * a grid of reduced thumbnails, each captioned with a formatted date. getData fills imageItems
 * before onCreate chooses between showing the grid and showing the warning text. Tapping a cell
 * passes that image's path as the "imgPath" extra to ImageDisplayScreen. The screen also sends a
 * screen hit and shows an ad when the ad helper reports ready; Back does the same and finishes.
 */
package com.km.photoonshirt;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.dexati.adclient.AdMobManager;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class GalleryActivity extends Activity {
	private GridView gridView;
	private GridViewAdapter customGridAdapter;
	private ArrayList<ImageItem> imageItems = new ArrayList<ImageItem>();
	private static final String TAG = "KM";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layoutgrid);

		// Must run before the size check below, because it replaces imageItems with the scanned
		// list.
		getData();
		gridView = findViewById(R.id.gridView);

		TextView warn = findViewById(R.id.textWarn);
		if (imageItems.size() > 0) {
			warn.setVisibility(View.GONE);
			customGridAdapter = new GridViewAdapter(this, R.layout.row_grid,
					imageItems);
			gridView.setAdapter(customGridAdapter);

			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View v,
						int position, long id) {

					Log.v(TAG, "selected :" + position);
					Intent i = new Intent(GalleryActivity.this,
							ImageDisplayScreen.class);
					// position indexes imageItems directly, because the adapter was built from
					// this same list.
					i.putExtra("imgPath", imageItems.get(position)
							.getImagePath());
					startActivity(i);
				}
			});
		} else {
			gridView.setVisibility(View.GONE);
		}

		Tracker t = ((ApplicationController) getApplication()).getTracker();
		t.setScreenName("GalleryActivity");
		t.send(new HitBuilders.AppViewBuilder().build());
		if (AdMobManager.isReady(this.getApplication())) {
			AdMobManager.show();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed only when an ad is ready; otherwise the default handling runs.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& AdMobManager.isReady(GalleryActivity.this.getApplication())) {
			AdMobManager.show();
			this.finish();
			return true;

		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private void getData() {
		imageItems = new ArrayList<ImageItem>();
		File shirtsfolder  = new File(
				Environment.getExternalStorageDirectory()
						+ "/PhotoOnShirt/PhotoOnShirt_CompleteImage");
		Log.v(TAG, "exist :"+shirtsfolder.exists());
		
		
		if (shirtsfolder.exists()) {
			File files[] = shirtsfolder.listFiles(new FilenameFilter() {
				public boolean accept(File dir, String name) {
					return name.toLowerCase().endsWith(".jpg");
				}
			});

			for (int i = 0; i < files.length; i++) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// Decodes at a quarter of each dimension, so a 2000x1600 photo becomes a 500x400
				// thumbnail with 1/16 of the pixels.
				options.inSampleSize = 4;
				Bitmap bitmap = null;
				try (InputStream in = this.getContentResolver().openInputStream(
						Uri.fromFile(files[i]))) {
					bitmap = BitmapFactory.decodeStream(in, null, options);
				} catch (Exception e) {
				}
				
				// A file that fails to open or decode leaves bitmap null and is skipped.
				if (bitmap != null) {

					SimpleDateFormat sdf = new SimpleDateFormat(
							"MMM dd hh:mm aaa");

					// File names are expected to be timestamps in milliseconds
					String datestr = files[i].getName().substring(0,
							files[i].getName().lastIndexOf("."));
					// For a base name made only of digits, it is read as epoch milliseconds and
					// shown as month, day, 12-hour time and AM/PM. For a non-numeric name,
					// parseLong throws and the raw base name stays as the caption.
					try {
						datestr = sdf.format(new Date(Long
								.parseLong(datestr)));

					} catch (Exception e) {
					}

					imageItems.add(new ImageItem(bitmap, datestr, files[i]
							.getAbsolutePath()));
				}
			}
		}
	}
}
