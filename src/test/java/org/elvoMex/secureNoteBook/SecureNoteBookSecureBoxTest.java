/*
 * Checks that encrypting and then decrypting a note with a one-character key and with an
 * eight-character key passes the password check and gives back the original text.
 */
package org.elvoMex.secureNoteBook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SecureNoteBookSecureBoxTest {

	@Test
	public void shortAndFullLengthKeysRoundTrip() throws Exception {
		for (String tKey : new String[] { "k", "8chars!!" }) {
			SecureNoteBookSecureBox tBox = new SecureNoteBookSecureBox(tKey);
			String tOpened = tBox.Decrypt(tBox.Encrypt("note"));
			assertTrue(tBox.IsPassWordCorrect(tOpened));
			assertEquals("note", tBox.GetPureDecryptContents(tOpened));
		}
	}
}
