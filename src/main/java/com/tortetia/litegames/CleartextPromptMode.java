/*
 * Two constants, CLEARTEXT and DIALOG, with no fields or behaviour.
 */
package com.tortetia.litegames;

public enum CleartextPromptMode {
    CLEARTEXT,
    DIALOG
}
