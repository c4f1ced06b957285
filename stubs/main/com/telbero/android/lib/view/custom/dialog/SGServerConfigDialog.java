package com.telbero.android.lib.view.custom.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.telbero.android.lib.SGConfig;

/**
 * Stand-in for the maker's library (com.telbero.android.lib, not served): asks for the API server
 * URL and the app identifier, stores and applies them, and tells its Activity.
 */
public class SGServerConfigDialog extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final Context context = getActivity();
		final SGServerConfigDialogListener listener = (SGServerConfigDialogListener) context;
		final EditText apiServerUrl = new EditText(context);
		apiServerUrl.setHint("API server URL");
		apiServerUrl.setText(SGConfig.apiUrl);
		final EditText appIdentifier = new EditText(context);
		appIdentifier.setHint("App identifier");
		appIdentifier.setText(SGConfig.appIdentifier);
		final CheckBox showAgain = new CheckBox(context);
		showAgain.setText("show at next start");
		showAgain.setChecked(true);
		LinearLayout form = new LinearLayout(context);
		form.setOrientation(LinearLayout.VERTICAL);
		form.addView(apiServerUrl);
		form.addView(appIdentifier);
		form.addView(showAgain);
		return new AlertDialog.Builder(context).setTitle("Server settings").setView(form)
				.setPositiveButton(android.R.string.ok, (dialog, which) -> {
					String url = apiServerUrl.getText().toString();
					String identifier = appIdentifier.getText().toString();
					PreferenceManager.getDefaultSharedPreferences(context).edit()
							.putString("sg_api_server_url", url)
							.putString("sg_app_identifier", identifier)
							.putInt("show_server_config_dialog", showAgain.isChecked() ? 1 : 0).apply();
					setApiServerUrl(context, url);
					setAppIdentifier(identifier);
					listener.onServerConfigAccepted(this);
				})
				.setNegativeButton(android.R.string.cancel, (dialog, which) -> listener.onServerConfigCancelled(this))
				.create();
	}

	/** Puts the API server URL into the config; an empty one keeps the URL there. */
	public static void setApiServerUrl(Context context, String apiServerUrl) {
		if (!apiServerUrl.isEmpty()) {
			SGConfig.apiUrl = apiServerUrl;
		}
	}

	/** Puts the app identifier into the config; an empty one keeps the identifier there. */
	public static void setAppIdentifier(String appIdentifier) {
		if (!appIdentifier.isEmpty()) {
			SGConfig.appIdentifier = appIdentifier;
		}
	}
}
