package com.norbedex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.norbedex.R;
import com.norbedex.database.DbAdapter;
import com.norbedex.models.UserDetailsModel;
import com.norbedex.utils.Utils;

/**
 *This activity will be displayed when the palm reading is completed. There are four options on this activity.
 *First will allow user to play the animation again, second will allow user to share his palm result via mail,
 *third will save the palm scanning result to the sqlite database and fourth will go back to the home screen.
 */
public class LastMenu extends Activity implements OnClickListener {
	private Button btnLastMenuHome;
	private Button btnLastMenuShare;
	private Button btnLastMenuPlayAgain;
	private Button btnLastMenuSaveAnalysis;

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lastmenu);
		
		btnLastMenuHome = (Button)findViewById(R.id.btnLastMenuHome);
		btnLastMenuShare = (Button)findViewById(R.id.btnLastMenuShare);
		btnLastMenuPlayAgain = (Button)findViewById(R.id.btnLastMenuPlayAgain);
		btnLastMenuSaveAnalysis = (Button)findViewById(R.id.btnLastMenuSaveAnalysis);
		
		btnLastMenuHome.setOnClickListener(this);
		btnLastMenuShare.setOnClickListener(this);
		btnLastMenuPlayAgain.setOnClickListener(this);
		btnLastMenuSaveAnalysis.setOnClickListener(this);
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// This is the model passed in by PalmReading, forwarded unchanged to SendMail or
		// PalmReading.
		UserDetailsModel model = (UserDetailsModel)getIntent().getSerializableExtra("userDetailsModel");
		// Home finishes each recorded earlier screen and then starts a new MainActivity.
		if (v == btnLastMenuHome) {
			if (AddInfo.addInfoActivity != null){
				AddInfo.addInfoActivity.finish();
			}
			if (SavedReadingList.savedReadingListActivity != null){
				SavedReadingList.savedReadingListActivity.finish();
			}
			// Unlike the other two, this reference is not null-checked. It is set in
			// MainActivity.onCreate.
			MainActivity.activity.finish();
			finish();
			startActivity(new Intent(LastMenu.this,MainActivity.class));
		} else if (v == btnLastMenuShare) {
			startActivity(new Intent(LastMenu.this, SendMail.class).putExtra("fileName", model.getUserPalmImageName()));
		} else if (v == btnLastMenuPlayAgain) {
			// Play again starts a new PalmReading with the same model, so the readings repeat and
			// the step counter restarts at 1.
			finish();
			startActivity(new Intent(LastMenu.this, PalmReading.class).putExtra("userDetailsModel", model));
		} else if (v == btnLastMenuSaveAnalysis) {
			DbAdapter dbAdapter = new DbAdapter(this);
			long id = dbAdapter.insertUserDetails(model);
			// As handled here, insertUserDetails returns -1 on failure and -2 for a record already
			// saved. Any other value counts as success.
			if (id == -1) {
				Utils.displayMessage(this, "Error occured in inserting your palm information.");
			} else if (id == -2) {
				Utils.displayMessage(this, "Record inserted Already.");
			}
			else {
				Utils.displayMessage(this, "Record inserted succesfully.");
				// After a successful save, the name entry screen is closed so that it is not
				// returned to.
				if (AddInfo.addInfoActivity != null)
				AddInfo.addInfoActivity.finish();
			}
		}
	}
}
