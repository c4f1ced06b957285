package com.telbero.android.view;

import android.os.Bundle;

import com.telbero.android.app.AppFactory;
import com.telbero.android.app14744.R;
import com.telbero.android.lib.controller.SGLifecycleCallback;
import com.telbero.android.lib.controller.activity.LayoutActivity;
import com.telbero.android.lib.view.custom.dialog.SGServerConfigDialog;

/**
 * Activity incorporating specific tablet layout.
 */
public class SGActivityTablet extends SGActivityMain implements LayoutActivity {

	/**
	 * Called when an Activity is created or recreated, e.g. when device was turned. This method
	 * incorporates the specific tablet layout.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must come first: SGActivityMain.onCreate sets up reporters and config before any layout
		// work.
		super.onCreate(savedInstanceState);

		setContentView(R.layout.a_tablet_main_layout);

        mainContentContainer = findViewById(R.id.flMainContentTablet);
        navigationBarContainer = findViewById(R.id.flNavigationBarTablet);
        menuBarContainer = findViewById(R.id.flMenuBarTablet);
        scannerContainer = findViewById(R.id.flScannerTablet);
        navigationBarAndContentContainer = findViewById(R.id.navigationBarAndContentContainerTablet);
        splashScreenContainer = findViewById(R.id.sgSplashScreenContainerTablet);
        pushOverlayContainer = findViewById(R.id.sgPushOverlayContainerTablet);
		// initLayout runs only after every tablet container field above has been assigned.
		super.initLayout();

        // open a push notification, if any on start of this Activity
        checkPushMessage();
        
        // open a deeplink, if any on start of this Activity
        handleIntentData();
        
        // Registers lifecycle callbacks for this Activity.
        getApplication().registerActivityLifecycleCallbacks(new SGLifecycleCallback(this));

		if (isDebugMode()) {
            // The dialog only appears in debug mode, when the preference is 1 (also the default
            // when unset), and when savedInstanceState is null, so recreation skips it. Accepting
            // it starts the version check through onServerConfigAccepted.
            if (AppFactory.getPreferences().getInt("show_server_config_dialog", 1) == 1 && savedInstanceState == null) {
                final SGServerConfigDialog dialogFragment = new SGServerConfigDialog();
                dialogFragment.show(getSupportFragmentManager(), "SGServerConfigDialog");
            } else {
                // Applies the stored server URL and app identifier, with "" when none is stored,
                // before the version check.
                SGServerConfigDialog.setApiServerUrl(this, AppFactory.getPreferences().getString("sg_api_server_url", ""));
                SGServerConfigDialog.setAppIdentifier(AppFactory.getPreferences().getString("sg_app_identifier", ""));
                startVersionCheck();
            }
		} else {
			startVersionCheck();
		}

	}
}
