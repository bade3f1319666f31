/*
 * Shows a live camera preview on a surface. The constructor registers the view as its own holder
 * callback, so the surface's lifecycle drives the camera: creation opens the camera and sets
 * portrait orientation, the first size change starts the preview, and destruction stops and
 * releases it. The public camera field holds an open camera only between surfaceCreated and
 * surfaceDestroyed, and is null otherwise.
 */
package com.norbedex.activity;

import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Camera preview for TakePhoto. The camera is opened when the surface is created, previews in
 * portrait, and is released when the surface is destroyed.
 */
public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

	public Camera camera;

	public CameraSurfaceView(Context context) {
		super(context);
		getHolder().addCallback(this);
		// Push buffers are the surface type a camera preview needs on devices older than API 11;
		// later versions ignore this call.
		getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	public void surfaceCreated(SurfaceHolder holder) {
		camera = Camera.open();
		// setDisplayOrientation exists from API 8; older devices take the orientation parameter.
		if (TakePhoto.sdkVersion >= Build.VERSION_CODES.FROYO) {
			camera.setDisplayOrientation(90);
		} else {
			Camera.Parameters parameters = camera.getParameters();
			parameters.set("orientation", "portrait");
			camera.setParameters(parameters);
		}
		try {
			camera.setPreviewDisplay(holder);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// Relies on surfaceCreated having run first, which the holder guarantees, so camera is set
		// here.
		camera.startPreview();
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		camera.stopPreview();
		camera.release();
		camera = null;
	}
}
