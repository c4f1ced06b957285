/*
 * Checks the server settings dialog that the phone screen shows at start in the debug build. OK
 * stores the typed URL and app identifier in the default SharedPreferences and runs the version
 * check against them. Cancel closes the screen with no request. Settings stored beforehand with
 * the flag 0 skip the dialog. The content provider is created before each test because
 * AppFactory.getPreferences takes its Context from it.
 */
package com.telbero.android.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import com.telbero.android.app.AppFactory;
import com.telbero.android.controller.provider.SGClientContentProvider;
import com.telbero.android.lib.controller.CrashHandler;
import com.telbero.android.server.ApiServer;

/** Runs in the debug build only (mvn -Pdebug test), where R.bool.debug is true. */
@RunWith(RobolectricTestRunner.class)
public class DebugBuildTest {

	@Rule
	public final ApiServer server = new ApiServer("1.0");

	@Before
	public void setUp() {
		Robolectric.setupContentProvider(SGClientContentProvider.class);
	}

	@Test
	public void dialogOkStoresSettingsAndChecksThere() throws Exception {
		Robolectric.setupActivity(SGActivitySmartphone.class);
		// In this build the screen leaves the default handler unchanged rather than installing
		// CrashHandler.
		assertFalse(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ViewGroup form = (ViewGroup) shadowOf(dialog).getView();
		// The first field starts with the server's base URL; the second field takes the app
		// identifier.
		assertEquals(server.url(""), ((EditText) form.getChildAt(0)).getText().toString());
		((EditText) form.getChildAt(0)).setText(server.url("debug/"));
		((EditText) form.getChildAt(1)).setText("debugapp");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling runs whatever the click posted to the main looper before the preferences are
		// read.
		shadowOf(Looper.getMainLooper()).idle();

		SharedPreferences preferences = AppFactory.getPreferences();
		assertEquals(server.url("debug/"), preferences.getString("sg_api_server_url", null));
		assertEquals("debugapp", preferences.getString("sg_app_identifier", null));
		// -1 as the default tells a missing key apart from a stored value.
		assertEquals(1, preferences.getInt("show_server_config_dialog", -1));
		// The URL is used as typed: server.url("debug/") + "version?app=debugapp&key=..." gives
		// the path checked here.
		ApiServer.idleUntil(() -> server.hasReceived("GET /debug/version?app=debugapp&"));
	}

	@Test
	public void dialogCancelClosesScreen() {
		SGActivitySmartphone screen = Robolectric.setupActivity(SGActivitySmartphone.class);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen.isFinishing());
		// No request at all, since the version check never started.
		assertTrue(server.received.isEmpty());
	}

	@Test
	public void storedSettingsAreAppliedWithoutDialog() throws Exception {
		// commit writes synchronously, so the screen started next reads these values.
		AppFactory.getPreferences().edit().putInt("show_server_config_dialog", 0)
				.putString("sg_api_server_url", server.url("stored/")).putString("sg_app_identifier", "").commit();
		Robolectric.setupActivity(SGActivitySmartphone.class);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// The stored identifier is empty, yet the request names app14744; it goes to the stored
		// URL.
		ApiServer.idleUntil(() -> server.hasReceived("GET /stored/version?app=app14744&"));
	}
}
