/*
 * Every handler registers its endpoints in the constructor before the HTTP server starts. serve
 * then routes each request: paths under /images/ come from db, a first path segment registered
 * through onPage gets HTML, and anything else is looked up by its last segment alone, so the same
 * name answers under any base path. An exception in a handler becomes a 500 carrying its text.
 */
package com.ixnerex.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's own server, which is not part of this project. It answers the
 * "*.php" endpoints that the app calls under the base paths of helpers.Utils (api/, api1/,
 * feeds/) from an in-memory H2 store, and serves the images it holds under images/.
 * One handler class per area registers that area's endpoints.
 */
public class StandInServer {

	/** One endpoint: reads the request, answers the JSON object the app parses. */
	public interface Endpoint {
		JSONObject handle(Request request) throws Exception;
	}

	/** One web page that a WebView of the app loads: rest is the path after the page's name. */
	public interface Page {
		String html(Request request, String rest) throws Exception;
	}

	private final HttpServer http;
	private final Map<String, Endpoint> endpoints = new HashMap<>();
	private final Map<String, Page> pages = new HashMap<>();
	public final Db db;

	public StandInServer(int port) throws Exception {
		db = new Db();
		AccountHandler.register(this);
		DashboardHandler.register(this);
		FeedsHandler.register(this);
		ProfileHandler.register(this);
		DirectoryHandler.register(this);
		MessagesHandler.register(this);
		CareersHandler.register(this);
		NeedsHandler.register(this);
		EventsHandler.register(this);
		NewsHandler.register(this);
		PlacesHandler.register(this);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::serve);
		http.setExecutor(Executors.newFixedThreadPool(8));
		http.start();
	}

	/** Registers the endpoint that answers name (for example "login.php") under every base path. */
	public void on(String name, Endpoint endpoint) {
		if (endpoints.put(name, endpoint) != null) {
			throw new IllegalStateException(name + " is registered by two handlers");
		}
	}

	/** Registers the web page served under the first path segment name (for example "privacy.html"). */
	public void onPage(String name, Page page) {
		pages.put(name, page);
	}

	/** The base address, ending in '/', that Utils.server takes. */
	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
	}

	public void stop() {
		http.stop(0);
		db.close();
	}

	private void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String name = path.substring(path.lastIndexOf('/') + 1);
		try {
			if (path.startsWith("/images/")) {
				byte[] image = db.file(name);
				send(exchange, image == null ? 404 : 200, image == null ? new byte[0] : image, "image/png");
				return;
			}
			String first = path.split("/").length > 1 ? path.split("/")[1] : "";
			if (pages.containsKey(first)) {
				String html = pages.get(first).html(new Request(exchange), path.substring(first.length() + 1));
				send(exchange, 200, html.getBytes("UTF-8"), "text/html; charset=utf-8");
				return;
			}
			Endpoint endpoint = endpoints.get(name);
			if (endpoint == null) {
				send(exchange, 404, ("no endpoint " + name).getBytes("UTF-8"), "text/plain");
				return;
			}
			JSONObject answer = endpoint.handle(new Request(exchange));
			send(exchange, 200, answer.toString().getBytes("UTF-8"), "application/json");
		} catch (Exception e) {
			e.printStackTrace();
			send(exchange, 500, String.valueOf(e).getBytes("UTF-8"), "text/plain");
		}
	}

	private static void send(HttpExchange exchange, int code, byte[] body, String type) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** {"status":"OK","results":results} */
	public static JSONObject ok(JSONObject results) throws Exception {
		return new JSONObject().put("status", "OK").put("results", results);
	}

	/** {"status":"FAILED","message":message} */
	public static JSONObject fail(String message) throws Exception {
		return new JSONObject().put("status", "FAILED").put("message", message);
	}

	/** Runs the stand-in alone, for a device or an emulator: port from the first argument, else 8080. */
	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Server stand-in at " + server.url());
	}
}
