/*
 * Lets the user trace a shape over a photo and crops the photo to that shape. The static mBmpImage
 * is handed to PhotoCutView once the view's load callback fires. Cutting reads the traced points
 * from the static PhotoCutView.points list, masks the view's bitmap with the resulting path, saves
 * the trimmed result under temp_images and stores its path through PreferenceUtil.
 * onMovePasteScreen opens PhotoPasteActivity only when the stored path names an existing file.
 */
package com.km.photoonshirt;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dexati.adclient.AdMobManager;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.km.photoonshirt.beans.OnViewLoadListener;
import com.km.photoonshirt.utils.PreferenceUtil;
import com.km.photoonshirt.views.PhotoCutView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class PhotoCutActivity extends Activity implements OnViewLoadListener {

	private ImageView imgViewCut;
	private TextView textIns;
	private PhotoCutView mPhotoCutView;
	public static Bitmap mBmpImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_photo_cut);
		// Resets the point list, because it is static and would otherwise keep an earlier trace.
		PhotoCutView.points = new ArrayList<>();
		initViews();
		Tracker t = ((ApplicationController) getApplication()).getTracker();
		t.setScreenName("PhotoCutActivity");
		t.send(new HitBuilders.AppViewBuilder().build());
		if (AdMobManager.isReady(this.getApplication())) {
			AdMobManager.show();
		}

	}

	private void initViews() {

		imgViewCut = findViewById(R.id.imgViewCut);
		textIns = findViewById(R.id.txtinstructions);

		mPhotoCutView = findViewById(R.id.photoCutView);
		mPhotoCutView.setLoadListener(this);

	}

	@Override
	public void onViewInflated() {
		try {
			if (mBmpImage != null) {
				mPhotoCutView.setPickedBitmap(mBmpImage);
			} else {
				Toast.makeText(this, getString(R.string.loading_fail_message),
						Toast.LENGTH_SHORT).show();
			}
		} catch (OutOfMemoryError e) {
			// On out-of-memory, the static bitmap is recycled and cleared so its memory can be
			// reclaimed, and the failure message is shown.
			if (mBmpImage != null) {
				mBmpImage.recycle();
				mBmpImage = null;
				System.gc();
			}
			Toast.makeText(this, getString(R.string.loading_fail_message),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onCropCompleted() {
		imgViewCut.setVisibility(View.VISIBLE);
		textIns.setVisibility(View.GONE);
	}

	public void onClickCutPhoto(View v) {
		cutImageUsingPoint();
	}

	private void cutImageUsingPoint() {
		Bitmap original = mPhotoCutView.getBitmap();
		Bitmap resultingImage = Bitmap.createBitmap(original.getWidth(),
				original.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(resultingImage);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Path path = new Path();
		RectF r = new RectF();
		// The first point starts the path and each later one adds a straight segment. The default
		// fill style treats the open outline as closed when drawing.
		for (int i = 0; i < PhotoCutView.points.size(); i++) {
			if (i == 0) {
				path.moveTo(PhotoCutView.points.get(i).x,
						PhotoCutView.points.get(i).y);
			} else {
				path.lineTo(PhotoCutView.points.get(i).x,
						PhotoCutView.points.get(i).y);
			}
		}
		// Bounds are in the view bitmap's coordinates. For example, points (10,20), (110,20) and
		// (110,80) give a width of 100 and a height of 60 from (10,20).
		path.computeBounds(r, true);
		// A trace with no area (a tap) has nothing to crop, so no image is saved and
		// onMovePasteScreen asks the user to cut.
		if ((int) r.width() == 0 || (int) r.height() == 0) {
			onMovePasteScreen();
			return;
		}

		// Draw the traced shape, then keep only the original pixels inside it
		canvas.drawPath(path, paint);
		// SRC_IN keeps source pixels only where the filled path already painted, so everything
		// outside the shape stays transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

		canvas.drawBitmap(original, 0, 0, paint);
		// Trims the full-size result to the path bounds; for the example above, that is a 100x60
		// bitmap taken from (10,20).
		resultingImage = Bitmap.createBitmap(resultingImage, (int) r.left,
				(int) r.top, (int) r.width(), (int) r.height());
		saveTempCroppedImageOnSDCard(resultingImage, resultingImage.getWidth(),
				resultingImage.getHeight());
		onMovePasteScreen();
	}

	private void saveTempCroppedImageOnSDCard(Bitmap bmp, int width, int height) {
		File file;
		if (width != 0 && height != 0) {
			// Store bitmap on sdcard
			String root = Environment.getExternalStorageDirectory().toString();
			File myDir = new File(root + "/temp_images");

			// Deletes earlier temp files and the folder before recreating it for the new file.
			if (myDir.exists()) {
				if (myDir.length() > 0) {
					for (File files : myDir.listFiles()) {
						files.delete();
					}
				}
				myDir.delete();
			}
			myDir.mkdirs();

			String fname = "Temp" + "-" + System.currentTimeMillis() + ".jpg";
			file = new File(myDir, fname);

			if (file.exists())
				file.delete();
			try (FileOutputStream out = new FileOutputStream(file)) {
				bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.flush();

				// Remember the saved image path
				PreferenceUtil.setImagePath(getApplicationContext(),
						file.getPath());

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	public void onMovePasteScreen() {
		// The check reads the stored path, so a save that did not happen leads to the prompt,
		// unless an earlier stored path still names an existing file.
		if (isTempFileSaved()) {
			Intent i = new Intent(getApplicationContext(),
					PhotoPasteActivity.class);
			startActivity(i);
			finish();
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		} else {
			Toast.makeText(getApplicationContext(), "Please cut the image",
					Toast.LENGTH_SHORT).show();
		}
	}

	private boolean isTempFileSaved() {
		boolean isValid = false;

		// An empty stored path counts as not saved; otherwise the file must still exist on disk.
		if (!PreferenceUtil.getImagePath(getApplicationContext()).matches("")) {
			File file = new File(PreferenceUtil
					.getImagePath(getApplicationContext()));
			if (file.exists()) {
				isValid = true;
			}
		}
		return isValid;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Clears the stored path so that isTempFileSaved on a later visit does not find this crop.
		PreferenceUtil.setImagePath(getApplicationContext(), "");

		if (AdMobManager.isReady(this.getApplication())) {
			AdMobManager.show();
		}

	}
}
