package org.elvoMex.secureNoteBook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SecureNoteBookSecureBoxTest {

	@Test
	public void shortAndFullLengthKeysRoundTrip() throws Exception {
		for (String tKey : new String[] { "k", "8chars!!" }) {
			String tOpened = new SecureNoteBookSecureBox(tKey)
					.Decrypt(new SecureNoteBookSecureBox(tKey).Encrypt("note"));
			SecureNoteBookSecureBox tBox = new SecureNoteBookSecureBox(tKey);
			assertTrue(tBox.IsPassWordCorrect(tOpened));
			assertEquals("note", tBox.GetPureDecryptContents(tOpened));
		}
	}
}
