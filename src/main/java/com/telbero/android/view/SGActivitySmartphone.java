package com.telbero.android.view;

import android.os.Bundle;

import com.telbero.android.app.AppFactory;
import com.telbero.android.app14744.R;
import com.telbero.android.lib.controller.SGLifecycleCallback;
import com.telbero.android.lib.controller.activity.LayoutActivity;
import com.telbero.android.lib.view.custom.dialog.SGServerConfigDialog;

/**
 * Activity incorporating specific smartphone layout.
 */
public class SGActivitySmartphone extends SGActivityMain implements LayoutActivity {

	/**
	 * Called when an Activity is created or recreated, e.g. when device was turned. This method
	 * incorporates the specific smartphone layout.
	 */	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must come first: SGActivityMain.onCreate sets up reporters and config before any layout
		// work.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_smartphone_main_layout);

        mainContentContainer = findViewById(R.id.flMainContentSmartphone);
        navigationBarContainer = findViewById(R.id.flNavigationBarSmartphone);
        menuBarContainer = findViewById(R.id.flMenuBarSmartphone);
        scannerContainer = findViewById(R.id.flScannerSmartphone);
        navigationBarAndContentContainer = findViewById(R.id.navigationBarAndContentContainerSmartphone);
        splashScreenContainer = findViewById(R.id.sgSplashScreenContainerSmartphone);
        pushOverlayContainer = findViewById(R.id.sgPushOverlayContainerSmartphone);
		// initLayout runs only after every container field above has been assigned from this
		// layout.
		super.initLayout();
		
        // open a push notification, if any on start of this Activity
        checkPushMessage();
        // open a deeplink, if any on start of this Activity
        handleIntentData();
        
        // Registers lifecycle callbacks for this Activity.
        getApplication().registerActivityLifecycleCallbacks(new SGLifecycleCallback(this));

		if (isDebugMode()) {
			// The dialog only appears in debug mode, when the preference is 1 (also the default
			// when unset), and on first creation, not on recreation. Accepting the dialog starts
			// the version check through onServerConfigAccepted.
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
