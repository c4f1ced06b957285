package com.telbero.android.lib.controller.push;

import android.app.Activity;
import android.webkit.WebView;

import com.telbero.android.lib.SGConfig;
import com.telbero.android.lib.controller.activity.LayoutActivity;

/**
 * Stand-in for the maker's library (com.telbero.android.lib, not served): opens the page of a push
 * notification in the push overlay of its Activity.
 */
public class PushController {

	private Activity activity;

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	/** Shows the page apiUrl + "push/" + id in the push overlay. */
	public void openNotification(String notificationId) {
		WebView page = new WebView(activity);
		page.loadUrl(SGConfig.apiUrl + "push/" + notificationId);
		((LayoutActivity) activity).getPushOverlayContainer().show(page);
	}
}
