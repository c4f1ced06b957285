package com.telbero.android.server;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Assert;
import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowLooper;

import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the app's API server (not available here), a JUnit rule on the port that
 * R.string.apiUrl names: GET .../version answers the newest version (404 while it is null); all it
 * receives, the reports POSTed to it among them, is kept and printed.
 */
public class ApiServer extends ExternalResource {

	/** The newest version of the app; null makes the version request fail */
	public volatile String newestVersion;

	/** Each request received, as "METHOD URI BODY" */
	public final List<String> received = new CopyOnWriteArrayList<>();

	private HttpServer server;

	public ApiServer(String newestVersion) {
		this.newestVersion = newestVersion;
	}

	@Override
	protected void before() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 14744), 0);
		server.createContext("/", exchange -> {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			String request = exchange.getRequestMethod() + " " + exchange.getRequestURI() + (body.isEmpty() ? "" : " " + URLDecoder.decode(body, StandardCharsets.UTF_8));
			received.add(request);
			System.out.println("API server received: " + request);
			String answer = exchange.getRequestURI().getPath().endsWith("/version") ? newestVersion : "ok";
			byte[] bytes = String.valueOf(answer).getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		server.start();
	}

	@Override
	protected void after() {
		server.stop(0);
	}

	public String url(String path) {
		return "http://localhost:14744/" + path;
	}

	public boolean hasReceived(String start) {
		return received.stream().anyMatch(request -> request.startsWith(start));
	}

	/** Runs the main looper until the condition holds; fails after ten seconds. */
	public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; !condition.getAsBoolean(); i++) {
			Assert.assertTrue("timed out", i < 500);
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
	}
}
