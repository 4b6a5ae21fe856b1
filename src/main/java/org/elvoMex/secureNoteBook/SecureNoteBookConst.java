package org.elvoMex.secureNoteBook;

/**
 * Intent extra keys shared by the list screen and the editor.
 */
public interface SecureNoteBookConst {
    public static final String SECURE_NOTE_NAME="FILE_NAME";
    public static final String SECURE_NOTE_EXIST ="IS_FILE_EXIST";
}
