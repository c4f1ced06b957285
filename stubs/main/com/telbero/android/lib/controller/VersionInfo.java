package com.telbero.android.lib.controller;

import java.io.IOException;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;
import android.view.View;

import com.telbero.android.lib.SGConfig;
import com.telbero.android.lib.controller.activity.LayoutActivity;

/**
 * Stand-in for the maker's library (com.telbero.android.lib, not served): asks the API server for
 * the newest version of the app and names it when it differs from the installed one.
 */
public class VersionInfo {

	private Activity activity;

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	/**
	 * GETs the newest version name on a background thread; when it differs from the installed one,
	 * a dialog names it. The splash screen is hidden afterwards, also when the request failed.
	 */
	public void checkVersion(final String installed) {
		final Activity activity = this.activity;
		final String url = SGConfig.apiUrl + "version?app=" + Http.encode(SGConfig.appIdentifier) + "&key=" + Http.encode(SGConfig.serverApiKey);
		new Thread(() -> {
			String newest = null;
			try {
				newest = Http.request(url, null);
			} catch (IOException e) {
				ErrorReporter.getInstance(activity).log(Log.ERROR, "VersionInfo", "version check failed: " + e);
			}
			final String result = newest;
			activity.runOnUiThread(() -> {
				if (result != null && !result.equals(installed)) {
					new AlertDialog.Builder(activity).setTitle("Update")
							.setMessage("Version " + result + " is available.")
							.setPositiveButton(android.R.string.ok, null).show();
				}
				((LayoutActivity) activity).getSplashScreenContainer().setVisibility(View.GONE);
			});
		}).start();
	}
}
