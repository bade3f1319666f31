package com.norbedex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.norbedex.R;

/**
 * This is the home activity. This activity will have two options. One is to get the list
 * of all saved readings and second to scan a new palm.
 *
 */
public class MainActivity extends Activity implements OnClickListener {
    private Button btnNorbeDexSavedReading;
    private Button btnNorbeDexTakePhoto;
	public static Activity activity;
    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        // This static reference lets LastMenu finish this instance before it opens a new home
        // screen. Each new instance overwrites it.
        activity = this;
        
        btnNorbeDexSavedReading = (Button)findViewById(R.id.btnNorbeDexSavedReading);
        btnNorbeDexTakePhoto = (Button)findViewById(R.id.btnNorbeDexTakePhoto);
        
        btnNorbeDexSavedReading.setOnClickListener(this);
        btnNorbeDexTakePhoto.setOnClickListener(this);
    }

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// The clicked view is matched by identity against the buttons found in onCreate.
		if (v == btnNorbeDexSavedReading) {
			startActivity(new Intent(this, SavedReadingList.class));
		} else if (v == btnNorbeDexTakePhoto) {
			startActivity(new Intent(this, TakePhoto.class));
		}
	}
    
}
