/*
 * Lists every saved palm reading and lets the user open or delete one. onCreate shows a progress
 * dialog and starts a worker thread on run(), which loads all readings through DbAdapter. Only for
 * a non-null result does it post message 0 to mHandler, which binds the list and dismisses the
 * dialog on the main thread. A tap opens PalmReading with the tapped model. A long press records
 * the row and shows dialog 1, whose Ok button deletes the database row and the image file, then
 * rebinds the list.
 */
package com.norbedex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norbedex.R;
import com.norbedex.adapter.SavedReadingListAdapter;
import com.norbedex.database.DbAdapter;
import com.norbedex.models.UserDetailsModel;
import com.norbedex.utils.Constants;
import com.norbedex.utils.Utils;

import java.io.File;
import java.util.ArrayList;

public class SavedReadingList extends Activity implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, Runnable {

	private Thread thread;
	private ProgressDialog pd;
	/**
	 * Filled by run() on the worker thread and read by position in the click, long-click and
	 * delete handlers, so its order must match the adapter's rows.
	 */
	private ArrayList<UserDetailsModel> detailsModelsList;
	private int selectedUserPosition;
	private ListView lvSavedReadingsReadingsList;
	/**
	 * Holds the most recently created instance, assigned in onCreate.
	 */
	public static Activity savedReadingListActivity;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				displayListView();
				pd.dismiss();
			}
		};
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.savedreadings);
		savedReadingListActivity=this;
		lvSavedReadingsReadingsList = (ListView) findViewById(R.id.lvSavedReadingsReadingsList);
		lvSavedReadingsReadingsList.setOnItemClickListener(this);
		lvSavedReadingsReadingsList.setOnItemLongClickListener(this);
		pd = ProgressDialog.show(this, "Fetching Up Saved Reading..",
				"Please wait...");
		thread = new Thread(this);
		thread.start();
	}

	protected void displayListView() {
		lvSavedReadingsReadingsList.setAdapter(new SavedReadingListAdapter(
				this, detailsModelsList));
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (parent == lvSavedReadingsReadingsList) {
			// UserDetailsModel must be Serializable or Parcelable for this putExtra overload, and
			// the receiver reads it under the key "userDetailsModel".
			startActivity(new Intent(this, PalmReading.class).putExtra(
					"userDetailsModel",
					detailsModelsList.get(position)));
		}
	}

	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		selectedUserPosition = position;
		// showDialog calls onCreateDialog only the first time for id 1 and reuses that dialog
		// afterwards; this still works because the Ok listener reads selectedUserPosition when
		// pressed, not when built.
		showDialog(1);
		// The long press is consumed, so releasing it does not also open the row.
		return true;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		if (id == 1) {
			dialog = displayAlertDialogForDelete();
			dialog.show();
		}
		return dialog;
	}

	private Dialog displayAlertDialogForDelete() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		builder.setMessage("Do you really want to delete your palm reading?");
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The model is fetched before the list entry is removed, so its id and image name
				// are still available.
				UserDetailsModel detailsModel = detailsModelsList
						.get(selectedUserPosition);
				DbAdapter dbAdapter = new DbAdapter(SavedReadingList.this);
				long row = dbAdapter.deleteReading(detailsModel.getUserId());
				// A result of -1 from deleteReading counts as failure, and then the file and the
				// list entry are both kept.
				if (row != -1) {
					deleteImageFromSdcard(detailsModel.getUserPalmImageName());
					Utils.displayMessage(SavedReadingList.this,
							"Record deleted succesfully");
					// Removing at the same index keeps the list aligned with the database, e.g.
					// deleting row 2 of 5 leaves 4 rows, and a new adapter redraws them.
					detailsModelsList.remove(selectedUserPosition);
					displayListView();
				} else {
					Utils.displayMessage(SavedReadingList.this,
							"Error occured in deleting your record");
				}
			}
		});

		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		return builder.create();
	}

	protected void deleteImageFromSdcard(String userPalmImageName) {
		File userPalmImageFile = new File(Constants.DIRECTORY_PATH,
				userPalmImageName);
		userPalmImageFile.delete();
	}

	public void run() {
		DbAdapter dbAdapter = new DbAdapter(this);
		// The query runs off the main thread so it does not block the UI, and view work is left to
		// the handler.
		detailsModelsList = dbAdapter.selectAllSavedReading();
		if (detailsModelsList != null) {
			mHandler.sendEmptyMessage(0);
		}
	}
}
