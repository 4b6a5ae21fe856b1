/*
 * Stores each note as one file in a folder on external storage. The folder path is fixed by the
 * constructor and reused by every list, read, write and delete. The constructor must succeed
 * before any other method is used; it throws when storage is not mounted writable or the folder
 * cannot be created. Note bodies are handled as byte arrays supplied by the caller.
 */
package org.elvoMex.secureNoteBook;

import android.os.Environment;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class SecureNoteBookDataBase {

	public static final String FolderName = "SecureNoteBook";

	private File mFolder;
	private String mFolderPath = "";

	public SecureNoteBookDataBase() throws Exception {
		String tCardState = Environment.getExternalStorageState();
		if (tCardState.equals(Environment.MEDIA_MOUNTED)) {
			mFolderPath = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + File.separator + FolderName;
			mFolder = new File(mFolderPath);
			if (!mFolder.exists()) {
				// mkdir creates only the last path element, under the storage root.
				Boolean createSuccess = mFolder.mkdir();
				if (!createSuccess) {
					throw new Exception("Folder Creation Fail");
				}
			}
		} else if (tCardState.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
			throw new Exception("SD Card Readonly");
		} else {
			throw new Exception("SD Card Not Accessable");
		}
	}

	/**
	 * Entry names come back in no guaranteed order; they become the list rows and later the names
	 * passed back to readFile.
	 */
	public String[] getFileNames() {
		return mFolder.list();
	}
	
	public File getFileByName( String fileName )
	{
		File tFiles[] = mFolder.listFiles( );
		File tFile = null;
		for( int i = 0; i < tFiles.length; i++ )	
		{
			if( tFiles[i].getName( ).equals( fileName ) )
			{
				tFile = tFiles[i];
				break;
			}
		}
		return tFile;
	}

	public void saveFile(String noteBookName, byte[] secureNoteBody)
			throws IOException {
		File tFile = new File(mFolderPath, noteBookName);
		// false truncates an existing file, so a shorter body leaves no trailing bytes from the
		// old one.
		FileOutputStream tout = new FileOutputStream(tFile, false);
		try {
			tout.write(secureNoteBody);
			tout.flush();
		} finally {
			tout.close();
		}
	}

	public byte[] readFile(String noteBookName) throws IOException {
		File tFile = new File(mFolderPath, noteBookName);
		FileInputStream tin = new FileInputStream(tFile);
		// The buffer is sized from the file length, and readFully either fills it completely or
		// throws.
		byte tBody[] = new byte[(int) tFile.length()];
		try {
			new DataInputStream(tin).readFully(tBody);
		} finally {
			tin.close();
		}
		return tBody;
	}

	public void deleteFile(String noteBookName) {
		File tFile = new File(mFolderPath, noteBookName);
		// Deleting a name with no file is a no-op.
		if (tFile.exists())
			tFile.delete();
	}
}
