/*
 * Reads the whole stream into memory in 4096-byte chunks, closes it, decodes the bytes as UTF-8
 * and parses them as one JSON object; read and parse errors go to the caller.
 */
package com.norbedex.utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Reads a JSON document from a stream, such as an asset
 * 
 */
public class JSONParser 
{
	public JSONObject getJSONFromAsset(InputStream inputStream) throws IOException, JSONException
	{
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int read;
		while ((read = inputStream.read(buffer)) != -1)
		{
			outputStream.write(buffer, 0, read);
		}
		inputStream.close();
		return new JSONObject(outputStream.toString("UTF-8"));
	}
}
