package com.telbero.android.lib.controller;

import java.io.IOException;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the maker's library (com.telbero.android.lib, not served): logs entries and sends
 * those at or above its log level to its report URL.
 */
public class ErrorReporter {

	private static ErrorReporter instance;

	private String reportUrl;

	private int logLevel = Log.ERROR;

	public static synchronized ErrorReporter getInstance(Context context) {
		if (instance == null) {
			instance = new ErrorReporter();
		}
		return instance;
	}

	public void setReportUrl(String reportUrl) {
		this.reportUrl = reportUrl;
	}

	public void setLogLevel(int logLevel) {
		this.logLevel = logLevel;
	}

	/**
	 * Writes the entry to the log; at or above the log level it also POSTs it, on a background
	 * thread, to the report URL. A failed POST is only logged.
	 */
	public void log(final int priority, final String tag, final String message) {
		Log.println(priority, tag, message);
		if (priority >= logLevel) {
			final String url = reportUrl;
			new Thread(() -> {
				try {
					Http.report(url, "priority", String.valueOf(priority), "tag", tag, "message", message);
				} catch (IOException e) {
					Log.w("ErrorReporter", "error report not sent: " + e);
				}
			}).start();
		}
	}
}
