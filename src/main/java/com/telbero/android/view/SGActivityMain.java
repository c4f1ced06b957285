package com.telbero.android.view;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.telbero.android.app.AppFactory;
import com.telbero.android.app14744.R;
import com.telbero.android.controller.provider.SGClientContentProvider;
import com.telbero.android.lib.controller.CrashHandler;
import com.telbero.android.lib.controller.ErrorReporter;
import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.lib.view.custom.dialog.SGServerConfigDialog;
import com.telbero.android.lib.view.custom.dialog.SGServerConfigDialogListener;

/**
 * Generic main Activity. It covers general processes and tasks. For incorporating specific
 * smartphone layout and specific tablet layout there is a smartphone specific Activity and a
 * tablet specific Activity. Specific Activities differ only in the implementations of their
 * onCreate methods. A specific Activity extends the SGActivityMain and calls the
 * SGActivityMain's onCreate method.
 */
public class SGActivityMain extends SGActivityAbstract implements SGServerConfigDialogListener {

	/**
	 * Static, so the value is shared by the smartphone and tablet Activities and lasts as long as
	 * the process. Only the most recent id is kept, so the sequence A, B, A opens A twice.
	 */
	private static String lastOpenedNotificationId = null;

	/**
	 * Initialises an error reporter
	 */
	private void initErrorReporter() {
		errorReporter = ErrorReporter.getInstance(this);
		errorReporter.setReportUrl("https://api.vendor.example/applog/error");
		errorReporter.setLogLevel(Log.ERROR);
	}

	/**
	 * Initialise a crash reporter
	 */
	private void initCrashReporter() {
		// The handler is only installed outside debug mode, so debug builds keep the default
		// uncaught-exception behaviour.
		if (!isDebugMode()) {
			crashHandler = CrashHandler.getInstance(this);
			((CrashHandler) crashHandler).setReportUrl("https://api.vendor.example/applog/crash");
			Thread.setDefaultUncaughtExceptionHandler(crashHandler);
		}
	}

	/**
	 * Loads the application configuration from the resources
	 */
	private void loadAppConfig() {
		// get is Tablet information
		boolean tabletMode = isLargeScreen() && isHoneycombOrLater() && getResources().getBoolean(R.bool.isTabletApp);
		boolean debugMode = getResources().getBoolean(R.bool.debug);

		String codeBase = getResources().getString(R.string.codeBase);
		String serverApiKey = getResources().getString(R.string.serverApiKey);
		String appIdentifier = getResources().getString(R.string.appIdentifier);
		String apiURL = getResources().getString(R.string.apiUrl);

		String appVersionName = SGClientContentProvider.getAppVersionName();
		// A failed version-name lookup is not handled here; the value goes to initConfig as
		// returned.
		initConfig(serverApiKey, appVersionName, codeBase, debugMode, tabletMode, appIdentifier, apiURL);
	}

	/**
	 * Passes the id of a push notification to the push controller.
	 * 
	 * @param notificationId the id of the opened notification
	 */
	public void openPushNotification(String notificationId) {
		// open a pushnotification with id
		com.telbero.android.lib.controller.push.PushController pushController = AppFactory.getPushController();
		pushController.setActivity(this);
		pushController.openNotification(notificationId);
	}
	
	/**
	 * Checks if any data has to be handled with notifications
	 * @return true if data detected and started to load, otherwise false
	 */
	protected boolean checkPushMessage() {
		boolean result = false;
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			String notificationId = bundle.getString("telbero");
			if (notificationId != null) {
				// An id equal to the last opened one is ignored, so recreating the Activity with
				// the same Intent, e.g. on rotation, does not reopen the notification.
				if ((lastOpenedNotificationId != null) && (notificationId.equals(lastOpenedNotificationId))) {
					Log.i(tag, "checkPushMessage => notification with id: " + notificationId + " was already opened.");
				} else {
					if (isDebugMode()) {
						Toast.makeText(this, "checkPushMessage => open push notification with notificationId: " + notificationId, Toast.LENGTH_LONG).show();
					}
					Log.d(tag, "checkPushMessage => open push notification with notificationId: " + notificationId);
					// The id is recorded before opening, so if openPushNotification throws, later
					// attempts with this id are still treated as already opened.
					lastOpenedNotificationId = notificationId;

					openPushNotification(notificationId);
							
					result = true;
				}

			} else {
				Log.w(tag, "checkPushMessage => no notification found with id: " + notificationId);
			}
		} else {
			Log.i(tag, "checkPushMessage => no notification found.");
		}

		return result;
	}

	/**
	 * Handles the Intent data and passes them to a deeplinking controller
	 */
	protected void handleIntentData() {
		final Intent intent = getIntent();
		if (intent != null) {
			final Uri data = intent.getData();
			if (data != null) {
				// we got some data to handle
				com.telbero.android.lib.controller.deeplink.DeeplinkController deeplinkController = AppFactory.getDeeplinkController();
				deeplinkController.setActivity(this);
				deeplinkController.openDeeplink(data);
			}
		}
	}

	/**
	 * Passes the installed version name to the version info controller.
	 */
	protected void startVersionCheck() {
		String versionName = null;
		try {
			// If the lookup fails, versionName stays null and checkVersion receives null.
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// The version info is created once per Activity instance; setActivity only runs when it is
		// created.
		if (versionInfo == null) {
			versionInfo = AppFactory.getVersionInfo();
			versionInfo.setActivity(this);
		}
		// Guards against the factory returning null.
		if (null != versionInfo) versionInfo.checkVersion(versionName);
	}

	/**
	 * Callback of SGServerConfigDialog: continues with the version check
	 */
	@Override
	public void onServerConfigAccepted(SGServerConfigDialog dialog) {
		startVersionCheck();
	}

	/**
	 * Callback of SGServerConfigDialog: behaves like the back button
	 */
	@Override
	public void onServerConfigCancelled(SGServerConfigDialog dialog) {
		onBackPressed();
	}

	/**
	 * Called when an Activity is created or recreated, e.g. when device was turned.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Reporters and config are set up before super.onCreate, so they are in place while the
		// superclass's onCreate runs.
		// The config comes first: initCrashReporter reads isDebugMode().
		loadAppConfig();
		initCrashReporter();
		initErrorReporter();
		super.onCreate(savedInstanceState);
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onNewIntent(android.content.Intent)
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		Log.i(tag, "call onNewIntent with intent: " + intent);
		super.onNewIntent(intent);
		// checkPushMessage and handleIntentData read getIntent(), so the new Intent must be set
		// first or they would see the one that created the Activity.
		setIntent(intent);
		checkPushMessage();
		handleIntentData();
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onStart()
	 */
	@Override
	public void onStart() {
		super.onStart();
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onStop()
	 */
	@Override
	public void onStop() {
		super.onStop();
	}

}
