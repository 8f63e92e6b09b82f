/*
 * Makes one blocking HTTP GET with the Apache client and turns the body into a JSONObject; any
 * failure is logged under log_tag and returned as null, so callers must check for it.
 */
package com.ixnerex.helpers;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class JSONfunctions {

	/** Fetches url with a GET and parses the answer; null when the request or the parse fails. */
	public static JSONObject getJSONfromURL(String url) {
		try {
			DefaultHttpClient httpclient = new DefaultHttpClient();
			HttpResponse response = httpclient.execute(new HttpGet(url));
			// The body is parsed whatever the status code; an error page that is not a JSON object
			// also ends in null.
			return new JSONObject(EntityUtils.toString(response.getEntity(), "UTF-8"));
		} catch (Exception e) {
			android.util.Log.e("log_tag", "Error fetching " + url + " " + e.toString());
			return null;
		}
	}
}
