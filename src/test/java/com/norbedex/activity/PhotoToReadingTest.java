/*
 * Follows the app from camera capture through AddInfo, PalmReading and LastMenu under Robolectric,
 * building each screen from the intent the one before it started. Each test therefore checks a
 * screen's behaviour and the extras it passes on. The static helpers chain into one another, and
 * SavedReadingsTest reuses them to reach LastMenu. Work the app posts to the main looper runs only
 * when a test idles it. Work on the app's own threads is waited for by polling with 10 ms sleeps,
 * up to about five seconds.
 */
package com.norbedex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norbedex.R;
import com.norbedex.models.UserDetailsModel;
import com.norbedex.utils.Constants;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;

/** From the photo to the reading, then play again and home: each screen is started with the intent that the screen before it started. */
@RunWith(RobolectricTestRunner.class)
public class PhotoToReadingTest {

	/**
	 * Returns the oldest started intent not yet read, or null if the activity has started nothing
	 * since the last call.
	 */
	static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** A finger held on child, inside parent, for holdMillis. */
	static void press(View parent, View child, long holdMillis) {
		// The child's centre in the parent's coordinates, because getLeft and getTop are relative
		// to the parent.
		float x = child.getLeft() + child.getWidth() / 2f;
		float y = child.getTop() + child.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		parent.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		// Advancing the looper clock during the hold lets delayed callbacks, such as long-press
		// detection, fire before the finger lifts; the tests use 50 ms for a tap and 1000 ms for a
		// long press.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMillis));
		parent.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		// Runs what the up event posted, including the click itself.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** AddInfo, as TakePhoto opens it, with the names typed and Show Reading tapped. */
	static Intent showReading(String fileName, String firstName, String lastName) {
		AddInfo addInfo = Robolectric.buildActivity(AddInfo.class,
				new Intent().putExtra("fileName", fileName)).setup().get();
		((EditText) addInfo.findViewById(R.id.etInfoFirstName)).setText(firstName);
		((EditText) addInfo.findViewById(R.id.etInfoLastName)).setText(lastName);
		addInfo.findViewById(R.id.btnInfoShowReading).performClick();
		// Null when the tap started nothing, for example when no first name was typed.
		return next(addInfo);
	}

	/** PalmReading scanned, and Continue pressed four times: the intent of LastMenu. */
	static Intent readThrough(Intent palmReadingIntent) {
		PalmReading palmReading = Robolectric.buildActivity(PalmReading.class, palmReadingIntent).setup().get();
		palmReading.findViewById(R.id.btnPalmReadingActivateNorbeDex).performClick();
		// One second of looper time lets the scan's delayed completion run, which shows the
		// Continue button.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The first three presses show the heart, head and life readings in turn; the fourth
		// starts LastMenu.
		for (int i = 0; i < 4; i++) {
			palmReading.findViewById(R.id.btnPalmReadingContinueAnalysis).performClick();
		}
		return next(palmReading);
	}

	/** LastMenu as PalmReading opens it, for a reading of the given palm image. */
	static LastMenu lastMenu(String fileName, String firstName, String lastName) {
		return Robolectric.buildActivity(LastMenu.class,
				readThrough(showReading(fileName, firstName, lastName))).setup().get();
	}

	/** TakePhoto's preview, with its surface created and sized as the device would. */
	static CameraSurfaceView startPreview(TakePhoto takePhoto) {
		// The preview is the first child of fl_mainpreview.
		CameraSurfaceView preview = (CameraSurfaceView) ((FrameLayout) takePhoto
				.findViewById(R.id.fl_mainpreview)).getChildAt(0);
		// Robolectric makes no real surface, so the callbacks are fired by hand: created opens the
		// camera, and changed, with a 480x640 size, starts the preview.
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
			callback.surfaceChanged(holder, 0, 480, 640);
		}
		return preview;
	}

