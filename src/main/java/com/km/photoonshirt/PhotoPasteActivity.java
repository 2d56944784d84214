/*
 * Lets the user place a cropped photo on a shirt background and save the result. onCreate loads
 * the cropped image from a path kept in preferences, shows the first shirt, builds the shape menu,
 * then starts a background task that fades the photo's edges before centering it on the sticker
 * view. Picking a shape in the menu calls onEffectSelect, which swaps only the background. Saving
 * writes the composited view as JPEG and the cropped bitmap as PNG under one shared timestamp.
 * Back press clears the cut paths and the temp folder.
 */
package com.km.photoonshirt;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dexati.adclient.AdMobManager;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.km.photoonshirt.beans.AppConstant;
import com.km.photoonshirt.beans.Shape;
import com.km.photoonshirt.utils.BitmapEffectUtil;
import com.km.photoonshirt.utils.EffectSelectListener;
import com.km.photoonshirt.utils.PreferenceUtil;
import com.km.photoonshirt.utils.UtilUIEffectMenu;
import com.km.photoonshirt.views.PhotoCutView;
import com.km.photoonshirt.views.pinchtozoom.ImageObject;
import com.km.photoonshirt.views.pinchtozoom.StickerView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PhotoPasteActivity extends Activity implements
		EffectSelectListener {

	private Bitmap mBmpTShirt, mBmpCroppedImage; // Background and cropped
													// image bitmap
	private StickerView mPhotoStickerView;
	private Resources res;
	private ProgressDialog mProgressDialog;
	/**
	 * Static, so it outlives one instance; onCreate resets it so the PNG is written at most once
	 * per screen visit after a successful save.
	 */
	private static boolean isCroppedSaved = false;

	/**
	 * Stored in preferences: bumped by one on each visit when the app folder already exists, reset
	 * to 0 when it does not.
	 */
	private static int imageUniqueNumber;
	private static int savedCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_photo_paste);

		// An existing app folder means earlier sessions ran, so the stored counter is continued
		// rather than restarted.
		File file = new File(Environment.getExternalStorageDirectory() + "/"
				+ AppConstant.APP_FOLDER);
		if (file.exists()) {
			imageUniqueNumber = PreferenceUtil
					.getImageUniqueNumber(getApplicationContext());
			imageUniqueNumber++;
			savedCount = 0;
			PreferenceUtil.setImageUniqueNumber(getApplicationContext(),
					imageUniqueNumber);
		} else {
			PreferenceUtil.setImageUniqueNumber(getApplicationContext(), 0);
			imageUniqueNumber = PreferenceUtil
					.getImageUniqueNumber(getApplicationContext());
			savedCount = 0;
		}

		isCroppedSaved = false;
		res = getResources();
		String filePath = PreferenceUtil.getImagePath(getApplicationContext());
		// Null when the file cannot be opened, because getCroppedImageFromPath swallows
		// FileNotFoundException.
		mBmpCroppedImage = getCroppedImageFromPath(filePath);
		mPhotoStickerView = findViewById(R.id.photoView);
		mPhotoStickerView.setVisibility(View.VISIBLE);
		// Index 0 is the default shirt; the matching selected thumbnail is set on menu entry 0
		// just below so the menu reflects it.
		mBmpTShirt = BitmapFactory.decodeResource(getResources(),
				Shape.SHAPE_ARRAY[0]);
		mPhotoStickerView.setBitmap(mBmpTShirt);
		UtilUIEffectMenu.loadEffects(PhotoPasteActivity.this,
				findViewById(R.id.linearLayout_shapes),
				PhotoPasteActivity.this);
		UtilUIEffectMenu.shapeViews.get(0).setImageResource(
				Shape.SHAPE_ARRAY_SELECTED[0]);
		// Here set gradual transparent of image
		setGradualyTransparent(mBmpCroppedImage);

		Tracker t = ((ApplicationController) this.getApplication())
				.getTracker();

		// Set screen name.
		t.setScreenName("PhotoPasteActivity");

		// Send a screen view.
		t.send(new HitBuilders.AppViewBuilder().build());
		// Ad shown only if the manager reports it is ready; otherwise nothing is shown.
		if (AdMobManager.isReady(getApplication())) {
			AdMobManager.show();
		}
	}

	public void onClickSave(View v) {
		// One timestamp for both files, so e.g. 123.jpg and 123.png share a base name.
		long timeStamp = System.currentTimeMillis();
		saveCompleteImage(timeStamp);
		saveCroppedImage(timeStamp);

		if (AdMobManager.isReady(getApplication())) {
			AdMobManager.show();
		}
	}

	private void saveCompleteImage(long timeStamp) {
		mPhotoStickerView.invalidate();
		RelativeLayout mContainerLayout = findViewById(R.id.canvas_view);
		// Enabling the drawing cache lets getDrawingCache return the shirt and sticker drawn
		// together as one bitmap.
		mContainerLayout.setDrawingCacheEnabled(true);
		Bitmap b = mContainerLayout.getDrawingCache();
		File myDir = new File(Environment.getExternalStorageDirectory() + "/"
				+ AppConstant.APP_FOLDER + "/"
				+ AppConstant.FOLDER_COMPLETE_IMAGE);
		myDir.mkdirs();

		String fname = timeStamp + AppConstant.FILE_EXTENSION;

		// This is only incremented here; nothing reads it.
		savedCount++;
		File file = new File(myDir, fname);
		// A same-named file is removed first so the JPEG fully replaces it.
		if (file.exists()) {
			file.delete();
		}
		try (FileOutputStream out = new FileOutputStream(file)) {
			// JPEG at quality 90; any exception shows "Save Fail" instead of the success toast.
			b.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			Toast.makeText(
					getApplicationContext(),
					"Photo Saved. You can View and Share from \"Your Shirt Photo\" anytime.",
					Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "Save Fail",
					Toast.LENGTH_SHORT).show();
		}
	}

	private void saveCroppedImage(long timeStamp) {
		// Skipped once a PNG has been saved, so repeated saves write only new JPEGs.
		if (!isCroppedSaved) {
			File myDir = new File(Environment.getExternalStorageDirectory()
					+ "/" + AppConstant.APP_FOLDER + "/"
					+ AppConstant.FOLDER_COMPLETE_IMAGE);

			myDir.mkdirs();

			String fname = timeStamp + ".png";

			File file = new File(myDir, fname);
			if (file.exists()) {
				file.delete();
			}
			try (FileOutputStream out = new FileOutputStream(file)) {
				mBmpCroppedImage.compress(Bitmap.CompressFormat.PNG, 90, out);
				out.flush();
				isCroppedSaved = true;
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(getApplicationContext(), "Save Fail",
						Toast.LENGTH_SHORT).show();
				// Left false on failure so the next save retries the PNG.
				isCroppedSaved = false;
			}
		}
	}

	private void setGradualyTransparent(Bitmap bmp) {
		mProgressDialog = new ProgressDialog(PhotoPasteActivity.this);
		new AsyncTask<String, String, String>() {

			@Override
			protected void onPreExecute() {
				mProgressDialog
						.setMessage(PhotoPasteActivity.this
								.getString(R.string.loading_image));
				mProgressDialog.show();
			}

			protected String doInBackground(String... strings) {
				// Replaces the field with the faded copy built from the original bitmap; later
				// saves write this version.
				mBmpCroppedImage = BitmapEffectUtil
						.getGradualyTransparentEdgesBitmap(bmp);
				return null;
			}

			protected void onPostExecute(String result) {
				mProgressDialog.dismiss();
				// Runs on the UI thread after the fade, so the view can be touched safely here.
				ImageObject img = new ImageObject(mBmpCroppedImage, res);
				mPhotoStickerView.init(img);
				int dWidth = mPhotoStickerView.getWidth();
				int dHeight = mPhotoStickerView.getHeight();
				// Centers the photo: a 1080x1200 view and a 400x600 bitmap give cx 340 and cy 300.
				int cx = (dWidth / 2) - (mBmpCroppedImage.getWidth() / 2);
				int cy = (dHeight / 2) - (mBmpCroppedImage.getHeight() / 2);
				int position[] = new int[] { cx, cy };
				mPhotoStickerView.loadImages(PhotoPasteActivity.this, true,
						position);
				mPhotoStickerView.invalidate();
				super.onPostExecute(result);
			}
		}.execute();
	}

	private Bitmap getCroppedImageFromPath(String resultPath) {

		InputStream is = null;
		BitmapFactory.Options bfo;
		Bitmap bitmap = null;
		try {
			is = new FileInputStream(resultPath);
			bfo = new BitmapFactory.Options();
			// This first pass reads only the image bounds into bfo without allocating pixels.
			bfo.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(is, null, bfo);
			BitmapFactory.Options options = new BitmapFactory.Options();
			is.close();
			is = new FileInputStream(resultPath);
			bitmap = BitmapFactory.decodeStream(is, null, options);
			is.close();
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Null when the file is missing or the full decode fails.
		return bitmap;
	}

	@Override
	public void onEffectSelect(int effectDrawableId) {
		// Only the background changes; the placed photo and its position stay as they are.
		mBmpTShirt = BitmapFactory.decodeResource(getResources(),
				effectDrawableId);
		mPhotoStickerView.setBitmap(mBmpTShirt);
		mPhotoStickerView.invalidate();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Recycled here because the bitmaps hold native pixel memory that should be freed when the
		// screen goes away.
		if (mBmpTShirt != null) {
			mBmpTShirt.recycle();
			mBmpTShirt = null;
		}

		if (mBmpCroppedImage != null) {
			mBmpCroppedImage.recycle();
			mBmpCroppedImage = null;
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Static list shared with the cut view; clearing it keeps old cut paths out of the next
		// crop.
		PhotoCutView.pathsList.clear();
		removeTempImageFromSDCard();
		if (AdMobManager.isReady(getApplication())) {
			AdMobManager.show();
		}
	}

	private void removeTempImageFromSDCard(){
		String root = Environment.getExternalStorageDirectory().toString();
		File myDir = new File(root + "/temp_images");
		if(myDir.exists()){
			if(myDir.length() > 0){
				File[] listFiles = myDir.listFiles();
				// Deletes only direct children; the folder itself is removed afterward, which
				// succeeds only once it is empty.
				for(File file:listFiles){
					file.delete();
				}
			}
			myDir.delete();
		}
	}
}
