package com.telbero.android.push;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.telbero.android.app14744.R;
import com.telbero.android.lib.push.PushService;
import com.telbero.android.view.SGActivitySmartphone;
import com.telbero.android.view.SGActivityTablet;

/**
 * This class handles receiving of push notifications.
 */
public class GcmIntentService extends IntentService implements PushService {

	protected String tag;

	private boolean isTablet;

	private NotificationManager notificationManager;

	public GcmIntentService() {
		super("GcmIntentService");

		this.tag = this.getClass().getSimpleName();
	}

	/**
	 * Checks if application is running on smartphone or tablet.
	 */
	private void detectTablet() {
		// Uses the same three conditions as SGStartupPage.onCreate, which disables the Activity it
		// does not start; if the two checks differ, the notification targets the disabled
		// Activity.
		isTablet = isLargeScreen() && isHoneycombOrLater() && getResources().getBoolean(R.bool.isTabletApp);
	}

	/**
	 * Shows notification in notification bar of phone
	 * @param extras push extras
	 */
	private void showNotification(Bundle extras) {

		// The manager is fetched again on every notification and kept in the field only for the
		// notify call below.
		notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

		// The "telbero" extra is the notification id; without it nothing is shown and only a
		// warning is logged.
		String notificationId = extras.getString("telbero");

		if (notificationId != null) {

			String title = extras.getString("title");
			String bigText = extras.getString("text");

			Bundle data = new Bundle();
			// Only the id is forwarded, under the same "telbero" key that
			// SGActivityMain.checkPushMessage reads.
			data.putString("telbero", notificationId);

			Log.i(tag, "building notification with notificationId: " + notificationId);

			final Intent intent;
			if (isTablet) {
				intent = new Intent(this, SGActivityTablet.class);
			}
			else {
				intent = new Intent(this, SGActivitySmartphone.class);
			}
			intent.putExtras(data);
			// With SINGLE_TOP and CLEAR_TOP, an instance already on top gets the Intent through
			// onNewIntent instead of being recreated, and SGActivityMain.onNewIntent runs
			// checkPushMessage for it.
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

			// The hash serves as both the PendingIntent request code and the notification id, so a
			// repeated push with the same id reuses both and replaces the earlier entry. A
			// negative hash is valid for both.
			int uniqueRequestId = notificationId.hashCode();

			// ONE_SHOT lets the PendingIntent be sent once. UPDATE_CURRENT writes the new extras
			// into a matching existing PendingIntent.
			PendingIntent contentIntent = PendingIntent.getActivity(this, uniqueRequestId, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

			NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
					.setContentTitle(title)
					.setContentText(bigText)
					.setDefaults(Notification.DEFAULT_ALL)
					.setAutoCancel(true)
					.setStyle(new NotificationCompat.BigTextStyle().bigText(bigText))
					.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.telbero_icon));

			// KITKAT is API 19 and the check is inclusive, so API 19 and below use the full app
			// icon as the small icon.
			if (isLegacySdk()) {
				builder.setSmallIcon(R.drawable.telbero_icon);
			}
			else {
				builder.setSmallIcon(R.drawable.push_shopping_cart_icon);
			}

			builder.setContentIntent(contentIntent);

			// The tag and id pair identifies the notification, so posting again with the same pair
			// replaces it.
			notificationManager.notify(notificationId, uniqueRequestId, builder.build());
		} else {
			Log.w(tag, "can not perform sendNotificationTest() => notificationId is null.");
		}
	}

	/**
	 * Allows checking if actual Build has at least {@code levelToCheck}.
	 *
	 * @param levelToCheck Build constant to check
	 *
	 * @return true if the SDK level is at least {@code levelToCheck}
	 */
	private static boolean isSdkAtLeast(final int levelToCheck) {
		return Build.VERSION.SDK_INT >= levelToCheck;
	}

	/**
	 * Allows checking if OS is not newer than KitKat (Build.VERSION_CODES.KITKAT)
	 *
	 * @return boolean true if OS is older or equals than KitKat
	 */
	private static boolean isLegacySdk() {
		return Build.VERSION_CODES.KITKAT >= Build.VERSION.SDK_INT;
	}

	/**
	 * Compares the actual ScreenSize with given minimalScreenSize
	 *
	 * @param minimalScreenSize minimal screen size constant from {@link Configuration}
	 *
	 * @return boolean true if actual screen size is bigger or equals to given minimum
	 */
	private boolean isScreenSizeAtLeast(final int minimalScreenSize) {
		// The mask keeps only the size bits. The SIZE constants rise from small to xlarge, so >=
		// LARGE also matches xlarge.
		return (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= minimalScreenSize;
	}

	/**
	 * Checks if the OS version is at least 3.0 (Build.VERSION_CODES.HONEYCOMB)
	 *
	 * @return boolean true if OS is Android 3.0 or newer
	 */
	private static boolean isHoneycombOrLater() {
		return isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB);
	}

	/**
	 * Checks if the application intended to be started
	 * on device with large screen (LAYOUT_SIZE_LARGE)
	 *
	 * @return boolean true if LAYOUT_SIZE_LARGE or better then LAYOUT_SIZE_LARGE
	 */
	private boolean isLargeScreen() {
		return isScreenSizeAtLeast(Configuration.SCREENLAYOUT_SIZE_LARGE);
	}

	/**
	 * Handles Intent. Shows notification in system notification bar.
	 * @param intent push intent
	 */
	@Override
	protected void onHandleIntent(Intent intent) {

		Log.i(tag, "GCMIntentService - onHandleIntent");

		Bundle extras = intent.getExtras();

		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);

		String messageType = gcm.getMessageType(intent);

		// Empty extras skip all handling, but the wake lock below is still released.
		if (!extras.isEmpty()) {

			if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {

				Log.e(tag, "PushMessageType : Error");

			} else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {

				Log.i(tag, "PushMessageType : Deleted");

			} else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {

				Log.i(tag, "It is regular message type. Send notification...");

				// This must run before showNotification, because isTablet picks the target
				// Activity and otherwise keeps its last value or false.
				detectTablet();

				showNotification(extras);
			}
		}

		// Release the wake lock provided by the WakefulBroadcastReceiver.
		GcmBroadcastReceiver.completeWakefulIntent(intent);
	}
}
