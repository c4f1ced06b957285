/*
 * Logs each lifecycle step of the one Activity given to the constructor, skipping other
 * Activities, and unregisters itself from the Application when that Activity is destroyed.
 */
package com.telbero.android.lib.controller;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for the maker's library (com.telbero.android.lib, not served): logs the lifecycle of
 * its Activity and unregisters itself when that Activity is destroyed.
 */
public class SGLifecycleCallback implements Application.ActivityLifecycleCallbacks {

	private final Activity activity;

	private final String tag;

	public SGLifecycleCallback(Activity activity) {
		this.activity = activity;
		this.tag = activity.getClass().getSimpleName();
	}

	private void log(Activity step, String name) {
		if (step == activity) {
			Log.d(tag, "lifecycle: " + name);
		}
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		log(activity, "created");
	}

	@Override
	public void onActivityStarted(Activity activity) {
		log(activity, "started");
	}

	@Override
	public void onActivityResumed(Activity activity) {
		log(activity, "resumed");
	}

	@Override
	public void onActivityPaused(Activity activity) {
		log(activity, "paused");
	}

	@Override
	public void onActivityStopped(Activity activity) {
		log(activity, "stopped");
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		log(activity, "saveInstanceState");
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		log(activity, "destroyed");
		if (activity == this.activity) {
			activity.getApplication().unregisterActivityLifecycleCallbacks(this);
		}
	}
}
