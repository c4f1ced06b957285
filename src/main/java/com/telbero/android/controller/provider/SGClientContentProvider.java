package com.telbero.android.controller.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;

/**
 * Created by Android before any Activity: keeps the application Context for the static helpers. It
 * serves no data.
 */
public class SGClientContentProvider extends ContentProvider {

	private static Context appContext;

	@Override
	public boolean onCreate() {
		appContext = getContext().getApplicationContext();
		return true;
	}

	/**
	 * @return the application Context, kept when the provider was created
	 */
	public static Context getAppContext() {
		return appContext;
	}

	/**
	 * @return the installed version name, or null when the lookup fails
	 */
	public static String getAppVersionName() {
		try {
			return appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
