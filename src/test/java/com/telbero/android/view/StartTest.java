/*
 * Tests the launch path. launch() starts SGStartupPage as the launcher would, checks which screen
 * it starts and which one it disables, then runs that screen until its version check has hidden
 * the splash screen. The tests build on it to check the update dialog on phone and large screens,
 * deep links routed to the enabled screen, and the crash and error reports sent to the API server.
 * setUp installs a default uncaught-exception handler that records into handedOn before any screen
 * starts, so the crash test sees what CrashHandler hands on.
 */
package com.telbero.android.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import com.telbero.android.controller.provider.SGClientContentProvider;
import com.telbero.android.lib.controller.CrashHandler;
import com.telbero.android.lib.controller.ErrorReporter;
import com.telbero.android.server.ApiServer;

/** The start: launch, the screen's version check, deep links and the reports that it sets up. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/** The crashes that reached the handler which CrashHandler replaced */
	private static final List<Throwable> handedOn = new CopyOnWriteArrayList<>();

	@Rule
	public final ApiServer server = new ApiServer("2.0");

	@Before
	public void setUp() {
		// Set before the screen starts, so a CrashHandler created during the start keeps this
		// lambda as the handler it replaced. The list is written on the crashing thread and read
		// on the test thread.
		Thread.setDefaultUncaughtExceptionHandler((thread, error) -> handedOn.add(error));
		Robolectric.setupContentProvider(SGClientContentProvider.class);
	}

	/** Launches the app as the launcher does and waits for the started screen's version check. */
	private SGActivityMain launch(Class<? extends Activity> started, Class<? extends Activity> disabled) throws Exception {
		SGStartupPage page = Robolectric.setupActivity(SGStartupPage.class);
		Intent next = shadowOf(page).getNextStartedActivity();
		assertEquals(started.getName(), next.getComponent().getClassName());
		// A disabled component is not resolved for Intents, which the deep link test relies on.
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, page.getPackageManager().getComponentEnabledSetting(new ComponentName(page, disabled)));
		assertTrue(page.isFinishing());

		// The screen is built from the recorded Intent, as Android would start it.
		SGActivityMain screen = (SGActivityMain) Robolectric.buildActivity(started, next).setup().get();
		ApiServer.idleUntil(() -> screen.getSplashScreenContainer().getVisibility() == View.GONE);
		// The launch Intent carries no push id, so the overlay stays hidden.
		assertEquals(View.GONE, screen.getPushOverlayContainer().getVisibility());
		// The failure message lists every request received, to show what came instead.
		assertTrue(server.received.toString(), server.hasReceived("GET /version?app=app14744&key=local-api-key"));
		return screen;
	}

	@Test
	public void normalScreenStartsPhoneScreenThatNamesNewerVersion() throws Exception {
		launch(SGActivitySmartphone.class, SGActivityTablet.class);
		// 2.0 from the server differs from the installed version, so VersionInfo shows this
		// message.
		assertEquals("Version 2.0 is available.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	@Config(qualifiers = "large")
	public void largeScreenStartsTabletScreenThatShowsNoDialogForInstalledVersion() throws Exception {
		// The server now names 1.0, equal to the installed version, so no dialog appears. The
		// large qualifier makes the startup page pick the tablet screen.
		server.newestVersion = "1.0";
		launch(SGActivityTablet.class, SGActivitySmartphone.class);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void deepLinkReachesEnabledScreenAndShowsItsPage() throws Exception {
		SGActivityMain launched = launch(SGActivitySmartphone.class, SGActivityTablet.class);
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("app14744://news/12?x=1")).addCategory(Intent.CATEGORY_BROWSABLE);
		// With the tablet screen disabled, the phone screen is the one that resolves the browsable
		// link.
		ResolveInfo target = launched.getPackageManager().resolveActivity(link, 0);
		assertEquals(SGActivitySmartphone.class.getName(), target.activityInfo.name);

		// setClassName makes the Intent explicit, so the screen is built with the link as its
		// start Intent.
		ActivityController<SGActivitySmartphone> screen = Robolectric.buildActivity(SGActivitySmartphone.class, link.setClassName(launched, target.activityInfo.name)).setup();
		// DeeplinkController keeps what follows "://", news/12?x=1, and appends it to apiUrl.
		assertEquals(server.url("news/12?x=1"), shadowOf((WebView) screen.get().getMainContentContainer().getChildAt(0)).getLastLoadedUrl());
		screen.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("app14744://offers")));
		// The container is emptied before each page is added, so child 0 is the page of the newest
		// link.
		assertEquals(server.url("offers"), shadowOf((WebView) screen.get().getMainContentContainer().getChildAt(0)).getLastLoadedUrl());
	}

	@Test
	public void crashIsReportedThenHandedOn() throws Exception {
		// After launch the default handler is CrashHandler; the cast below fails otherwise.
		launch(SGActivitySmartphone.class, SGActivityTablet.class);
		((CrashHandler) Thread.getDefaultUncaughtExceptionHandler()).setReportUrl(server.url("crash"));
		RuntimeException crash = new IllegalStateException("screen crashed");
		Thread worker = new Thread(() -> {
			throw crash;
		});
		worker.start();
		// join also waits for the handler. It runs on the worker and sends its report, waiting up
		// to five seconds, before handing the crash on, so both checks see its work.
		worker.join();
		// Http.report writes app and version first, then the thread name and the stack trace,
		// whose first line is the exception with its message.
		assertTrue(server.received.toString(), server.hasReceived("POST /crash app=app14744&version=1.0&thread=" + worker.getName() + "&trace=java.lang.IllegalStateException: screen crashed"));
		// The same Throwable reached the replaced handler exactly once.
		assertEquals(List.of(crash), handedOn);
	}

	@Test
	public void failedVersionCheckIsReported() throws Exception {
		SGActivityMain screen = launch(SGActivitySmartphone.class, SGActivityTablet.class);
		// ErrorReporter starts at Log.ERROR, which is 6, so the failure logged as ERROR is also
		// sent.
		ErrorReporter.getInstance(screen).setReportUrl(server.url("error"));
		// With no newest version set, the version request fails and Http.request throws the
		// FileNotFoundException named below.
		server.newestVersion = null;
		// Runs the check again on the already running screen.
		screen.startVersionCheck();
		ApiServer.idleUntil(() -> server.hasReceived("POST /error app=app14744&version=1.0&priority=6&tag=VersionInfo&message=version check failed: java.io.FileNotFoundException"));
	}
}
