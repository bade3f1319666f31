/*
 * Collects the name of the person whose palm was photographed and hands it to PalmReading together
 * with three palm readings. onCreate loads the "readings" array from the readings.json asset and
 * reads the palm image file name from the launching intent. When the button is pressed, a first
 * name is required. The model is then built from both name fields, the file name and three
 * randomly chosen reading strings, and passed on as the "userDetailsModel" extra. The static
 * addInfoActivity reference lets LastMenu finish this screen later.
 */
package com.norbedex.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.norbedex.R;
import com.norbedex.models.UserDetailsModel;
import com.norbedex.utils.JSONParser;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This activity is used to get the information like first name, last name about the person
 * whose palm is to be scanned and show the palm reading.
 */
public class  AddInfo extends Activity implements OnClickListener {
	private EditText etInfoFirstName;
	private EditText etInfoLastName;
	private Button btnInfoShowReading;
	private InputMethodManager imm;
	private String fileName;
	/**
	 * Set in onCreate so that LastMenu can finish this screen when going home or after a
	 * successful save.
	 */
	public static Activity addInfoActivity;
	private JSONArray readingsArray;
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addinfo);
		addInfoActivity = this;
		imm = (InputMethodManager)getSystemService(AddInfo.INPUT_METHOD_SERVICE);
		// Opens the keyboard on entry. onClick hides it again before leaving this screen.
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
		
		etInfoLastName = (EditText)findViewById(R.id.etInfoLastName);
		etInfoFirstName = (EditText)findViewById(R.id.etInfoFirstName);
		btnInfoShowReading = (Button)findViewById(R.id.btnInfoShowReading);
		// The file name is copied unchanged into the model as the palm image name.
		fileName = getIntent().getStringExtra("fileName");
		btnInfoShowReading.setOnClickListener(this);
		JSONParser parser = new JSONParser();
		// Read or parse failures are only printed, so readingsArray keeps whatever value it had
		// before.
		try {
			InputStream inputStream = getAssets().open("readings.json");
			 JSONObject jsonData = parser.getJSONFromAsset(inputStream);
			 readingsArray = jsonData.getJSONArray("readings");
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		if (v == btnInfoShowReading) {
			// Only the first name is checked, so the last name may be empty. Showing dialog 1 goes
			// through onCreateDialog.
			if (etInfoFirstName.getText().toString().equals("")) {
				showDialog(1);
			} else {
				imm.hideSoftInputFromWindow(etInfoFirstName.getWindowToken(), 0);
				startActivity(new Intent(addInfoActivity, PalmReading.class).putExtra("userDetailsModel", getUserDetailsModel()));
			}
		}
	}
	
	private UserDetailsModel getUserDetailsModel() {
		UserDetailsModel userDatailsModel = new UserDetailsModel();
		userDatailsModel.setUserName(etInfoFirstName.getText().toString());
		userDatailsModel.setUserLastName(etInfoLastName.getText().toString());
		userDatailsModel.setUserPalmImageName(fileName);
		try {
			// Each reading uses its own random index, so heart, head and life can come from
			// different entries. If a lookup throws, the readings after it in this block are not
			// set.
			userDatailsModel.setUserHeartReading(readingsArray.getJSONObject(getRandomNumber()).getString("heart"));
			userDatailsModel.setUserHeadReading(readingsArray.getJSONObject(getRandomNumber()).getString("head"));
			userDatailsModel.setUserLifeReading(readingsArray.getJSONObject(getRandomNumber()).getString("life"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return userDatailsModel;
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog d = null;
		// Only id 1 has a dialog. Any other id returns null.
		switch (id) {
		case 1:
			d = displayDialog(this);
			break;
		}
		return d;
	}
	
	private int getRandomNumber() {
		// Math.random() is in [0,1), so the index lies between 0 and length-1. For example, length
		// 5 and 0.93 give 4.65, which truncates to 4.
		return (int)(readingsArray.length() * Math.random());
	}
	
	private Dialog displayDialog(final Context context) {
		AlertDialog.Builder alertDailog = new AlertDialog.Builder(context);
		alertDailog.setMessage("Please enter first name");
		// Back cannot dismiss the dialog. The Ok button has a null listener, so it only closes it.
		alertDailog.setCancelable(false);
		alertDailog.setPositiveButton("Ok", null);
		return alertDailog.create();
	}
}
