package com.telbero.android.lib.controller.activity;

import android.widget.FrameLayout;

import com.telbero.android.lib.view.custom.container.SGSplashScreenContainer;
import com.telbero.android.lib.view.custom.layer.SGInterjectionOverlay;

/**
 * Stand-in for the maker's library (com.telbero.android.lib, not served): an Activity with the
 * containers that the controllers fill.
 */
public interface LayoutActivity {

	FrameLayout getMainContentContainer();

	SGInterjectionOverlay getPushOverlayContainer();

	SGSplashScreenContainer getSplashScreenContainer();
}
