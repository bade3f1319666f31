/*
 * Plays a sprite animation from asset PNGs in an ImageView, then switches the scan screen to its
 * finished state. start posts a Runnable that calls setImages, which advances the frame number,
 * decodes that asset and reposts itself with a one-millisecond delay. The frame counter runs from
 * 28 down to 0 and then back up. When it reaches 29, destroy recycles the bitmap, clears the
 * handler, shows "Scan completed" with the continue button, and hides the activate button and the
 * animation layout.
 */
package com.norbedex.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

public class FrameAnimation 
{
	// declaration of variables
	private ImageView iv_Frame;
	private TextView tvPalmReadingHeader;
	private Button btnPalmReadingActivateNorbeDex;
	private Button btnPalmReadingContinueAnalysis;
	private LinearLayout llPalmReadingAnimation;
	private AssetManager aManager;
	private InputStream is;
	private Bitmap dBGBitmap;
	private Handler handler;
	private Runnable drawRunner;
	/**
	 * frame starts at max and ctr at -1, so the frames shown are 28 down to 0, then 1 up to 29.
	 */
	private int frame = 1;
	private int ctr;
	private static final String PREFIX_ALL = "Sprite__000";
	private static final String SUFFIX_ALL = ".png";
	private int frameRate = 1;
	private int max = 29;

	public FrameAnimation(Context context, ImageView img_AnimatedLogo, TextView tvPalmReadingHeader, 
						   Button btnPalmReadingContinueAnalysis, Button btnPalmReadingActivateNorbeDex, 
						   LinearLayout llPalmReadingAnimation) 
	{
		// initialization of variable
		handler = new Handler();
		this.iv_Frame = img_AnimatedLogo;
		this.tvPalmReadingHeader = tvPalmReadingHeader;
		this.btnPalmReadingContinueAnalysis = btnPalmReadingContinueAnalysis;
		this.btnPalmReadingActivateNorbeDex = btnPalmReadingActivateNorbeDex;
		this.llPalmReadingAnimation = llPalmReadingAnimation;
		
		aManager = context.getAssets();
		ctr = -1;
		frame = max;

		drawRunner = new Runnable() 
		{
			public void run() 
			{
				setImages();
			}
		};
	}

	public void start() 
	{
		// Removing before posting keeps only one pending callback, so calling start twice does not
		// double the frame rate.
		handler.removeCallbacks(drawRunner);
		handler.postDelayed(drawRunner, frameRate);
	}

	private void setImages() 
	{
		try
		{
			checkFrame();
			try 
			{
				// read the frame image from assets
				is = aManager.open(PREFIX_ALL + frame + SUFFIX_ALL);
				dBGBitmap = BitmapFactory.decodeStream(is);
				iv_Frame.setImageBitmap(dBGBitmap);  
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
			}
		}
		catch(IllegalArgumentException e)
		{
			e.printStackTrace();
		}

		// After destroy the handler is null, so the loop stops here; the frame-29 image is still
		// decoded and shown on that last pass.
		if(handler != null)
		{
			handler.removeCallbacks(drawRunner);
			handler.postDelayed(drawRunner, frameRate);
		}
	}

	private void checkFrame() 
	{
		frame = frame + ctr;  

		// At 0 the direction flips to counting up.
		if (frame == 0) 
		{
			ctr = 1;
		} 
		else if (frame == max)
		{
			destroy();
		}
	}

	public void destroy()
	{
		// Acts only when a bitmap has been decoded, so a second call skips the view changes.
		if(dBGBitmap != null)
		{
			dBGBitmap.recycle();
			dBGBitmap = null;       

			handler = null;

			drawRunner = null;

			tvPalmReadingHeader.setText("Scan completed");
			
			btnPalmReadingActivateNorbeDex.setVisibility(View.GONE);
			btnPalmReadingContinueAnalysis.setVisibility(View.VISIBLE);
			llPalmReadingAnimation.setVisibility(View.GONE);
		}

		System.gc();
	}
}
