/*
 * Supplies the rows of the saved-readings list, each showing a user's full name and palm image.
 * The activity passes in a list of UserDetailsModel objects. getView builds a row layout or reuses
 * one, keeps its two child views in a Holder stored as the view tag, and fills them from the model
 * at that position. The ImageLoader made in the constructor loads the picture into the row's
 * ImageView.
 */
package com.norbedex.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbedex.R;
import com.norbedex.models.UserDetailsModel;
import com.norbedex.utils.ImageLoader;

import java.util.ArrayList;

/** Set the saved reading details into adapter
 * 
 */
public class SavedReadingListAdapter extends BaseAdapter
{
	private Activity activity;
	/**
	 * The list is kept by reference, so changes the caller makes to it show up in getCount and
	 * getView.
	 */
	private ArrayList<UserDetailsModel> detailsModelsList;
	private LayoutInflater inflater;
	private View view;
	private ImageLoader imageLoader;
	
	public SavedReadingListAdapter(Activity activity, 
								   ArrayList<UserDetailsModel> detailsModelsList)
	{
		// initialize variables
		this.activity = activity;
		inflater = (LayoutInflater)this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.detailsModelsList = detailsModelsList;
		imageLoader = new ImageLoader(this.activity);
	}
	
	// get list size
	@Override
	public int getCount() 
	{
		return detailsModelsList.size();		
	}

	@Override
	public Object getItem(int position) 
	{
		// Returns the position itself as a boxed Integer rather than the model at that position.
		return position;
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}
	
	
	// set model class into view inflater
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		Holder holder;
		view = convertView;
		
		// A null convertView means no row is available for reuse, so the layout is inflated and
		// its children are looked up once. Reused rows get them back from the tag and skip
		// findViewById.
		if(view == null)
		{
			// initialize holder view
			holder = new Holder();
			view = inflater.inflate(R.layout.savedreadinglistinflater, null);
			
			// initialize view inflater layout xml file variables
			holder.tvReadingListInflaterName = (TextView)view.findViewById(R.id.tvReadingListInflaterName);
			holder.ivSavedReadingInflaterPalmImage = (ImageView)view.findViewById(R.id.ivSavedReadingInflaterPalmImage);
			
			// set holder class into view
			view.setTag(holder);
		}
		else
		{
			// if view is not null
			holder = (Holder) view.getTag();
		}
		
		// set value to view inflater variables
		UserDetailsModel detailModel = detailsModelsList.get(position);
		
		// Joins first and last name with one space, so "Ana" and "Ruiz" give "Ana Ruiz";
		// String.valueOf turns a null first name into the text "null".
		holder.tvReadingListInflaterName.setText(new StringBuilder(String.valueOf(detailModel.getUserName())).append(" ")
									    .append(detailModel.getUserLastName()).toString());
		
		// Tags the image view with the file name requested for this row before handing the view to
		// the loader.
		holder.ivSavedReadingInflaterPalmImage.setTag(detailModel.getUserPalmImageName());
		imageLoader.DisplayImage(detailModel.getUserPalmImageName(), activity, holder.ivSavedReadingInflaterPalmImage);
		
		return view;
	}
	
	
	
	// initialize view inflater variables
	private class Holder
	{
		TextView tvReadingListInflaterName;
		ImageView ivSavedReadingInflaterPalmImage;
	}
}
