package com.telbero.android.app;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.telbero.android.controller.provider.SGClientContentProvider;
import com.telbero.android.lib.controller.VersionInfo;
import com.telbero.android.lib.controller.deeplink.DeeplinkController;
import com.telbero.android.lib.controller.push.PushController;

/** Hands out the controllers of the library and the app's preferences. */
public class AppFactory {

	private static final PushController pushController = new PushController();

	private static final DeeplinkController deeplinkController = new DeeplinkController();

	/**
	 * @return the one push controller of the app
	 */
	public static PushController getPushController() {
		return pushController;
	}

	/**
	 * @return the one deeplink controller of the app
	 */
	public static DeeplinkController getDeeplinkController() {
		return deeplinkController;
	}

	/**
	 * @return a new version info controller
	 */
	public static VersionInfo getVersionInfo() {
		return new VersionInfo();
	}

	/**
	 * @return the default SharedPreferences, which SGServerConfigDialog writes
	 */
	public static SharedPreferences getPreferences() {
		return PreferenceManager.getDefaultSharedPreferences(SGClientContentProvider.getAppContext());
	}
}
