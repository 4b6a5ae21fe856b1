/*
 * Exercises the note editor under Robolectric, opening it with an intent that says whether the
 * note exists and what it is named. Helpers chain the user's steps: save types the body, presses
 * save and confirms a password in the latest dialog, while readWith opens a stored note in a new
 * editor and unlocks it with a key. Tests compare the stored bytes with the secure box output and
 * check refusal of wrong or empty passwords and empty names, overwriting, and that delete and
 * return on an unsaved note write nothing.
 */
package org.elvoMex.secureNoteBook;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SecureNoteBookEditAndShowActivityTest {

	@Before
	public void mount() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/**
	 * The exist flag chooses between loading a stored note behind a password prompt and starting a
	 * blank note.
	 */
	SecureNoteBookEditAndShowActivity open(boolean exist, String name) {
		Intent tIntent = new Intent(RuntimeEnvironment.getApplication(), SecureNoteBookEditAndShowActivity.class)
				.putExtra(SecureNoteBookConst.SECURE_NOTE_EXIST, exist)
				.putExtra(SecureNoteBookConst.SECURE_NOTE_NAME, name);
		return Robolectric.buildActivity(SecureNoteBookEditAndShowActivity.class, tIntent).setup().get();
	}

	EditText body(SecureNoteBookEditAndShowActivity activity) {
		return (EditText) activity.findViewById(R.id.editBoxContent);
	}

	/**
	 * Acts on whichever dialog was shown last, so it must follow the click that opens the password
	 * prompt.
	 */
	Dialog answer(String key, int button) {
		Dialog tDialog = ShadowDialog.getLatestDialog();
		((EditText) tDialog.findViewById(R.id.secretKey_text)).setText(key);
		tDialog.findViewById(button).performClick();
		return tDialog;
	}

	/**
	 * Returns the activity so a test can check whether saving finished it.
	 */
	SecureNoteBookEditAndShowActivity save(SecureNoteBookEditAndShowActivity activity, String text, String key) {
		body(activity).setText(text);
		activity.findViewById(R.id.button_save).performClick();
		answer(key, R.id.secretKey_Confirm);
		return activity;
	}

	/**
	 * Uses a separate editor instance, so the text comes back from storage and not from the editor
	 * that saved it.
	 */
	String readWith(String name, String key) {
		SecureNoteBookEditAndShowActivity tEditor = open(true, name);
		answer(key, R.id.secretKey_Confirm);
		return body(tEditor).getText().toString();
	}

	/**
	 * The place the tests expect a note to be stored: the data base folder under external storage,
	 * with the note name as the file name.
	 */
	File noteFile(String name) {
		return new File(Environment.getExternalStorageDirectory(), SecureNoteBookDataBase.FolderName + "/" + name);
	}

	String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	@Test
	public void savedNoteIsEncryptedAndOpensWithItsPassword() throws Exception {
		assertTrue(save(open(false, "plan"), "meet at noon", "secret").isFinishing());
		byte[] tStored = Files.readAllBytes(noteFile("plan").toPath());
		// Encrypting the same text with the same key again must give exactly the stored bytes,
		// which also needs encryption to produce the same output each time.
		assertArrayEquals(new SecureNoteBookSecureBox("secret").Encrypt("meet at noon"), tStored);

		assertEquals("meet at noon", readWith("plan", "secret"));
	}

	@Test
	public void openingRefusesWrongOrEmptyPasswordAndCancelCloses() {
		save(open(false, "plan"), "meet at noon", "secret");
		SecureNoteBookEditAndShowActivity tEditor = open(true, "plan");
		Dialog tDialog = answer("wrong", R.id.secretKey_Confirm);
		// A wrong key keeps the dialog open, shows some toast and leaves the body empty.
		assertTrue(tDialog.isShowing());
		assertFalse(ShadowToast.getTextOfLatestToast().isEmpty());
		assertEquals("", body(tEditor).getText().toString());
		answer("", R.id.secretKey_Confirm);
		assertEquals(string(R.string.password_empty), ShadowToast.getTextOfLatestToast());
		// Cancelling the password prompt for an existing note closes the editor.
		answer("", R.id.secretKey_Cancel);
		assertTrue(tEditor.isFinishing());
	}

	@Test
	public void changedNoteIsOverwritten() {
		save(open(false, "plan"), "meet at noon", "secret");
		SecureNoteBookEditAndShowActivity tEditor = open(true, "plan");
		answer("secret", R.id.secretKey_Confirm);
		save(tEditor, "meet at one", "secret");
		assertEquals("meet at one", readWith("plan", "secret"));
	}

	@Test
	public void saveRefusesEmptyNoteOrPasswordAndCancelKeepsTheEditor() {
		// With an empty name, save stops with a toast before any password dialog appears.
		SecureNoteBookEditAndShowActivity tEditor = open(false, "");
		body(tEditor).setText("text");
		tEditor.findViewById(R.id.button_save).performClick();
		assertEquals(string(R.string.fileempty), ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());

		((EditText) tEditor.findViewById(R.id.edit_show_fileName)).setText("plan");
		tEditor.findViewById(R.id.button_save).performClick();
		Dialog tDialog = answer("", R.id.secretKey_Confirm);
		assertEquals(string(R.string.password_empty), ShadowToast.getTextOfLatestToast());
		// Cancel here only closes the dialog; the editor stays open and no file is written.
		answer("", R.id.secretKey_Cancel);
		assertFalse(tDialog.isShowing());
		assertFalse(tEditor.isFinishing());
		assertFalse(noteFile("plan").exists());
	}

	@Test
	public void deleteOnANewNoteDoesNothingAndReturnWritesNothing() {
		SecureNoteBookEditAndShowActivity tEditor = open(false, "draft");
		body(tEditor).setText("unsaved");
		// Delete has no effect on a note that was never saved, and the editor stays open.
		tEditor.findViewById(R.id.button_delete).performClick();
		assertFalse(tEditor.isFinishing());
		tEditor.findViewById(R.id.button_return).performClick();
		assertTrue(tEditor.isFinishing());
		assertFalse(noteFile("draft").exists());
	}
}
