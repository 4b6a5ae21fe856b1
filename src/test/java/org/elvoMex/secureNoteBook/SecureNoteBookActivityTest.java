/*
 * Drives the note list screen under Robolectric, with external storage marked mounted before each
 * test. Notes are written straight to storage through the data base and secure box, then the
 * activity is launched and its list is inspected. The list carries one header row, so note rows
 * start at position 1 and the adapter count is the number of notes plus one. Clicks are followed
 * into the editor by building it from the started intent. The same controller in mController is
 * paused and resumed, and the list is expected to reflect storage changes afterwards.
 */
package org.elvoMex.secureNoteBook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SecureNoteBookActivityTest {

	/**
	 * Kept from launch so that later steps can pause and resume the same activity.
	 */
	ActivityController<SecureNoteBookActivity> mController;

	@Before
	public void mount() {
		// Runs before every test; the storage test overrides this state itself.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	SecureNoteBookActivity launch() {
		mController = Robolectric.buildActivity(SecureNoteBookActivity.class).setup();
		return mController.get();
	}

	void writeNote(String name, String body, String key) throws Exception {
		// Stores the encrypted bytes directly, so the list sees a note without going through the
		// editor.
		new SecureNoteBookDataBase().saveFile(name, new SecureNoteBookSecureBox(key).Encrypt(body));
	}

	String rowName(ListView list, int position) {
		// Builds a fresh row with no recycled view; positions count the header, so the first note
		// is at 1.
		View tRow = list.getAdapter().getView(position, null, list);
		return ((TextView) tRow.findViewById(R.id.listItemName)).getText().toString();
	}

	@Test
	public void listShowsOneRowPerNoteUnderTheHeader() throws Exception {
		writeNote("groceries", "milk", "k1");
		writeNote("diary", "today", "k2");
		SecureNoteBookActivity tActivity = launch();
		ListView tList = tActivity.getListView();
		assertEquals(1, tList.getHeaderViewsCount());
		// Two notes plus the header row give a count of 3.
		assertEquals(3, tList.getAdapter().getCount());
		// Compared as sets so the test does not depend on the order the notes are listed in.
		assertEquals(java.util.Set.of("groceries", "diary"),
				java.util.Set.of(rowName(tList, 1), rowName(tList, 2)));
		assertEquals(View.GONE, tActivity.findViewById(android.R.id.empty).getVisibility());
	}

	@Test
	public void newNoteStartsFromHeaderOrEmptyButtonNamedByTheCurrentTime() {
		SecureNoteBookActivity tActivity = launch();
		View tEmpty = tActivity.findViewById(android.R.id.empty);
		assertEquals(View.VISIBLE, tEmpty.getVisibility());
		Calendar tNow = Calendar.getInstance();
		// Calendar months start at zero, hence the plus one: on the fifth day of the third month
		// MONTH returns 2, so the prefix reads year_3_5_. Only this date prefix of the generated
		// name is checked.
		String tPrefix = tNow.get(Calendar.YEAR) + "_" + (tNow.get(Calendar.MONTH) + 1) + "_"
				+ tNow.get(Calendar.DATE) + "_";
		// Both the empty-view button and the header's add button must start a new note in the same
		// way.
		for (View tButton : new View[] { tEmpty,
				tActivity.getListView().findViewById(R.id.filelist_add_button) }) {
			tButton.performClick();
			Intent tIntent = shadowOf(tActivity).getNextStartedActivity();
			assertEquals(SecureNoteBookEditAndShowActivity.class.getName(),
					tIntent.getComponent().getClassName());
			// A default of true makes this fail if the extra is missing rather than pass by
			// accident.
			assertFalse(tIntent.getBooleanExtra(SecureNoteBookConst.SECURE_NOTE_EXIST, true));
			String tName = tIntent.getStringExtra(SecureNoteBookConst.SECURE_NOTE_NAME);
			assertTrue(tName, tName.startsWith(tPrefix));
			SecureNoteBookEditAndShowActivity tEditor = Robolectric
					.buildActivity(SecureNoteBookEditAndShowActivity.class, tIntent).setup().get();
			// A new note leaves the name field editable and opens no password dialog.
			assertTrue(tEditor.findViewById(R.id.edit_show_fileName).isEnabled());
			assertNull(ShadowDialog.getLatestDialog());
		}
	}

	@Test
	public void tappingARowOpensTheNoteAndDeletingItEmptiesTheList() throws Exception {
		writeNote("secret", "the body", "pass");
		SecureNoteBookActivity tActivity = launch();
		// Position 1 is the first note, because position 0 is the header.
		shadowOf(tActivity.getListView()).performItemClick(1);
		Intent tIntent = shadowOf(tActivity).getNextStartedActivity();
		assertTrue(tIntent.getBooleanExtra(SecureNoteBookConst.SECURE_NOTE_EXIST, false));
		assertEquals("secret", tIntent.getStringExtra(SecureNoteBookConst.SECURE_NOTE_NAME));

		SecureNoteBookEditAndShowActivity tEditor = Robolectric
				.buildActivity(SecureNoteBookEditAndShowActivity.class, tIntent).setup().get();
		assertFalse(tEditor.findViewById(R.id.edit_show_fileName).isEnabled());
		// An existing note opens with the name locked and a password dialog; the body appears only
		// once the right key is confirmed.
		Dialog tDialog = ShadowDialog.getLatestDialog();
		((EditText) tDialog.findViewById(R.id.secretKey_text)).setText("pass");
		tDialog.findViewById(R.id.secretKey_Confirm).performClick();
		assertEquals("the body", ((EditText) tEditor.findViewById(R.id.editBoxContent)).getText().toString());

		tEditor.findViewById(R.id.button_delete).performClick();
		assertTrue(tEditor.isFinishing());
		// The list is only expected to drop the deleted note after the activity pauses and
		// resumes.
		mController.pause().resume();
		// Only the header row is left, and the empty view shows again.
		assertEquals(1, tActivity.getListView().getAdapter().getCount());
		assertEquals(View.VISIBLE, tActivity.findViewById(android.R.id.empty).getVisibility());
	}

	@Test
	public void storageNotMountedOrReadOnlyIsToasted() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		launch();
		assertEquals("SD Card Not Accessable", ShadowToast.getTextOfLatestToast());
		// Each storage state is set before the launch or resume that checks it, so every toast
		// reflects the state at that moment.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
		mController.pause().resume();
		assertEquals("SD Card Readonly", ShadowToast.getTextOfLatestToast());
	}
}