	@Test
	public void captureSavesThePictureAndOpensAddInfoWithItsName() throws Exception {
		TakePhoto takePhoto = Robolectric.buildActivity(TakePhoto.class).setup().get();
		CameraSurfaceView preview = startPreview(takePhoto);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
		assertTrue(shadowOf(preview.camera).isPreviewing());
		// An orientation of 90 shows that the API 8 branch of surfaceCreated ran.
		assertEquals(90, shadowOf(preview.camera).getDisplayOrientation());

		// The camera shadow hands over an empty picture: let it decode as 640x480.
		ShadowBitmapFactory.provideWidthAndHeightHints(Uri.EMPTY, 640, 480);
		// A tap on the button lands on llTakePhotoTakePhoto, which holds it.
		press(takePhoto.findViewById(R.id.llTakePhotoTakePhoto), takePhoto.findViewById(R.id.btnTakephotoTakePhoto), 50);
		// Saving happens off the main thread, so this waits until TakePhoto is finishing, at most
		// 500 sleeps of 10 ms.
		for (int i = 0; i < 500 && !takePhoto.isFinishing(); i++) {
			Thread.sleep(10);
		}
		Intent addInfo = next(takePhoto);
		assertEquals(AddInfo.class.getName(), addInfo.getComponent().getClassName());
		String fileName = addInfo.getStringExtra("fileName");
		// The name is digits followed by .png, such as 42.png.
		assertTrue(fileName, fileName.matches("\\d+\\.png"));
		// The PNG header gives width and height: the picture is turned 90 degrees.
		DataInputStream png = new DataInputStream(new FileInputStream(new File(Constants.DIRECTORY_PATH, fileName)));
		// A PNG starts with an 8-byte signature, then the IHDR chunk's 4-byte length and 4-byte
		// type, so width and height are the big-endian ints at bytes 16 and 20; a 640x480 hint
		// stored as 480x640 means the picture was turned.
		png.skipBytes(16);
		assertEquals(480, png.readInt());
		assertEquals(640, png.readInt());
		png.close();

		// Taken before the callbacks run, because surfaceDestroyed sets preview.camera to null.
		Camera camera = preview.camera;
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceDestroyed(holder);
		}
		assertTrue(shadowOf(camera).isReleased());
	}

	@Test
	public void captureThatCannotBeWrittenClosesTheDialogAndLetsThePhotoBeTakenAgain() throws Exception {
		TakePhoto takePhoto = Robolectric.buildActivity(TakePhoto.class).setup().get();
		CameraSurfaceView preview = startPreview(takePhoto);
		// Storage unavailable: a plain file stands where the image folder should be.
		File folder = new File(Constants.DIRECTORY_PATH);
		File aside = new File(Constants.DIRECTORY_PATH + ".aside");
		// The real folder is moved aside so it can be put back, and an empty file takes its name,
		// so writing a picture into it fails.
		assertTrue(folder.renameTo(aside));
		new FileOutputStream(folder).close();
		ShadowBitmapFactory.provideWidthAndHeightHints(Uri.EMPTY, 640, 480);
		View button = takePhoto.findViewById(R.id.llTakePhotoTakePhoto);
		press(button, takePhoto.findViewById(R.id.btnTakephotoTakePhoto), 50);
		// The newest dialog is the one the capture shows while saving.
		Dialog saving = ShadowDialog.getLatestDialog();
		// Waits until the saving dialog closes and the button is enabled again, idling the looper
		// so the UI updates posted from the worker run.
		for (int i = 0; i < 500 && (saving.isShowing() || !button.isEnabled()); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Puts the folder back before the checks below, so their failure does not leave the plain
		// file in place.
		assertTrue(folder.delete() && aside.renameTo(folder));
		assertFalse(saving.isShowing());
		assertTrue(button.isEnabled());
		// The preview runs again and no AddInfo was started, so the user can simply retry.
		assertTrue(shadowOf(preview.camera).isPreviewing());
		assertNull(next(takePhoto));
	}

	@Test
	public void showReadingWantsAFirstNameThenCarriesNamesImageAndReadings() {
		AddInfo addInfo = Robolectric.buildActivity(AddInfo.class,
				new Intent().putExtra("fileName", "1.png")).setup().get();
		// With no first name typed, an alert asks for one and no screen is started.
		addInfo.findViewById(R.id.btnInfoShowReading).performClick();
		assertEquals("Please enter first name",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(next(addInfo));

		Intent palmReading = showReading("1.png", "Ann", "Lee");
		assertEquals(PalmReading.class.getName(), palmReading.getComponent().getClassName());
		UserDetailsModel model = (UserDetailsModel) palmReading.getSerializableExtra("userDetailsModel");
		assertEquals("Ann", model.getUserName());
		assertEquals("Lee", model.getUserLastName());
		assertEquals("1.png", model.getUserPalmImageName());
		// Only the opening words of each reading are fixed, so only the prefixes are checked.
		assertTrue(model.getUserHeartReading().startsWith("Your heart line"));
		assertTrue(model.getUserHeadReading().startsWith("Your head line"));
		assertTrue(model.getUserLifeReading().startsWith("Your life line"));
	}

	@Test
	public void scanThenContinueShowsHeartHeadLifeAndOpensLastMenu() {
		Intent intent = showReading("1.png", "Ann", "Lee");
		UserDetailsModel model = (UserDetailsModel) intent.getSerializableExtra("userDetailsModel");
		PalmReading palmReading = Robolectric.buildActivity(PalmReading.class, intent).setup().get();
		TextView header = palmReading.findViewById(R.id.tvPalmReadingHeader);
		TextView result = palmReading.findViewById(R.id.tvPalmReadingPalmAnalysisResult);
		View activate = palmReading.findViewById(R.id.btnPalmReadingActivateNorbeDex);
		View proceed = palmReading.findViewById(R.id.btnPalmReadingContinueAnalysis);
		View animation = palmReading.findViewById(R.id.llPalmReadingAnimation);
		// Continue stays hidden until a scan completes.
		assertEquals(View.GONE, proceed.getVisibility());

		activate.performClick();
		assertEquals("Scanning in progress", header.getText().toString());
		assertEquals(View.INVISIBLE, activate.getVisibility());
		assertEquals(View.VISIBLE, animation.getVisibility());
		// The scan completes within one second of looper time, which swaps the animation for the
		// Continue button.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("Scan completed", header.getText().toString());
		assertEquals(View.VISIBLE, proceed.getVisibility());
		assertEquals(View.GONE, animation.getVisibility());

		String[] readings = { model.getUserHeartReading(), model.getUserHeadReading(), model.getUserLifeReading() };
		int[] icons = { R.id.ivPalmReadingHeartReview, R.id.ivPalmReadingHeadReview, R.id.ivPalmReadingLifeReview };
		// Each of the first three presses shows the next reading and only that reading's icon, and
		// starts nothing.
		for (int step = 0; step < 3; step++) {
			proceed.performClick();
			assertEquals(readings[step], result.getText().toString());
			for (int icon = 0; icon < 3; icon++) {
				assertEquals(icon == step ? View.VISIBLE : View.INVISIBLE,
						palmReading.findViewById(icons[icon]).getVisibility());
			}
			assertNull(next(palmReading));
		}
		// The fourth press starts LastMenu with the same model and finishes PalmReading.
		proceed.performClick();
		Intent lastMenu = next(palmReading);
		assertEquals(LastMenu.class.getName(), lastMenu.getComponent().getClassName());
		assertEquals(readings[2], ((UserDetailsModel) lastMenu.getSerializableExtra("userDetailsModel"))
				.getUserLifeReading());
		assertTrue(palmReading.isFinishing());
	}

	@Test
	public void playAgainOpensAFreshPalmReadingWithTheSameModel() {
		Intent lastMenuIntent = readThrough(showReading("1.png", "Ann", "Lee"));
		LastMenu lastMenu = Robolectric.buildActivity(LastMenu.class, lastMenuIntent).setup().get();
		// Play again starts PalmReading with the model LastMenu received, and finishes LastMenu.
		lastMenu.findViewById(R.id.btnLastMenuPlayAgain).performClick();
		Intent again = next(lastMenu);
		assertEquals(PalmReading.class.getName(), again.getComponent().getClassName());
		UserDetailsModel before = (UserDetailsModel) lastMenuIntent.getSerializableExtra("userDetailsModel");
		UserDetailsModel after = (UserDetailsModel) again.getSerializableExtra("userDetailsModel");
		assertEquals(before.getUserHeadReading(), after.getUserHeadReading());
		assertTrue(lastMenu.isFinishing());

		// The fresh screen starts its steps again from the heart reading.
		Intent lastMenuAgain = readThrough(again);
		assertEquals(LastMenu.class.getName(), lastMenuAgain.getComponent().getClassName());
	}

	@Test
	public void homeFinishesTheEarlierScreensAndOpensMainActivity() {
		// Built first so that a home screen exists for LastMenu's Home button to finish.
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		LastMenu lastMenu = lastMenu("1.png", "Ann", "Lee");
		lastMenu.findViewById(R.id.btnLastMenuHome).performClick();
		assertTrue(home.isFinishing());
		// Home also finishes the AddInfo instance reached through the static
		// AddInfo.addInfoActivity.
		assertTrue(AddInfo.addInfoActivity.isFinishing());
		assertTrue(lastMenu.isFinishing());
		assertEquals(MainActivity.class.getName(), next(lastMenu).getComponent().getClassName());
	}
}
