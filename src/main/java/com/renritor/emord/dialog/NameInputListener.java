/*
 * Callback that WaitDialog calls once, with both names trimmed and non-empty.
 */
package com.renritor.emord.dialog;

/**
 * Receives the two names entered in WaitDialog.
 */
public interface NameInputListener {

	void onNamesSet(String yourName, String herName);
}
