package com.telbero.android.lib.view.custom.dialog;

/**
 * Stand-in for the maker's library (com.telbero.android.lib, not served): the Activity that
 * SGServerConfigDialog answers.
 */
public interface SGServerConfigDialogListener {

	void onServerConfigAccepted(SGServerConfigDialog dialog);

	void onServerConfigCancelled(SGServerConfigDialog dialog);
}
