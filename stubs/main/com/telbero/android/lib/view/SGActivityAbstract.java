package com.telbero.android.lib.view;

import android.content.res.Configuration;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.telbero.android.lib.SGConfig;
import com.telbero.android.lib.controller.ErrorReporter;
import com.telbero.android.lib.controller.VersionInfo;
import com.telbero.android.lib.view.custom.container.SGSplashScreenContainer;
import com.telbero.android.lib.view.custom.layer.SGInterjectionOverlay;

/**
 * Stand-in for the maker's library (com.telbero.android.lib, not served): the base of the app's
 * screens, with only the members the app calls.
 */
public class SGActivityAbstract extends FragmentActivity {

	protected String tag = getClass().getSimpleName();
	protected ErrorReporter errorReporter;
	protected Thread.UncaughtExceptionHandler crashHandler;
	protected VersionInfo versionInfo;
	protected FrameLayout mainContentContainer;
	protected FrameLayout navigationBarContainer;
	protected FrameLayout menuBarContainer;
	protected FrameLayout scannerContainer;
	protected ViewGroup navigationBarAndContentContainer;
	protected SGSplashScreenContainer splashScreenContainer;
	protected SGInterjectionOverlay pushOverlayContainer;

	/** Keeps the configuration for the process in SGConfig. */
	protected void initConfig(String serverApiKey, String appVersionName, String codeBase, boolean debugMode, boolean tabletMode, String appIdentifier, String apiUrl) {
		SGConfig.serverApiKey = serverApiKey;
		SGConfig.appVersionName = appVersionName;
		SGConfig.codeBase = codeBase;
		SGConfig.debugMode = debugMode;
		SGConfig.tabletMode = tabletMode;
		SGConfig.appIdentifier = appIdentifier;
		SGConfig.apiUrl = apiUrl;
	}

	protected boolean isDebugMode() {
		return SGConfig.debugMode;
	}

	/**
	 * @return true if the screen is at least LAYOUT_SIZE_LARGE
	 */
	protected boolean isLargeScreen() {
		return (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/**
	 * @return true if the OS is Android 3.0 or newer
	 */
	protected boolean isHoneycombOrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	/** Shows the splash screen and hides the push overlay and the scanner. */
	protected void initLayout() {
		splashScreenContainer.setVisibility(View.VISIBLE);
		pushOverlayContainer.setVisibility(View.GONE);
		scannerContainer.setVisibility(View.GONE);
	}

	public FrameLayout getMainContentContainer() {
		return mainContentContainer;
	}

	public SGInterjectionOverlay getPushOverlayContainer() {
		return pushOverlayContainer;
	}

	public SGSplashScreenContainer getSplashScreenContainer() {
		return splashScreenContainer;
	}
}
