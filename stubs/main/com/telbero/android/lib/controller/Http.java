package com.telbero.android.lib.controller;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import com.telbero.android.lib.SGConfig;

/** Part of the stand-in for the maker's library: the HTTP requests of its controllers. */
final class Http {

	/** GETs the URL, or POSTs the form when there is one, and returns the response body. */
	static String request(String url, String form) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(5000);
		connection.setReadTimeout(5000);
		if (form != null) {
			connection.setDoOutput(true);
			try (OutputStream out = connection.getOutputStream()) {
				out.write(form.getBytes(StandardCharsets.UTF_8));
			}
		}
		try (InputStream in = connection.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
		}
	}

	/** POSTs a report: the app identifier, its version and the given names and values. */
	static void report(String url, String... namesAndValues) throws IOException {
		StringBuilder form = new StringBuilder("app=" + encode(SGConfig.appIdentifier) + "&version=" + encode(SGConfig.appVersionName));
		for (int i = 0; i < namesAndValues.length; i += 2) {
			form.append('&').append(namesAndValues[i]).append('=').append(encode(namesAndValues[i + 1]));
		}
		request(url, form.toString());
	}

	static String encode(String value) {
		return URLEncoder.encode(String.valueOf(value), StandardCharsets.UTF_8);
	}
}
