/*
 * Runs the app's start as a printed walkthrough rather than as assertions. start() launches the
 * Activity named by an Intent's component and prints its name, and print() writes a view tree. The
 * test follows the launcher Intent to the startup page, then the startup page's next Intent to the
 * main screen. A dialog shown at start is printed and confirmed. After the version check hides the
 * splash screen, the screen, the latest dialog and the requests the server got are printed.
 */
package com.telbero.android.view;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import com.telbero.android.controller.provider.SGClientContentProvider;
import com.telbero.android.server.ApiServer;

/**
 * The start example (README), where Robolectric is the Android host: starts the API server
 * stand-in, creates SGClientContentProvider, launches the app as the launcher does, follows the
 * startup page's Intent and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

	@Rule
	public final ApiServer server = new ApiServer("1.1");

	@SuppressWarnings("unchecked")
	private static Activity start(Intent intent) throws ClassNotFoundException {
		System.out.println("started: " + intent.getComponent().getShortClassName());
		// The class is loaded by name from the Intent's component, hence the unchecked cast.
		// setup() brings the Activity up to resumed and visible.
		return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
	}

	/** Prints the view tree with ids and texts; a hidden view is marked, its children left out. */
	private static void print(View view, String indent) {
		// Only views with a positive id get a name; a view without one (View.NO_ID is -1) prints
		// none.
		String id = view.getId() > 0 ? " " + view.getResources().getResourceEntryName(view.getId()) : "";
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		System.out.println(indent + view.getClass().getSimpleName() + id + text + (view.isShown() ? "" : " (hidden)"));
		for (int i = 0; view.isShown() && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			print(((ViewGroup) view).getChildAt(i), indent + "  ");
		}
	}

	@Test
	public void start() throws Exception {
		Robolectric.setupContentProvider(SGClientContentProvider.class);
		Activity startupPage = start(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.telbero.android.app14744"));
		// The startup page does not show the screen itself. It starts another Activity, whose
		// Intent Robolectric records.
		SGActivityMain screen = (SGActivityMain) start(shadowOf(startupPage).getNextStartedActivity());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// A dialog here, such as the debug build's settings dialog, has to be confirmed before the
		// version check runs.
		if (dialog != null) {
			print(dialog.getWindow().getDecorView(), "dialog: ");
			System.out.println("pressing OK");
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		}
		ApiServer.idleUntil(() -> screen.getSplashScreenContainer().getVisibility() == View.GONE);
		print(screen.getWindow().getDecorView(), "");
		// The server names 1.1 and 1.0 is installed, so the version check has shown an update
		// dialog and the latest dialog is not null.
		print(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "dialog: ");
		System.out.println("the API server received: " + server.received);
	}
}
