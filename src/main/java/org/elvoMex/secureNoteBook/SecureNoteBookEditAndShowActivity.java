/*
 * Editor screen for one note. A new note gets an editable name and is saved only after a password
 * dialog; an existing note opens a password dialog at once to decrypt and show its body. Both
 * dialogs are built in onCreateDialog under showDialog ids. Cancelling the decrypt dialog closes
 * the screen, while cancelling the encrypt dialog returns to editing. Encryption and the password
 * check go through the secure box, and each file action makes its own storage object. A successful
 * save or delete ends the activity, so the list reloads on resume.
 */
package org.elvoMex.secureNoteBook;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class SecureNoteBookEditAndShowActivity extends Activity {

	/**
	 * Dialog ids passed to showDialog and dismissDialog and switched on in onCreateDialog.
	 */
	static final int SECRETKEYINPUT_FORDECRYPT = 1;
	static final int SECRETKEYINPUT_FORENCRYPT = 2;
	EditText mFileName;
	SecureNoteBookEditText mNoteBody;
	Boolean mIsANewFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.editandshow);
		Intent tIntent = getIntent();
		// A missing extra defaults to false, so an intent without it is treated as a new note.
		mIsANewFile = !tIntent.getBooleanExtra(
				SecureNoteBookConst.SECURE_NOTE_EXIST, false);
		mFileName = findViewById(R.id.edit_show_fileName);
		mFileName.setText(tIntent
				.getStringExtra(SecureNoteBookConst.SECURE_NOTE_NAME));
		mNoteBody = findViewById(R.id.editBoxContent);
		// For an existing note the name is locked because it names the file that is read and
		// overwritten.
		if (mIsANewFile)
			mFileName.setEnabled(true);
		else
			mFileName.setEnabled(false);

		Button button_return = findViewById(R.id.button_return);
		button_return.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		Button button_save = findViewById(R.id.button_save);
		button_save.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				// Saving needs both a name and a body; if either is empty, a toast appears instead
				// of the password dialog.
				if (IsFileEmpty()) {

					Toast.makeText(
							getApplication(),
							getResources().getString(R.string.fileempty),
							Toast.LENGTH_SHORT).show();
				} else {

					try {
						showDialog(SECRETKEYINPUT_FORENCRYPT);
					} catch (Exception err) {
						Toast.makeText(getApplication(), err.getMessage(),
								Toast.LENGTH_SHORT).show();
						err.printStackTrace();
					}
				}

			}
		});

		Button button_delete = findViewById(R.id.button_delete);
		button_delete.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				// Nothing to delete for a new note, since its file does not exist yet.
				if (!mIsANewFile) {
					try {
						SecureNoteBookDataBase tDataBase = new SecureNoteBookDataBase();
						tDataBase.deleteFile(mFileName.getText().toString());
						finish();
					} catch (Exception err) {
						Toast.makeText(getApplication(), err.getMessage(),
								Toast.LENGTH_SHORT).show();
						err.printStackTrace();
					}
				}
			}
		});

		// For an existing note this opens the decrypt dialog; the body stays empty until a correct
		// password is entered.
		UpdateContents();
	}

	Boolean IsFileEmpty() {
		String tString = mFileName.getText().toString();

		// Returns false only when both the name and the body are non-empty.
		if (!tString.equals("") && !mNoteBody.getText().toString().equals("")) {
			return false;
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	void UpdateContents() {

		if (!mIsANewFile)
			showDialog(SECRETKEYINPUT_FORDECRYPT);

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog tDialog = null;
		// Managed dialogs are cached per id, so each case below is built once and reused, typed
		// password included, by later showDialog calls.
		super.onCreateDialog(id);
		switch (id) {
		case SECRETKEYINPUT_FORDECRYPT:
			tDialog = new Dialog(this);
			tDialog.setContentView(R.layout.secretkeyinput);
			tDialog.setTitle("Password");
			// Back cannot dismiss it; the user must confirm or press cancel.
			tDialog.setCancelable(false);
			Button confirmButton = tDialog
					.findViewById(R.id.secretKey_Confirm);
			Button cancelButton = tDialog
					.findViewById(R.id.secretKey_Cancel);
			confirmButton
					.setOnClickListener(new Button.OnClickListener() {
						public void onClick(View v) {
							// The clicked button's root view is the dialog's window, which holds
							// the password field.
							EditText secretkey = v.getRootView()
									.findViewById(R.id.secretKey_text);
							String tSysKey = secretkey.getText().toString();
							if (!tSysKey.equals("")) {
								try {
									mNoteBody
											.setText(DecryptNoteBody(tSysKey));

									// Dismissed only after decryption and the password check
									// succeed; on failure the dialog stays open behind the error
									// toast so the user can retry.
									dismissDialog(SECRETKEYINPUT_FORDECRYPT);

								} catch (Exception err) {
									Toast
											.makeText(getApplication(), err
													.getMessage(),
													Toast.LENGTH_SHORT).show();
									err.printStackTrace();
								}
							} else {
								Toast
										.makeText(
												getApplication(),
												getResources()
														.getString(
																R.string.password_empty),
												Toast.LENGTH_SHORT).show();
							}
						}
					});

			cancelButton.setOnClickListener(new Button.OnClickListener() {
				public void onClick(View v) {
					dismissDialog(SECRETKEYINPUT_FORDECRYPT);
					// Without the password the note cannot be shown, so cancelling leaves the
					// screen.
					finish();
				}
			});
			break;
		case SECRETKEYINPUT_FORENCRYPT:
			tDialog = new Dialog(this);
			tDialog.setContentView(R.layout.secretkeyinput);
			tDialog.setTitle("Password");
			tDialog.setCancelable(false);
			Button confirmButton_encrypt = tDialog
					.findViewById(R.id.secretKey_Confirm);
			Button cancelButton_encrypt = tDialog
					.findViewById(R.id.secretKey_Cancel);
			confirmButton_encrypt
					.setOnClickListener(new Button.OnClickListener() {
						public void onClick(View v) {
							EditText secretkey = v.getRootView()
									.findViewById(R.id.secretKey_text);
							String tSysKey = secretkey.getText().toString();
							if (!tSysKey.equals("")) {
								try {
									SecureNoteBookDataBase tDataBase = new SecureNoteBookDataBase();
									// The text of the name field becomes the file name; a file
									// with that name is overwritten.
									tDataBase.saveFile(mFileName.getText()
											.toString(), EncryptNoteBody(
											tSysKey));
									dismissDialog(SECRETKEYINPUT_FORENCRYPT);
									finish();

								} catch (Exception err) {
									Toast
											.makeText(getApplication(), err
													.getMessage(),
													Toast.LENGTH_SHORT).show();
									err.printStackTrace();
								}
							} else {

								Toast
										.makeText(
												getApplication(),
												getResources()
														.getString(
																R.string.password_empty),
												Toast.LENGTH_SHORT).show();
							}
						}
					});

			cancelButton_encrypt.setOnClickListener(new Button.OnClickListener() {
				public void onClick(View v) {
					// Only dismisses, keeping the typed note so the user can edit it or try saving
					// again.
					dismissDialog(SECRETKEYINPUT_FORENCRYPT);
				}
			});

			break;

		default:
			break;
		}
		return tDialog;
	}

	/**
	 * Reads the file, decrypts it with the key derived from the password, then checks that the
	 * plaintext ends with the password that Encrypt appended, and cuts that suffix off. Example:
	 * body "hi" with password "pw" is stored as encrypted "hipw", decrypts to "hipw", ends with
	 * "pw", and returns "hi". Cipher exceptions from a wrong key also reach the dialog's toast.
	 */
	String DecryptNoteBody(String sysKey) throws Exception {
		SecureNoteBookDataBase tDataBase = new SecureNoteBookDataBase();
		byte[] tBody = tDataBase.readFile(mFileName.getText().toString());
		SecureNoteBookSecureBox tSecure = new SecureNoteBookSecureBox(sysKey);
		String tDecryptString = tSecure.Decrypt(tBody);
		if (!tSecure.IsPassWordCorrect(tDecryptString))
			throw new Exception(getResources().getString(
					R.string.password_incorrect));
		else
			return tSecure.GetPureDecryptContents(tDecryptString);
	}

	byte[] EncryptNoteBody(String sysKey) throws Exception {
		SecureNoteBookSecureBox tSecure = new SecureNoteBookSecureBox(sysKey);
		return tSecure.Encrypt(mNoteBody.getText().toString());
	}
}
