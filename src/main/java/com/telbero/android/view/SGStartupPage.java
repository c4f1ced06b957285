package com.telbero.android.view;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;

import com.telbero.android.app14744.R;

/**
 * The startup page. Depending on the device and for which device the application is 
 * built, the "Smartphone" or the "Tablet" Activity starts and the other one is disabled.
 */
public class SGStartupPage extends Activity {

	/**
	 * Disables the given Activity component without killing the app.
	 */
	private void disableComponent(Context context, Class<? extends Activity> clazz) {
		// With a null context or class this is a no-op.
		if(context != null && clazz != null){
			// DONT_KILL_APP keeps the running process alive. The disabled state persists across
			// launches, and nothing in this class enables the component again.
			context.getPackageManager().setComponentEnabledSetting(
					new ComponentName(context, clazz),
					PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
		}
	}
	
	/**
	 * Allows checking if actual Build has at least {@code levelToCheck}.
	 *
	 * @param levelToCheck Build constant to check
	 *
	 * @return true if the SDK level is at least {@code levelToCheck}
	 */
	private static boolean isSdkAtLeast(final int levelToCheck) {
		return Build.VERSION.SDK_INT >= levelToCheck;
	}

	/**
	 * Compares the actual ScreenSize with given minimalScreenSize
	 *
	 * @param minimalScreenSize minimal screen size constant from {@link Configuration}
	 *
	 * @return boolean true if actual screen size is bigger or equals to given minimum
	 */
	private boolean isScreenSizeAtLeast(final int minimalScreenSize) {
		// The mask keeps only the size bits. The SIZE constants rise from small to xlarge, so >=
		// LARGE also matches xlarge.
		return (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= minimalScreenSize;
	}

	/**
	 * Checks if the OS version is at least 3.0 (Build.VERSION_CODES.HONEYCOMB)
	 *
	 * @return boolean true if OS is Android 3.0 or newer
	 */
	private static boolean isHoneycombOrLater() {
		// HONEYCOMB is API 11.
		return isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB);
	}

	/**
	 * Checks if the application intended to be started
	 * on device with large screen (LAYOUT_SIZE_LARGE)
	 *
	 * @return boolean true if LAYOUT_SIZE_LARGE or better then LAYOUT_SIZE_LARGE
	 */
	private boolean isLargeScreen() {
		return isScreenSizeAtLeast(Configuration.SCREENLAYOUT_SIZE_LARGE);
	}

	/**
	 * Method to start tablet specific Activity
	 */
	public void startTabletActivity() {
		// The smartphone Activity is disabled before the tablet one starts. GcmIntentService uses
		// the same condition to choose its target.
		disableComponent(this, SGActivitySmartphone.class);
		Intent intent = new Intent().setClass(this.getBaseContext(), SGActivityTablet.class);
		startActivityAndFinish(intent, null);
	}

	/**
	 * Starts an Activity with Intent and finishes current Activity
	 *
	 * @param intent Intent for new Activity
	 * @param extra extra data for Intent
	 */
	protected void startActivityAndFinish(final Intent intent, final Bundle extra) {
		if (intent != null) {
			if (extra != null) {
				intent.putExtras(extra);
			}
			this.startActivityForResult(intent, 0);
			// Finishing removes the startup page from the back stack, so Back does not return to
			// it.
			this.finish();
		}
	}

	/**
	 * Method to start smartphone specific Activity
	 */
	public void startSmartphoneActivity() {
		// The tablet Activity is disabled before the smartphone one starts, keeping exactly one of
		// the two enabled.
		disableComponent(this, SGActivityTablet.class);
		Intent intent = new Intent().setClass(this.getBaseContext(), SGActivitySmartphone.class);
		startActivityAndFinish(intent, null);
	}

	/**
	 * Called when an Activity is created or recreated, e.g. when device was turned. This method
	 * starts tablet specific Activity if the following conditions are fulfilled: the build is 
	 * Android v11 and higher, the ScreenSize is Layout large and the application is 
	 * intended to be a tablet application. Smartphone specific Activity is started otherwise.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// check if isTablet
		if (isLargeScreen() && isHoneycombOrLater() && getResources().getBoolean(R.bool.isTabletApp)) {
			// Tablet mode needs all three conditions; if any one fails, the smartphone Activity is
			// started.
			startTabletActivity();
		} else {
			startSmartphoneActivity();
		}
	}

}
