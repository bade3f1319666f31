/*
 * Covers saving readings from LastMenu, listing them in SavedReadingList, reopening and deleting
 * them, and sharing a reading by mail, using PhotoToReadingTest's helpers to reach LastMenu. Each
 * test sees a fresh database, so row ids start at 1 and the list holds only that test's rows. Each
 * test also uses its own image file names. Work on the app's threads is awaited by polling with 10
 * ms sleeps while idling the main looper.
 */
package com.norbedex.activity;

import static com.norbedex.activity.PhotoToReadingTest.lastMenu;
import static com.norbedex.activity.PhotoToReadingTest.next;
import static com.norbedex.activity.PhotoToReadingTest.press;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norbedex.R;
import com.norbedex.database.DbAdapter;
import com.norbedex.models.UserDetailsModel;
import com.norbedex.utils.Constants;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Saving, listing, reopening, deleting and sharing readings, on the SQLite database that DbAdapter opens. */
@RunWith(RobolectricTestRunner.class)
public class SavedReadingsTest {

	/** A palm image in Constants.DIRECTORY_PATH, saved from LastMenu. */
	private static File save(String fileName, String firstName, String lastName) throws Exception {
		// The image file only has to exist, and it is left empty; deleting a reading removes it,
		// which one test checks.
		File image = new File(Constants.DIRECTORY_PATH, fileName);
		image.getParentFile().mkdirs();
		new FileOutputStream(image).close();
		// Each call builds its own chain from AddInfo to LastMenu and presses Save analysis once.
		lastMenu(fileName, firstName, lastName).findViewById(R.id.btnLastMenuSaveAnalysis).performClick();
		return image;
	}

