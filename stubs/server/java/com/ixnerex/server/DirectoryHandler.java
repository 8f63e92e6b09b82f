package com.ixnerex.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The stand-in's endpoints for the alumni directory: the whole directory, batch-mates, classmates,
 * alumni at one's city, the name and multi-category search with its filter values, the world map
 * and the alumni of a country or city, friends and friend requests, and today's birthdays.
 * Alumni are the rows of the shared users table, listed in ProfileHandler's row shape (the
 * industry column is added here); friendships and requests are the rows of the friends table
 * (status "0" pending, "1" friends) that ProfileHandler's friend requests write too. More alumni
 * come from seed/directory.json.
 */
class DirectoryHandler {

	/** Rows per directory page and per friends page, as the app pages them. */
	static final int PAGE = 30;
	static final int FRIEND_PAGE = 8;

	/** Search keys the app sends, each with the users column it filters (comma-joined values). */
	static final String[][] FILTERS = {
			{"grad_year", "year"}, {"degree", "degree"}, {"course", "course"}, {"company", "company"},
			{"position", "role"}, {"domain", "domain"}, {"city", "city"}, {"state", "state"},
			{"country", "country"}, {"profession", "profession"}};

	static final String NAME = "CONCAT(u.fname, ' ', u.lname)";
	static final String ORDER = " ORDER BY LOWER(" + NAME + "), u.user_id";

	static void register(StandInServer server) throws Exception {
		Db db = server.db;
		db.execute("ALTER TABLE users ADD COLUMN IF NOT EXISTS domain VARCHAR DEFAULT ''");
		db.execute("CREATE TABLE IF NOT EXISTS friends (request_id INT AUTO_INCREMENT PRIMARY KEY, user_id INT, alumni_id INT,"
				+ " status VARCHAR DEFAULT '0', created TIMESTAMP DEFAULT CURRENT_TIMESTAMP)");
		db.seed("directory.json");

		// The whole directory, with the saved filters and the name box; later pages from page_id 1.
		server.on("alldirectory.php", request -> search(db, request, 0, true));
		server.on("loadalldirectory.php", request -> search(db, request, request.getInt("page_id", 1), false));
		server.on("alumnisearch.php", request -> search(db, request, request.getInt("page_id", 0), true));
		server.on("alumnisearchload.php", request -> search(db, request, request.getInt("page_id", 1), false));

		// The values of one filter category among the alumni that match the other categories.
		String[] categories = {"filteryear.php", "filterdegree.php", "filtercourse.php", "filtercompany.php",
				"filterposition.php", "filterdomain.php", "filtercity.php", "filterstate.php", "filtercountry.php",
				"filterprofession.php"};
		for (int i = 0; i < categories.length; i++) {
			final String[] category = FILTERS[i];
			server.on(categories[i], request -> filterValues(db, request, category));
		}

		// Batch-mates share the year, classmates the year and course, the location tab the city.
		server.on("batchdirectory.php", request -> circle(db, request, "batch", "batchmates", 0, true));
		server.on("classdirectory.php", request -> circle(db, request, "class", "classmates", 0, true));
		server.on("citydirectory.php", request -> circle(db, request, "location", "same_location", 0, true));
		server.on("directoryloadmore.php", request -> circle(db, request, request.get("type"), "directory",
				request.getInt("page_id", 1), false));

		server.on("alumnimap.php", request -> {
			List<JSONObject> countries = db.query("SELECT country AS country_name, LOWER(country) AS country_token,"
					+ " COUNT(*) AS count, CONCAT(AVG(CAST(latitude AS DOUBLE)), ', ', AVG(CAST(longitude AS DOUBLE))) AS location"
					+ " FROM users WHERE country <> '' AND latitude <> '' AND longitude <> '' GROUP BY country ORDER BY country");
			List<JSONObject> cities = db.query("SELECT city AS city_name, LOWER(city) AS city_token, COUNT(*) AS count,"
					+ " CONCAT(AVG(CAST(latitude AS DOUBLE)), ', ', AVG(CAST(longitude AS DOUBLE))) AS location"
					+ " FROM users WHERE city <> '' AND latitude <> '' AND longitude <> '' GROUP BY city ORDER BY city");
			return StandInServer.ok(new JSONObject().put("countries", Db.array(countries)).put("cities", Db.array(cities)));
		});
		server.on("alumnimapdirectory.php", request -> place(db, request, 0, true));
		server.on("loadalumnidirectorymap.php", request -> place(db, request, request.getInt("page_id", 1), false));

		server.on("friendslist.php", request -> friends(db, request, false, "friends", 0, true));
		server.on("loadfriendslist.php", request -> friends(db, request, false, "friends", request.getInt("page_id", 1), false));
		server.on("friendrequests.php", request -> friends(db, request, true, "requests", 0, true));
		// Later pages of the requests come under "friends", as the app reads them.
		server.on("loadfriendrequests.php", request -> friends(db, request, true, "friends", request.getInt("page_id", 1), false));

		server.on("acceptfriendrequest.php", request -> {
			if (db.update("UPDATE friends SET status = '1' WHERE request_id = ? AND alumni_id = ? AND status = '0'",
					request.getInt("request_id", 0), request.getInt("user_id", 0)) == 0) {
				return StandInServer.fail("This friend request is no longer pending");
			}
			return new JSONObject().put("status", "OK").put("message", "Friend request accepted");
		});
		server.on("deletefriendrequest.php", request -> {
			if (db.update("DELETE FROM friends WHERE request_id = ? AND status = '0'", request.getInt("request_id", 0)) == 0) {
				return StandInServer.fail("This friend request is no longer pending");
			}
			return new JSONObject().put("status", "OK").put("message", "Friend request deleted");
		});
		server.on("unfriendalumni.php", request -> {
			if (db.update("DELETE FROM friends WHERE request_id = ? AND status = '1'", request.getInt("request_id", 0)) == 0) {
				return StandInServer.fail("You are not friends");
			}
			return new JSONObject().put("status", "OK").put("message", "Unfriended successfully");
		});

		// The other alumni born on today's day and month, as the dashboard's birthday strip lists them.
		server.on("birthdays.php", request -> {
			LocalDate today = LocalDate.now();
			return StandInServer.ok(new JSONObject().put("birthdays", Db.array(db.query(ProfileHandler.ALUMNI_ROW
					+ " WHERE u.user_id <> ? AND u.dob_day IN (?, ?) AND u.dob_month IN (?, ?)" + ORDER,
					request.getInt("user_id", 0), String.valueOf(today.getDayOfMonth()),
					String.format("%02d", today.getDayOfMonth()), String.valueOf(today.getMonthValue()),
					String.format("%02d", today.getMonthValue())))));
		});
	}

