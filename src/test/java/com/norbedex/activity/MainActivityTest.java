/*
 * Starts MainActivity as the launcher would and checks that its two home buttons start TakePhoto
 * and SavedReadingList. Robolectric records each started intent, and the test reads them back in
 * order.
 */
package com.norbedex.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.norbedex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void homeButtonsOpenTakePhotoAndSavedReadings() {
		MainActivity home = Robolectric.buildActivity(MainActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();

		home.findViewById(R.id.btnNorbeDexTakePhoto).performClick();
		// getNextStartedActivity removes the intent it returns, so the next check sees only the
		// intent from the second click.
		assertEquals(TakePhoto.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		home.findViewById(R.id.btnNorbeDexSavedReading).performClick();
		assertEquals(SavedReadingList.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}
}