	/** SavedReadingList as the home screen opens it, once its worker thread has handed over the rows. */
	private static SavedReadingList openSavedReadings() throws Exception {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Opened through the home button, so SavedReadingList gets the intent MainActivity really
		// sends.
		home.findViewById(R.id.btnNorbeDexSavedReading).performClick();
		SavedReadingList list = Robolectric.buildActivity(SavedReadingList.class, next(home)).setup().get();
		ListView listView = list.findViewById(R.id.lvSavedReadingsReadingsList);
		// Rows are loaded on a worker thread; this polls for up to about five seconds until the
		// adapter is set, idling the looper so the posted hand-over runs.
		for (int i = 0; i < 500 && listView.getAdapter() == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// One more idle runs what was posted with the rows, after which the first dialog shown
		// must be closed.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ShadowDialog.getShownDialogs().get(0).isShowing());
		return list;
	}

	private static int savedRows() {
		// Counts rows through a separate DbAdapter on an activity that is built but not started;
		// it reads the same database as the app.
		return new DbAdapter(Robolectric.buildActivity(MainActivity.class).get()).selectAllSavedReading().size();
	}

	@Test
	public void saveAnalysisInsertsTheReadingOnce() {
		LastMenu lastMenu = lastMenu("21.png", "Ann", "Lee");
		lastMenu.findViewById(R.id.btnLastMenuSaveAnalysis).performClick();
		assertEquals("Record inserted succesfully.", ShadowToast.getTextOfLatestToast());
		// Saving also finishes the AddInfo screen behind LastMenu.
		assertTrue(AddInfo.addInfoActivity.isFinishing());
		UserDetailsModel saved = new DbAdapter(lastMenu).selectAllSavedReading().get(0);
		assertEquals("Ann", saved.getUserName());
		assertEquals("21.png", saved.getUserPalmImageName());
		assertEquals(((UserDetailsModel) lastMenu.getIntent().getSerializableExtra("userDetailsModel"))
				.getUserLifeReading(), saved.getUserLifeReading());

		// A second save of the same reading is refused with a toast and adds no row.
		lastMenu.findViewById(R.id.btnLastMenuSaveAnalysis).performClick();
		assertEquals("Record inserted Already.", ShadowToast.getTextOfLatestToast());
		assertEquals(1, savedRows());
	}

	@Test
	public void savedReadingsListEachRowAndOpenTheTappedOne() throws Exception {
		save("22.png", "Ann", "Lee");
		save("23.png", "Bob", "Ray");
		SavedReadingList list = openSavedReadings();
		ListView listView = list.findViewById(R.id.lvSavedReadingsReadingsList);
		// Both rows are laid out in insert order, so row 1 is the second save.
		assertEquals(2, listView.getChildCount());
		View row = listView.getChildAt(1);
		assertEquals("Bob Ray", ((TextView) row.findViewById(R.id.tvReadingListInflaterName)).getText().toString());
		ImageView thumbnail = row.findViewById(R.id.ivSavedReadingInflaterPalmImage);
		// The thumbnail arrives from ImageLoader's thread and is set through a post to the UI
		// thread, so this polls and idles until a drawable appears.
		for (int i = 0; i < 500 && thumbnail.getDrawable() == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNotNull(((BitmapDrawable) thumbnail.getDrawable()).getBitmap());

		// Tapping row 1 reopens that reading in PalmReading with the stored model.
		shadowOf(listView).performItemClick(1);
		Intent palmReading = next(list);
		assertEquals(PalmReading.class.getName(), palmReading.getComponent().getClassName());
		UserDetailsModel model = (UserDetailsModel) palmReading.getSerializableExtra("userDetailsModel");
		assertEquals("Ray", model.getUserLastName());
		assertEquals("23.png", model.getUserPalmImageName());
		assertTrue(model.getUserHeadReading().startsWith("Your head line"));
	}

	@Test
	public void longPressDeletesTheReadingOnlyOnOk() throws Exception {
		File image = save("24.png", "Ann", "Lee");
		SavedReadingList list = openSavedReadings();
		ListView listView = list.findViewById(R.id.lvSavedReadingsReadingsList);

		// A 1000 ms hold is a long press: it opens the confirm dialog, and no click starts
		// PalmReading.
		press(listView, listView.getChildAt(0), 1000);
		assertNull(next(list));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you really want to delete your palm reading?",
				shadowOf(dialog).getMessage().toString());
		// Cancel leaves the row, the image file and the list entry in place.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, savedRows());
		assertTrue(image.exists());
		assertEquals(1, listView.getAdapter().getCount());

		press(listView, listView.getChildAt(0), 1000);
		// OK deletes the row and the image file and removes the entry from the adapter.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Record deleted succesfully", ShadowToast.getTextOfLatestToast());
		assertEquals(0, savedRows());
		assertFalse(image.exists());
		assertEquals(0, listView.getAdapter().getCount());
	}

	@Test
	public void shareSendsTheImageToValidAddressesOnly() {
		LastMenu lastMenu = lastMenu("25.png", "Ann", "Lee");
		lastMenu.findViewById(R.id.btnLastMenuShare).performClick();
		SendMail sendMail = Robolectric.buildActivity(SendMail.class, next(lastMenu)).setup().get();
		View send = sendMail.findViewById(R.id.btnSendEmailSend);
		EditText to = sendMail.findViewById(R.id.etSendEmailTo);
		// Send stays disabled until To holds a whole address; ann@example has no dot in its domain
		// and is rejected.
		assertFalse(send.isEnabled());
		to.setText("ann@example");
		assertFalse(send.isEnabled());
		to.setText("ann@example.com");
		assertTrue(send.isEnabled());

		View ccBccFields = sendMail.findViewById(R.id.trowSendEmailCcBCcLayout2);
		assertEquals(View.GONE, ccBccFields.getVisibility());
		// The Cc and Bcc fields stay hidden until their row is tapped.
		sendMail.findViewById(R.id.trowSendEmailCcBcc).performClick();
		assertEquals(View.VISIBLE, ccBccFields.getVisibility());
		((EditText) sendMail.findViewById(R.id.etSendEmailCc)).setText("bob@example.org");
		((EditText) sendMail.findViewById(R.id.etSendEmailBcc)).setText("not an address");
		((EditText) sendMail.findViewById(R.id.etSendEmailSubject)).setText("My palm");

		send.performClick();
		Intent chooser = next(sendMail);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("message/rfc822", mail.getType());
		// Addresses go in as one-element arrays; the invalid Bcc is dropped, so EXTRA_BCC is
		// absent while the valid Cc is kept.
		assertArrayEquals(new String[] { "ann@example.com" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertArrayEquals(new String[] { "bob@example.org" }, mail.getStringArrayExtra(Intent.EXTRA_CC));
		assertNull(mail.getStringArrayExtra(Intent.EXTRA_BCC));
		assertEquals("My palm", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		// The attachment is the reading's palm image, sent as a file Uri.
		assertEquals(Uri.fromFile(new File(Constants.DIRECTORY_PATH, "25.png")),
				mail.getParcelableExtra(Intent.EXTRA_STREAM));
		assertTrue(sendMail.isFinishing());
	}

	@Test
	public void duplicateIsKeyedOnTheImageAndDeleteOnTheId() {
		DbAdapter dbAdapter = new DbAdapter(Robolectric.buildActivity(MainActivity.class).get());
		UserDetailsModel first = new UserDetailsModel();
		first.setUserPalmImageName("31.png");
		UserDetailsModel second = new UserDetailsModel();
		second.setUserPalmImageName("32.png");
		// insertUserDetails returns the new row id: 1, then 2, in a fresh database.
		assertEquals(1, dbAdapter.insertUserDetails(first));
		assertEquals(2, dbAdapter.insertUserDetails(second));
		first.setUserName("Other");
		// Inserting the first image name again, even with a changed first name, returns -2 and
		// adds nothing, so duplicates are found by palm image name.
		assertEquals(-2, dbAdapter.insertUserDetails(first));

		// deleteReading returns the number of rows removed: 1 for id 1, then 0 once that row is
		// gone.
		assertEquals(1, dbAdapter.deleteReading(1));
		assertEquals(0, dbAdapter.deleteReading(1));
		assertEquals("32.png", dbAdapter.selectAllSavedReading().get(0).getUserPalmImageName());
		assertEquals(1, dbAdapter.selectAllSavedReading().size());
	}

	@Test
	public void checkEmailTakesOnlyWholeAddresses() {
		for (String good : new String[] { "a@b.co", "first.last@mail.example.com", "x_y-z@d.org" }) {
			assertTrue(good, SendMail.checkEmail(good));
		}
		// Rejected in order: empty, a domain without a dot, a one-letter ending, a space, an empty
		// local part, an empty domain label, and a trailing dot.
		for (String bad : new String[] { "", "a@b", "a@b.c", "a b@c.com", "@b.com", "a@.com", "a@b.com." }) {
			assertFalse(bad, SendMail.checkEmail(bad));
		}
	}
}