	/**
	 * The directory search: found counts the matching alumni, total all alumni; the rows are the
	 * page asked for.
	 */
	static JSONObject search(Db db, Request request, int page, boolean counts) throws Exception {
		List<Object> values = new ArrayList<>();
		String where = where(request, values, null);
		JSONObject results = new JSONObject().put("directory", rows(db, where, values, page));
		if (counts) {
			results.put("found", String.valueOf(db.count("SELECT COUNT(*) FROM users u WHERE " + where, values.toArray())));
			results.put("total", String.valueOf(db.count("SELECT COUNT(*) FROM users u")));
		}
		return StandInServer.ok(results);
	}

	/** The conditions of every filter the request carries, but skip's, and of the name box "k". */
	static String where(Request request, List<Object> values, String[] skip) {
		StringBuilder where = new StringBuilder("1 = 1");
		for (String[] filter : FILTERS) {
			List<String> picked = picked(request, filter[0]);
			if (filter != skip && !picked.isEmpty()) {
				where.append(" AND ").append(filter[1]).append(" IN (")
						.append(String.join(", ", Collections.nCopies(picked.size(), "?"))).append(")");
				values.addAll(picked);
			}
		}
		String name = request.get("k").trim();
		if (!name.isEmpty()) {
			where.append(" AND LOWER(").append(NAME).append(") LIKE ?");
			values.add("%" + name.toLowerCase() + "%");
		}
		return where.toString();
	}

	static List<String> picked(Request request, String key) {
		List<String> picked = new ArrayList<>();
		for (String value : request.get(key).split(",")) {
			if (!value.trim().isEmpty()) {
				picked.add(value.trim());
			}
		}
		return picked;
	}

	static JSONObject filterValues(Db db, Request request, String[] category) throws Exception {
		List<Object> values = new ArrayList<>();
		String where = where(request, values, category);
		Set<String> names = new LinkedHashSet<>();
		for (JSONObject row : db.query("SELECT DISTINCT " + category[1] + " AS v FROM users u WHERE " + category[1]
				+ " <> '' AND " + where + " ORDER BY v", values.toArray())) {
			names.add(row.getString("v"));
		}
		List<String> picked = picked(request, category[0]);
		names.addAll(picked);
		JSONArray filter = new JSONArray();
		for (String name : names) {
			filter.put(new JSONObject().put("token", name).put("value", name).put("checked", picked.contains(name) ? "1" : "0"));
		}
		return StandInServer.ok(new JSONObject().put("filter", filter));
	}

