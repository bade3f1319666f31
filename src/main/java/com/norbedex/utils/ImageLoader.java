/*
 * Puts palm thumbnails into ImageViews, using the shared Utils.cache as the only store. A cached
 * bitmap is set at once. Otherwise a new thread decodes and caches the image, then posts it to the
 * UI thread, where it is set only if the view's tag still equals the image name. Callers must
 * therefore tag each view with its image name before calling.
 */
package com.norbedex.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageView;

/** Shows palm thumbnails, decoding each image once off the main thread and keeping it in Utils.cache
 * 
 */
public class ImageLoader 
{
	private Activity activity;

	public ImageLoader(Activity activity)
	{
		this.activity = activity;
	}

	public void DisplayImage(final String imageName, Activity activity, final ImageView imageView)
	{
		Bitmap bitmap = Utils.cache.get(imageName);
		if (bitmap != null)
		{
			imageView.setImageBitmap(bitmap);
			return;
		}
		// Clearing first stops a reused view from showing its previous image while this one loads.
		imageView.setImageDrawable(null);
		new Thread(new Runnable() {
			public void run() 
			{
				final Bitmap loaded;
				try
				{
					loaded = Utils.getImageBitmapWithRotation(imageName);
				}
				catch (RuntimeException e)
				{
					// the image file is missing or unreadable
					e.printStackTrace();
					return;
				}
				// Cached before posting, so a later call for the same name takes the fast path
				// even if this view was recycled.
				Utils.cache.put(imageName, loaded);
				ImageLoader.this.activity.runOnUiThread(new Runnable() {
					public void run() 
					{
						// A recycled row may show another image by now.
						if (imageName.equals(imageView.getTag()))
						{
							imageView.setImageBitmap(loaded);
						}
					}
				});
			}
		}).start();
	}
}
