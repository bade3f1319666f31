package com.norbedex.utils;

import android.os.Environment;

import java.io.File;

/** This class contains all static variables that can be used across the application
 * 
 */
public class Constants 
{
	public static final int REQUEST_CAMERA = 0;
	/**
	 * Built once when the class loads, as the external storage root followed by a "norbedex"
	 * folder.
	 */
	public static final String DIRECTORY_PATH = Environment.getExternalStorageDirectory().toString() 
												+ File.separator + "norbedex";
}