	/** The signed-in user's batch-mates, classmates or alumni in the same city; the user is left out. */
	static JSONObject circle(Db db, Request request, String type, String key, int page, boolean counts) throws Exception {
		JSONObject me = db.one("SELECT * FROM users WHERE user_id = ?", request.getInt("user_id", 0));
		if (me == null) {
			return StandInServer.fail("User not found");
		}
		List<Object> values = new ArrayList<>();
		values.add(me.getInt("user_id"));
		String where = "user_id <> ?";
		if (type.equals("batch") || type.equals("class")) {
			where += " AND year = ?";
			values.add(me.getString("year"));
		}
		if (type.equals("class")) {
			where += " AND degree = ? AND course = ?";
			values.add(me.getString("degree"));
			values.add(me.getString("course"));
		}
		if (type.equals("location")) {
			where += " AND LOWER(city) = LOWER(?)";
			values.add(me.getString("city"));
		}
		JSONObject results = new JSONObject().put(key, rows(db, where, values, page));
		if (counts) {
			results.put(key + "_count", String.valueOf(db.count("SELECT COUNT(*) FROM users u WHERE " + where, values.toArray())));
		}
		return StandInServer.ok(results);
	}

	/** The alumni of one country or city (the map's token or a city name), all or verified only. */
	static JSONObject place(Db db, Request request, int page, boolean counts) throws Exception {
		String column = request.get("type").equals("country") ? "country" : "city";
		List<Object> values = new ArrayList<>();
		values.add(request.get("item").trim());
		String where = "LOWER(" + column + ") = LOWER(?)";
		if (request.get("status").equals("verified")) {
			where += " AND " + ProfileHandler.VERIFIED + " = 'verified'";
		}
		JSONObject results = new JSONObject().put("alumni_list", rows(db, where, values, page));
		if (counts) {
			results.put("count", String.valueOf(db.count("SELECT COUNT(*) FROM users u WHERE " + where, values.toArray())));
		}
		return StandInServer.ok(results);
	}

	static JSONArray rows(Db db, String where, List<Object> values, int page) throws Exception {
		List<Object> all = new ArrayList<>(values);
		all.add(PAGE);
		all.add(page * PAGE);
		return Db.array(db.query(ProfileHandler.ALUMNI_ROW + " WHERE " + where + ORDER + " LIMIT ? OFFSET ?", all.toArray()));
	}

	/**
	 * The user's friends or the requests sent to him, a page at a time; each row carries the
	 * request_id that accepting, deleting and unfriending name.
	 */
	static JSONObject friends(Db db, Request request, boolean requests, String key, int page, boolean counts) throws Exception {
		int me = request.getInt("user_id", 0);
		String from = requests
				? " FROM friends f JOIN users u ON u.user_id = f.user_id WHERE f.alumni_id = ? AND f.status = '0'"
				: " FROM friends f JOIN users u ON u.user_id = CASE WHEN f.user_id = ? THEN f.alumni_id ELSE f.user_id END"
				+ " WHERE ? IN (f.user_id, f.alumni_id) AND f.status = '1'";
		List<Object> values = new ArrayList<>(requests ? Arrays.asList(me) : Arrays.asList(me, me));
		List<Object> paged = new ArrayList<>(values);
		paged.add(FRIEND_PAGE);
		paged.add(page * FRIEND_PAGE);
		JSONArray list = new JSONArray();
		for (JSONObject user : db.query("SELECT u.*, f.request_id" + from + " ORDER BY f.request_id LIMIT ? OFFSET ?",
				paged.toArray())) {
			list.put(new JSONObject()
					.put("alumni_id", user.getString("user_id"))
					.put("name", (user.getString("fname") + " " + user.getString("lname")).trim())
					.put("education", user.getString("degree"))
					.put("course", user.getString("course"))
					.put("year", user.getString("year"))
					.put("profile", user.getString("pic"))
					.put("request_id", user.getString("request_id"))
					.put("country_code", user.getString("country_code"))
					.put("mobile", user.getString("mobile")));
		}
		JSONObject results = new JSONObject().put(key, list);
		if (counts) {
			results.put("count", String.valueOf(db.count("SELECT COUNT(*)" + from, values.toArray())));
		}
		return StandInServer.ok(results);
	}
}
