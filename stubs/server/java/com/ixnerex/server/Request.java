/*
 * Parses one HTTP exchange into string params. The raw query is form-decoded first. The body is
 * then split as multipart on the Content-Type boundary, parsed as JSON when its trimmed text
 * starts with '{' (null fields become ""), or otherwise form-decoded. A body key therefore
 * overwrites a query key of the same name.
 */
package com.ixnerex.server;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One request as the app sends it: query string, a JSON body, form fields or a multipart body.
 * get(key) looks in all of them.
 */
public class Request {

	public final Map<String, String> params = new HashMap<>();
	public final Map<String, byte[]> files = new HashMap<>();
	public final Map<String, String> fileNames = new HashMap<>();
	/** Every multipart value and file in the order sent, for names the app sends more than once ("files[]"). */
	public final Map<String, List<String>> lists = new HashMap<>();
	public final Map<String, List<byte[]>> fileLists = new HashMap<>();
	public JSONObject json = new JSONObject();

	Request(HttpExchange exchange) throws Exception {
		String query = exchange.getRequestURI().getRawQuery();
		if (query != null) {
			form(query);
		}
		byte[] body = readAll(exchange.getRequestBody());
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		String text = new String(body, StandardCharsets.UTF_8).trim();
		if (type != null && type.startsWith("multipart/")) {
			multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", "").split(";")[0]);
		} else if (text.startsWith("{")) {
			json = new JSONObject(text);
			for (java.util.Iterator<String> keys = json.keys(); keys.hasNext(); ) {
				String key = keys.next();
				params.put(key, json.isNull(key) ? "" : String.valueOf(json.get(key)));
			}
		} else if (!text.isEmpty()) {
			form(text);
		}
	}

	/** The value the app sent under key, or "" when it sent none. */
	public String get(String key) {
		String value = params.get(key);
		return value == null ? "" : value;
	}

	public int getInt(String key, int otherwise) {
		try {
			return Integer.parseInt(get(key).trim());
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	private void form(String text) throws Exception {
		for (String pair : text.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	private void multipart(byte[] body, String boundary) {
		byte[] marker = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int start = indexOf(body, marker, 0);
		while (start >= 0) {
			int headersStart = start + marker.length + 2;
			int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
			int next = indexOf(body, marker, headersStart);
			if (headersEnd < 0 || next < 0) {
				break;
			}
			String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
			byte[] content = java.util.Arrays.copyOfRange(body, headersEnd + 4, next - 2);
			String name = attribute(headers, "name");
			String fileName = attribute(headers, "filename");
			if (name != null) {
				if (fileName != null) {
					files.put(name, content);
					fileNames.put(name, fileName);
					fileLists.computeIfAbsent(name, k -> new ArrayList<>()).add(content);
				} else {
					params.put(name, new String(content, StandardCharsets.UTF_8));
					lists.computeIfAbsent(name, k -> new ArrayList<>()).add(params.get(name));
				}
			}
			start = next;
		}
	}

	private static String attribute(String headers, String name) {
		int i = headers.indexOf(" " + name + "=\"");
		if (i < 0) {
			i = headers.indexOf(";" + name + "=\"");
		}
		if (i < 0) {
			return null;
		}
		int from = i + name.length() + 3;
		return headers.substring(from, headers.indexOf('"', from));
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0; ) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
