/*
 * Shows a live camera preview and saves a captured photo for the next step. onCreate creates
 * Constants.DIRECTORY_PATH if it is absent, then inserts a CameraSurfaceView at the bottom of the
 * preview frame. A tap on the take-photo layout starts a capture and disables the layout.
 * jpegcallback then decodes, rotates and writes the image as a PNG on a worker thread and opens
 * AddInfo with its file name. On an I/O failure it calls retakePhoto instead.
 */
package com.norbedex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.norbedex.R;
import com.norbedex.utils.Constants;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class TakePhoto extends Activity implements View.OnClickListener {

	private CameraSurfaceView preview;
	/**
	 * Set from Build.VERSION.SDK_INT on each onCreate, and static so it can be read without an
	 * instance.
	 */
	public static int sdkVersion;
	private LinearLayout llTakephotoTakePhoto;

	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.takephoto);
		sdkVersion = Build.VERSION.SDK_INT;
		File file = new File(Constants.DIRECTORY_PATH);
		if (!file.exists()) {
			file.mkdirs();
		}
		initialize();
	}

	private void initialize() {
		preview = new CameraSurfaceView(this);
		FrameLayout fl_Preview = (FrameLayout) findViewById(R.id.fl_mainpreview);
		// Index 0 places the preview beneath the frame's other children, so the controls drawn
		// over it stay visible.
		fl_Preview.addView(preview, 0);
		llTakephotoTakePhoto = (LinearLayout) findViewById(R.id.llTakePhotoTakePhoto);
		llTakephotoTakePhoto.setOnClickListener(this);
	}

	/**
	 * The shutter and raw callbacks do nothing; only the JPEG data is used.
	 */
	Camera.ShutterCallback shuttercallback = new Camera.ShutterCallback() {

		public void onShutter() {
		}
	};

	Camera.PictureCallback rawcallback = new Camera.PictureCallback() {

		public void onPictureTaken(byte[] data, Camera camera) {
		}
	};

	Camera.PictureCallback jpegcallback = new Camera.PictureCallback() {

		public void onPictureTaken(final byte[] data, final Camera camera) {
			final ProgressDialog pd = ProgressDialog.show(TakePhoto.this,
					"Saving Image..", "please wait..");
			// Decoding, rotating and writing a full-size photo run on a separate thread so the UI
			// stays responsive while the dialog shows.
			new Thread(new Runnable() {
				public void run() {
					String path;
					String fileName;
					try {
						// A millisecond timestamp gives each capture its own name, e.g. a capture
						// at millisecond value N is saved as N.png.
						fileName = System.currentTimeMillis() + ".png";
						path = Constants.DIRECTORY_PATH + File.separator
								+ fileName;
						Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0,
								data.length);
						Matrix matrix = new Matrix();
						// Rotating by 90 degrees swaps width and height, e.g. a 1600x1200 frame
						// becomes 1200x1600, and the filter flag smooths the result.
						matrix.postRotate(90);
						bitmap = Bitmap.createBitmap(bitmap, 0, 0,
								bitmap.getWidth(), bitmap.getHeight(), matrix,
								true);
						FileOutputStream outStream = new FileOutputStream(path);
						// PNG is lossless, so the quality value 80 is ignored. A full storage makes
						// compress return false rather than throw.
						boolean written = bitmap.compress(Bitmap.CompressFormat.PNG, 80,
								outStream);
						if (outStream != null) {
							pd.dismiss();
						}
						outStream.close();
						if (!written) {
							throw new IOException("Image not written: " + path);
						}
						// Only the bare file name is passed on, not the full path.
						startActivity(new Intent(TakePhoto.this, AddInfo.class)
								.putExtra("fileName", fileName));

						finish();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						retakePhoto(pd, camera);
					} catch (IOException e) {
						e.printStackTrace();
						retakePhoto(pd, camera);
					}
				}
			}).start();
		}
	};

	/**
	 * After a failed save the dialog closes, and the preview and the button come back for another
	 * capture.
	 */
	private void retakePhoto(ProgressDialog pd, final Camera camera) {
		pd.dismiss();
		runOnUiThread(new Runnable() {
			public void run() {
				// The camera stops its preview after takePicture, so the preview must be restarted
				// before another capture.
				camera.startPreview();
				llTakephotoTakePhoto.setEnabled(true);
			}
		});
	}

	public void onClick(View v) {
		if (v == llTakephotoTakePhoto) {
			preview.camera.takePicture(shuttercallback, rawcallback,
					jpegcallback);
			// Disabling the view blocks a second takePicture until the save ends in finish() or
			// retakePhoto re-enables it.
			v.setEnabled(false);
		}
	}

}
