package com.telbero.android.lib.controller;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the maker's library (com.telbero.android.lib, not served): sends the stack trace of
 * a crash to its report URL, then hands the crash on to the handler that it replaced.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static CrashHandler instance;

	private final Thread.UncaughtExceptionHandler replacedHandler = Thread.getDefaultUncaughtExceptionHandler();

	private String reportUrl;

	public static synchronized CrashHandler getInstance(Context context) {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	public void setReportUrl(String reportUrl) {
		this.reportUrl = reportUrl;
	}

	/** POSTs the stack trace, waiting at most five seconds, then calls the replaced handler. */
	@Override
	public void uncaughtException(Thread thread, Throwable error) {
		final StringWriter trace = new StringWriter();
		error.printStackTrace(new PrintWriter(trace));
		final String url = reportUrl;
		Thread sender = new Thread(() -> {
			try {
				Http.report(url, "thread", thread.getName(), "trace", trace.toString());
			} catch (IOException e) {
				Log.w("CrashHandler", "crash report not sent: " + e);
			}
		});
		sender.start();
		try {
			sender.join(5000);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		if (replacedHandler != null) {
			replacedHandler.uncaughtException(thread, error);
		}
	}
}
