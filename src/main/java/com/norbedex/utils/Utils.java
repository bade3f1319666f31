/*
 * Static helpers that show a short toast, build a file Uri for an image in the app's directory,
 * and load such an image rotated a quarter turn.
 */
package com.norbedex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;
import java.util.HashMap;

/** This class contains all reusable static property that can be used accross the application
 * 
 */
public class Utils
{
	public static HashMap<String, Bitmap> cache = new HashMap<String, Bitmap>();
	
	public static void displayMessage(Context ctx, String msg)
	{
		Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Resolves the name against Constants.DIRECTORY_PATH and returns a file Uri.
	 */
	public static Uri getUriOfImage(String imageFileName)
	{
		File file = new File(Constants.DIRECTORY_PATH, imageFileName);
		
		return Uri.fromFile(file);
	}
	
	public static Bitmap getImageBitmapWithRotation(String imageFileName)
	{
		File cameraImage = new File(Constants.DIRECTORY_PATH, imageFileName);
		
		BitmapFactory.Options btmapOptions = new BitmapFactory.Options();
        
        // rotate bitmap
  		Matrix matrix = new Matrix();
  		// Rotates clockwise by 90 degrees, so a 640x480 image becomes 480x640. Filtering is on,
  		// and the unrotated copy is recycled once the new one exists.
  		matrix.postRotate(90);
  		Bitmap tempBitmap = BitmapFactory.decodeFile(cameraImage.getAbsolutePath(), btmapOptions);
  		Bitmap bm = Bitmap.createBitmap(tempBitmap, 0, 0, tempBitmap.getWidth(), tempBitmap.getHeight(), matrix, true);
  		tempBitmap.recycle();
  		System.gc();
  		Runtime.getRuntime().gc();
  		
  		return bm;
	}
}
