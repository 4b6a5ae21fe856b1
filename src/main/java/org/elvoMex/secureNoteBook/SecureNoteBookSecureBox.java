/*
 * Turns a password into a DES key and encrypts note text with the password appended, so that after
 * decryption a wrong key can be detected by the missing suffix. Callers build one instance per
 * password, then call Encrypt, or Decrypt followed by IsPassWordCorrect and
 * GetPureDecryptContents.
 */
package org.elvoMex.secureNoteBook;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class SecureNoteBookSecureBox {
	SecretKeySpec mSecureKey;
	String mOriginalKey;
	final static int KEY_LENGTH = 8;

	public SecureNoteBookSecureBox(String keyString) {
		mOriginalKey = keyString;
		mSecureKey = new SecretKeySpec(KeyPadding(), "DES");
	}

	byte[] KeyPadding() {
		if (mOriginalKey.length() < KEY_LENGTH) // pad short keys with the key's last char
		{
			// Example: password "abc" becomes "abcccccc", eight chars.
			StringBuilder tNewString = new StringBuilder(mOriginalKey);
			char c = tNewString.charAt(mOriginalKey.length() - 1);
			while (tNewString.length() < KEY_LENGTH)
				tNewString.append(c);
			return tNewString.toString().getBytes();
		} else
			return mOriginalKey.getBytes();
	}

	/**
	 * Keeps only the low 8 bits of each char; to must be at least as long as from.
	 */
	void ConvertChar2Byte(char[] from, byte[] to) {
		for (int i = 0; i < from.length; i++) {
			to[i] = (byte) (from[i]);
		}
	}

	String ConvertByte2String(byte[] input) {
		StringBuilder tBuilder = new StringBuilder();
		for (int i = 0; i < input.length; i++) {
			// Bytes are sign-extended, so bytes above 0x7F become chars from U+FF80 to U+FFFF.
			tBuilder.append((char) input[i]);
		}
		return tBuilder.toString();
	}

	byte[] Encrypt(String srcString) throws NoSuchAlgorithmException,
			NoSuchPaddingException, InvalidKeyException,
			IllegalBlockSizeException, BadPaddingException {
		StringBuilder tNewString = new StringBuilder(srcString);
		tNewString.append(mOriginalKey);
		// The transformation names only the algorithm, so mode and padding are the provider's
		// defaults; Decrypt uses the same string to match them.
		Cipher tCipher = Cipher.getInstance("DES");
		tCipher.init(Cipher.ENCRYPT_MODE, mSecureKey);
		byte tByte[] = tNewString.toString().getBytes();
		return tCipher.doFinal(tByte);
	}

	String Decrypt(byte[] srcBytes) throws NoSuchAlgorithmException,
			NoSuchPaddingException, InvalidKeyException,
			IllegalBlockSizeException, BadPaddingException {
		Cipher tCipher = Cipher.getInstance("DES");
		tCipher.init(Cipher.DECRYPT_MODE, mSecureKey);
		return new String(tCipher.doFinal(srcBytes));
	}

	Boolean IsPassWordCorrect(String decryptString) {
		// Example: password "pw" and plaintext "hipw" give true; "hixy" gives false.
		return decryptString.endsWith(mOriginalKey);
	}

	String GetPureDecryptContents(String decryptString) {
		// Removes as many trailing chars as the password has; meant to be called only after
		// IsPassWordCorrect returned true.
		return decryptString.substring(0, decryptString.length()
				- mOriginalKey.length());
	}
}
