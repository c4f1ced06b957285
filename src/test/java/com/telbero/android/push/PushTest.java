/*
 * Drives push messages end to end under Robolectric. receive() sends a GCM broadcast, runs the
 * service that GcmBroadcastReceiver started and collects the posted notifications. pageOnStart()
 * launches the phone screen with an Intent and reads the page in its push overlay. The tests check
 * which messages produce notifications, that each notification opens its own page, and how a
 * screen treats a push id it has already shown. SGClientContentProvider is set up first in each
 * test, so the app's static helpers have the application Context.
 */
package com.telbero.android.push;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;

import com.telbero.android.controller.provider.SGClientContentProvider;
import com.telbero.android.server.ApiServer;
import com.telbero.android.view.SGActivitySmartphone;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

	@Rule
	public final ApiServer server = new ApiServer("1.0");

	private final Application app = RuntimeEnvironment.getApplication();

	/** Delivers a GCM broadcast as Android does: the receiver, then the service it started. */
	private List<Notification> receive(Intent gcm) {
		// The ordered broadcast with the GCM receive action is only queued. Idling the main looper
		// runs the receiver, which points the Intent at GcmIntentService and starts it wakefully.
		app.sendOrderedBroadcast(gcm.setAction("com.google.android.c2dm.intent.RECEIVE"), null);
		shadowOf(Looper.getMainLooper()).idle();
		// Robolectric records the started service instead of running it. The test builds the
		// service from the recorded Intent and calls onHandleIntent itself, on this thread.
		Intent started = shadowOf(app).getNextStartedService();
		Robolectric.buildService(GcmIntentService.class, started).create().get().onHandleIntent(started);
		// The wake lock taken by startWakefulService must be released by the time the Intent has
		// been handled.
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		// Returns every notification posted so far, not only this message's, so the last call sees
		// all of the test's notifications.
		return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
	}

	/** Starts the phone screen; returns the page in its push overlay, null while that is hidden. */
	private static String pageOnStart(ActivityController<SGActivitySmartphone> screen) {
		ViewGroup overlay = screen.setup().get().getPushOverlayContainer();
		// The overlay's first child is the WebView that PushController put there. isShown is false
		// when the overlay or any ancestor is hidden.
		return overlay.isShown() ? shadowOf((WebView) overlay.getChildAt(0)).getLastLoadedUrl() : null;
	}

	@Test
	public void eachMessageWithIdNotifiesAndOpensItsPage() {
		Robolectric.setupContentProvider(SGClientContentProvider.class);
		receive(new Intent().putExtra("telbero", "41").putExtra("title", "Sale").putExtra("text", "All shoes"));
		// none without an id, none for the types send_error and deleted_messages
		receive(new Intent().putExtra("title", "No id"));
		receive(new Intent().putExtra("telbero", "43").putExtra("message_type", "send_error"));
		receive(new Intent().putExtra("telbero", "44").putExtra("message_type", "deleted_messages"));
		List<Notification> notifications = receive(new Intent().putExtra("telbero", "42").putExtra("title", "News").putExtra("text", "New shop"));
		// Two means 41 and 42; the three other messages posted nothing.
		assertEquals(2, notifications.size());
		for (Notification notification : notifications) {
			// The order of the notifications is not relied on: the title picks the expected text
			// and page.
			boolean sale = notification.extras.getString(Notification.EXTRA_TITLE).equals("Sale");
			assertEquals(sale ? "All shoes" : "New shop", notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
			// The content Intent is read back as saved, so the screen is launched with exactly
			// what a tap would send.
			Intent content = shadowOf(notification.contentIntent).getSavedIntent();
			assertEquals(SGActivitySmartphone.class.getName(), content.getComponent().getClassName());
			// The page is apiUrl + "push/" + id, so message 41 opens server.url("push/41").
			assertEquals(server.url(sale ? "push/41" : "push/42"), pageOnStart(Robolectric.buildActivity(SGActivitySmartphone.class, content)));
		}
	}

	@Test
	public void openedIdIsNotReopenedButNewIntentOpensAnother() {
		Robolectric.setupContentProvider(SGClientContentProvider.class);
		// An explicit Intent straight to the phone screen, as a tapped notification carries, with
		// push id 51.
		Intent push = new Intent(app, SGActivitySmartphone.class).putExtra("telbero", "51");
		ActivityController<SGActivitySmartphone> screen = Robolectric.buildActivity(SGActivitySmartphone.class, push);
		assertEquals(server.url("push/51"), pageOnStart(screen));
		// Back is sent as a down and then an up event, as a real key press arrives.
		screen.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		screen.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// Both must be false: back closes the push overlay and leaves the screen running.
		assertFalse(screen.get().getPushOverlayContainer().isShown() || screen.get().isFinishing());

		ActivityController<SGActivitySmartphone> again = Robolectric.buildActivity(SGActivitySmartphone.class, push);
		// A second screen started with the same id 51 shows nothing, so an id once opened is not
		// opened again.
		assertNull(pageOnStart(again));
		// new Intent(push) copies the component and extras and replaces only the id, and the
		// running screen opens 52.
		again.newIntent(new Intent(push).putExtra("telbero", "52"));
		assertEquals(server.url("push/52"), shadowOf((WebView) again.get().getPushOverlayContainer().getChildAt(0)).getLastLoadedUrl());
	}
}
