package com.telbero.android.lib.controller.deeplink;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.telbero.android.lib.SGConfig;
import com.telbero.android.lib.controller.activity.LayoutActivity;

/**
 * Stand-in for the maker's library (com.telbero.android.lib, not served): opens the page of a deep
 * link in the main content container of its Activity.
 */
public class DeeplinkController {

	private Activity activity;

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	/** Shows the link's part after "scheme://", resolved against apiUrl, in the main content. */
	public void openDeeplink(Uri link) {
		String address = link.toString();
		WebView page = new WebView(activity);
		page.loadUrl(SGConfig.apiUrl + address.substring(address.indexOf("://") + 3));
		FrameLayout content = ((LayoutActivity) activity).getMainContentContainer();
		content.removeAllViews();
		content.addView(page);
	}
}
