/*
 * Shows the saved palm photo and reveals its readings one button press at a time. onCreate takes
 * the UserDetailsModel from the "userDetailsModel" extra and loads the image from
 * Constants.DIRECTORY_PATH plus the stored file name. The activate button changes the header,
 * hides itself and starts a FrameAnimation, which receives the header, both buttons and the
 * animation container. The continue button uses counterViewed to show the heart, head and life
 * readings in that order. A fourth press closes this screen and opens LastMenu with the same
 * model. onDestroy destroys the animation if one was started.
 */
package com.norbedex.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norbedex.R;
import com.norbedex.models.UserDetailsModel;
import com.norbedex.utils.Constants;
import com.norbedex.utils.FrameAnimation;

/**
 * This activity will display the palm image scanning results.
 * Palm scanning will result in three readings, one for each of the main lines:
 * Heart line, Head line and Life line. After the completion of scanning by the scanner, user can click on the 
 * continue analysis button to the get the palm scanning results. If user clicked four time on the continue analysis
 * button then user will be navigated to the lastmenu activity.
 *
 */
public class PalmReading extends Activity implements OnClickListener {
	private Button btnPalmReadingActivateNorbeDex;
	private Button btnPalmReadingContinueAnalysis;
	private ImageView ivPalmReadingPalmImage;
	private ImageView ivPalmReadingHeartReview;
	private ImageView ivPalmReadingLifeReview;
	private ImageView ivPalmReadingHeadReview;
	private ImageView ivPalmReadingAnimationImage;
	private UserDetailsModel userDetailsModel;
	private TextView tvPalmReadingHeader;
	private TextView tvPalmReadingPalmAnalysisResult;
	private LinearLayout llPalmReadingPalmReviews;
	private LinearLayout llPalmReadingAnimation;
	private FrameAnimation frameAnimation;
	/**
	 * This is the 1-based step of the next continue press: 1 heart, 2 head, 3 life, 4 or more
	 * leaves. A fresh instance, such as one from LastMenu's play again, starts again at 1.
	 */
	private int counterViewed = 1;

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.palmreading);
		tvPalmReadingHeader = (TextView)findViewById(R.id.tvPalmReadingHeader);
		tvPalmReadingPalmAnalysisResult = (TextView)findViewById(R.id.tvPalmReadingPalmAnalysisResult);
		llPalmReadingPalmReviews = (LinearLayout)findViewById(R.id.llPalmReadingPalmReviews);
		llPalmReadingAnimation = (LinearLayout)findViewById(R.id.llPalmReadingAnimation);
		
		ivPalmReadingHeartReview = (ImageView)findViewById(R.id.ivPalmReadingHeartReview);
		ivPalmReadingAnimationImage = (ImageView)findViewById(R.id.ivPalmReadingAnimationImage);
		ivPalmReadingLifeReview = (ImageView)findViewById(R.id.ivPalmReadingLifeReview);
		ivPalmReadingHeadReview = (ImageView)findViewById(R.id.ivPalmReadingHeadReview);
		ivPalmReadingPalmImage = (ImageView)findViewById(R.id.ivPalmReadingPalmImage);
		btnPalmReadingActivateNorbeDex = (Button)findViewById(R.id.btnPalmReadingActivateNorbeDex);
		btnPalmReadingContinueAnalysis = (Button)findViewById(R.id.btnPalmReadingContinueAnalysis);
		userDetailsModel = (UserDetailsModel)getIntent().getSerializableExtra("userDetailsModel");
		// The path is the directory, a "/", then the stored file name.
		ivPalmReadingPalmImage.setImageURI(Uri.parse(Constants.DIRECTORY_PATH+"/"+userDetailsModel.getUserPalmImageName()));
		
		btnPalmReadingActivateNorbeDex.setOnClickListener(this);
		btnPalmReadingContinueAnalysis.setOnClickListener(this);
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		if (v == btnPalmReadingContinueAnalysis) {
	
			// The reviews panel becomes visible on every continue press, starting with the first.
			llPalmReadingPalmReviews.setVisibility(View.VISIBLE);
			// Trace: the first press sees 1, shows heart and moves to 2. The third press shows
			// life and moves to 4. The fourth press fails this test and falls to the else branch.
			if (counterViewed <= 3) {
				if (counterViewed == 1) {
					tvPalmReadingPalmAnalysisResult.setText(userDetailsModel.getUserHeartReading());
					ivPalmReadingHeartReview.setVisibility(View.VISIBLE);
					// Exactly one review image is visible per step. INVISIBLE keeps the hidden
					// images' layout space, unlike GONE.
					ivPalmReadingLifeReview.setVisibility(View.INVISIBLE);
					ivPalmReadingHeadReview.setVisibility(View.INVISIBLE);
				} else if (counterViewed == 2) {
					tvPalmReadingPalmAnalysisResult.setText(userDetailsModel.getUserHeadReading());
					ivPalmReadingHeartReview.setVisibility(View.INVISIBLE);
					ivPalmReadingLifeReview.setVisibility(View.INVISIBLE);
					ivPalmReadingHeadReview.setVisibility(View.VISIBLE);
				} else if (counterViewed == 3) {
					tvPalmReadingPalmAnalysisResult.setText(userDetailsModel.getUserLifeReading());
					ivPalmReadingHeartReview.setVisibility(View.INVISIBLE);
					ivPalmReadingLifeReview.setVisibility(View.VISIBLE);
					ivPalmReadingHeadReview.setVisibility(View.INVISIBLE);
				}
				counterViewed++;
			} else {
				// Finishing first removes this screen from the back stack, so Back from LastMenu
				// does not return here.
				finish();
				startActivity(new Intent(PalmReading.this, LastMenu.class).putExtra("userDetailsModel", userDetailsModel));
			}
		} else if (v == btnPalmReadingActivateNorbeDex) {
			tvPalmReadingHeader.setText("Scanning in progress");
			// Hidden so the scan cannot be started again from this button. FrameAnimation also
			// receives this button.
			btnPalmReadingActivateNorbeDex.setVisibility(View.INVISIBLE);
			displayAnimation();
		}
	}
	
	private void displayAnimation() {
		llPalmReadingAnimation.setVisibility(View.VISIBLE);
		// FrameAnimation receives the image to animate along with the header, both buttons and the
		// animation container.
		frameAnimation = new FrameAnimation(this, ivPalmReadingAnimationImage, tvPalmReadingHeader, 
				btnPalmReadingContinueAnalysis, btnPalmReadingActivateNorbeDex, llPalmReadingAnimation);
		frameAnimation.start();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		// frameAnimation stays null unless the activate button was pressed, so destroy runs only
		// when an animation was created.
		if (frameAnimation != null) {
			frameAnimation.destroy();
		}
		super.onDestroy();
	}
	
	
}
