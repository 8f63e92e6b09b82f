/*
 * Creates the help-board tables in the shared database when register runs and fills them from the
 * seed file. It then maps each endpoint name to a lambda that reads the request's fields and
 * returns a StandInServer.ok or fail result. The five lists and the load-more endpoint go through
 * list, which turns the list type and optional category into a WHERE clause with its bound values;
 * search builds a three-way lowercase LIKE clause instead. Both hand off to page, which adds the
 * offset (page times PAGE, so page 0 starts at row 0) to a copy of the values, leaving the unpaged
 * values for the count query. Editing, completing and deleting a request first call own, which
 * finds a row only when need_id and user_id both match; reply edits and deletes check ownership by
 * whether any row was updated. Following and completing toggle on the current row's state, and
 * details records a view with MERGE only for an existing user who is not the poster, so repeat
 * reads add no second view.
 */
package com.ixnerex.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The stand-in's endpoints for the Help Board: help requests (needs) in categories, their replies,
 * follows, views and reports; the active, my, closed, followed and responded-to lists and the
 * search, each with its later pages. The categories (slug the app sends, title it shows) come from
 * seed/needs.json with a few requests to start the board; the alumni are the shared users table.
 */
class NeedsHandler {

	/** Requests per page of every list, and replies per page of a request, as the app pages them. */
	static final int PAGE = 5;
	static final int REPLY_PAGE = 5;

	static final String DATE = "FORMATDATETIME(%s, 'dd MMM yyyy hh:mm a')";

	/** One request row as the lists and the details read it. */
	static final String NEED_ROW = "SELECT n.need_id, n.need_token, n.category, u.pic, n.content,"
			+ " (SELECT COUNT(*) FROM need_views v WHERE v.need_id = n.need_id) AS views,"
			+ " (SELECT COUNT(*) FROM need_replies r WHERE r.need_id = n.need_id) AS replies,"
			+ " (SELECT COUNT(*) FROM need_follows f WHERE f.need_id = n.need_id) AS follows,"
			+ " TRIM(CONCAT(u.fname, ' ', u.lname)) AS username, u.course, n.user_id, n.completed,"
			+ " " + String.format(DATE, "n.created") + " AS date, CONCAT(n.category, ': ', n.content) AS share_content,"
			+ " CASE WHEN n.completed = '1' THEN 'Completed' ELSE 'Active' END AS completed_text,"
			+ " CASE WHEN n.completed = '1' THEN CONCAT('Completed on ', " + String.format(DATE, "n.completed_on") + ")"
			+ " ELSE 'Open for replies' END AS status_text, " + String.format(DATE, "n.completed_on") + " AS completed_on"
			+ " FROM needs n LEFT JOIN users u ON u.user_id = n.user_id";

	static final String REPLY_ROW = "SELECT r.reply_id, r.reply AS need_reply, r.user_id AS replied_user_id,"
			+ " TRIM(CONCAT(u.fname, ' ', u.lname)) AS username, u.course, u.pic, " + String.format(DATE, "r.created") + " AS date,"
			+ " CASE WHEN r.user_id = ? THEN 'delete' ELSE 'report' END AS action_allowed,"
			+ " CASE WHEN r.user_id = ? THEN 'Your reply' ELSE '' END AS reply_text, '1' AS reply_status,"
			+ " CASE WHEN r.user_id = ? THEN '1' ELSE '0' END AS is_owner"
			+ " FROM need_replies r LEFT JOIN users u ON u.user_id = r.user_id WHERE r.need_id = ? ORDER BY r.reply_id"
			+ " LIMIT " + REPLY_PAGE + " OFFSET ?";

	static void register(StandInServer server) throws Exception {
		Db db = server.db;
		db.execute("CREATE TABLE need_categories (id INT AUTO_INCREMENT PRIMARY KEY, slug VARCHAR, title VARCHAR)");
		db.execute("CREATE TABLE needs (need_id INT AUTO_INCREMENT PRIMARY KEY, need_token VARCHAR, user_id INT,"
				+ " category_name VARCHAR, category VARCHAR, content VARCHAR, completed VARCHAR DEFAULT '0',"
				+ " completed_on TIMESTAMP, created TIMESTAMP DEFAULT CURRENT_TIMESTAMP)");
		db.execute("CREATE TABLE need_replies (reply_id INT AUTO_INCREMENT PRIMARY KEY, need_id INT, user_id INT, reply VARCHAR,"
				+ " created TIMESTAMP DEFAULT CURRENT_TIMESTAMP)");
		db.execute("CREATE TABLE need_follows (need_id INT, user_id INT, PRIMARY KEY (need_id, user_id))");
		db.execute("CREATE TABLE need_views (need_id INT, user_id INT, PRIMARY KEY (need_id, user_id))");
		db.execute("CREATE TABLE need_reports (id INT AUTO_INCREMENT PRIMARY KEY, user_id INT, item_type VARCHAR,"
				+ " item_id INT, report_type VARCHAR, reasons VARCHAR, created TIMESTAMP DEFAULT CURRENT_TIMESTAMP)");
		db.seed("needs.json");

		// The lists: first page with the count of all matching requests, then the later pages.
		server.on("activeneeds.php", request -> list(db, request, "active", 0, true));
		server.on("myneeds.php", request -> list(db, request, "myneeds", 0, true));
		server.on("closedneeds.php", request -> list(db, request, "completed", 0, true));
		server.on("followedneeds.php", request -> list(db, request, "followed", 0, true));
		server.on("answeredneeds.php", request -> list(db, request, "answered", 0, true));
		server.on("loadmoreneeds.php", request -> list(db, request, request.get("need_type"), request.getInt("page_id", 1), false));
		server.on("searchneeds.php", request -> search(db, request, 0, true));
		server.on("loadsearchneeds.php", request -> search(db, request, request.getInt("page_id", 1), false));

		server.on("postneed.php", request -> {
			JSONObject category = db.one("SELECT slug, title FROM need_categories WHERE slug = ?", request.get("category"));
			if (request.get("need").trim().isEmpty()) {
				return StandInServer.fail("Please enter the request");
			}
			if (category == null) {
				return StandInServer.fail("Please choose a category");
			}
			if (db.one("SELECT user_id FROM users WHERE user_id = ?", request.getInt("user_id", 0)) == null) {
				return StandInServer.fail("User not found");
			}
			long id = db.insert("INSERT INTO needs (need_token, user_id, category_name, category, content) VALUES (?, ?, ?, ?, ?)",
					UUID.randomUUID().toString().replace("-", "").substring(0, 12), request.getInt("user_id", 0),
					category.getString("slug"), category.getString("title"), request.get("need"));
			return StandInServer.ok(new JSONObject().put("need_id", String.valueOf(id))).put("message", "Your request is posted");
		});

		server.on("editneed.php", request -> {
			JSONObject category = db.one("SELECT slug, title FROM need_categories WHERE slug = ?", request.get("category"));
			if (request.get("need").trim().isEmpty()) {
				return StandInServer.fail("Please enter the request");
			}
			if (category == null) {
				return StandInServer.fail("Please choose a category");
			}
			if (own(db, request.getInt("need_id", 0), request.getInt("user_id", 0)) == null) {
				return StandInServer.fail("You can edit only your own request");
			}
			db.update("UPDATE needs SET category_name = ?, category = ?, content = ? WHERE need_id = ?", category.getString("slug"),
					category.getString("title"), request.get("need"), request.getInt("need_id", 0));
			return StandInServer.ok(new JSONObject()).put("message", "Your request is updated");
		});

		// Mark completed, or publish again when it already is.
		server.on("completeneed.php", request -> {
			JSONObject need = own(db, request.getInt("need_id", 0), request.getInt("user_id", 0));
			if (need == null) {
				return StandInServer.fail("You can close only your own request");
			}
			boolean completed = need.getString("completed").equals("1");
			db.update("UPDATE needs SET completed = ?, completed_on = " + (completed ? "NULL" : "CURRENT_TIMESTAMP")
					+ " WHERE need_id = ?", completed ? "0" : "1", need.getString("need_id"));
			return StandInServer.ok(new JSONObject())
					.put("message", completed ? "Your request is published again" : "Your request is marked as completed");
		});

		server.on("deleteneed.php", request -> {
			JSONObject need = own(db, request.getInt("need_id", 0), request.getInt("user_id", 0));
			if (need == null) {
				return StandInServer.fail("You can delete only your own request");
			}
			for (String table : new String[]{"need_replies", "need_follows", "need_views", "needs"}) {
				db.update("DELETE FROM " + table + " WHERE need_id = ?", need.getString("need_id"));
			}
			return StandInServer.ok(new JSONObject()).put("message", "Your request is deleted");
		});

		// A request with its first replies; a reader other than the poster counts as a view.
		server.on("needdetails.php", request -> details(db, request, true));
		server.on("myneeddetails.php", request -> details(db, request, false));

		server.on("loadneedreply.php", request -> {
			int userId = request.getInt("user_id", 0);
			return StandInServer.ok(new JSONObject().put("replies", Db.array(db.query(REPLY_ROW, userId, userId, userId,
					request.getInt("need_id", 0), request.getInt("page_id", 1) * REPLY_PAGE))));
		});

		server.on("replyneed.php", request -> {
			if (request.get("reply").trim().isEmpty()) {
				return StandInServer.fail("Please Enter Your Reply");
			}
			JSONObject need = db.one("SELECT need_id, user_id, content FROM needs WHERE need_id = ?", request.getInt("need_id", 0));
			if (need == null) {
				return StandInServer.fail("Request not found");
			}
			long id = db.insert("INSERT INTO need_replies (need_id, user_id, reply) VALUES (?, ?, ?)", request.getInt("need_id", 0),
					request.getInt("user_id", 0), request.get("reply"));
			DashboardHandler.notify(db, need.getInt("user_id"), request.getInt("user_id", 0), "replied to your help request",
					need.getString("content"), "help", "myhelpdetails", need.getString("need_id"));
			return StandInServer.ok(new JSONObject().put("reply_id", String.valueOf(id))).put("message", "Your reply is posted");
		});

		server.on("editneedreply.php", request -> {
			if (request.get("reply").trim().isEmpty()) {
				return StandInServer.fail("Please Enter Your Reply");
			}
			if (db.update("UPDATE need_replies SET reply = ? WHERE reply_id = ? AND user_id = ?", request.get("reply"),
					request.getInt("item_id", 0), request.getInt("user_id", 0)) == 0) {
				return StandInServer.fail("You can edit only your own reply");
			}
			return StandInServer.ok(new JSONObject()).put("message", "Your reply is updated");
		});

		server.on("deleteneedreply.php", request -> {
			if (db.update("DELETE FROM need_replies WHERE reply_id = ? AND user_id = ?", request.getInt("reply_id", 0),
					request.getInt("user_id", 0)) == 0) {
				return StandInServer.fail("You can delete only your own reply");
			}
			return StandInServer.ok(new JSONObject()).put("message", "Your reply is deleted");
		});

		// Follow, or unfollow when already following.
		server.on("followneed.php", request -> {
			int needId = request.getInt("need_id", 0);
			int userId = request.getInt("user_id", 0);
			if (db.one("SELECT need_id FROM needs WHERE need_id = ?", needId) == null) {
				return StandInServer.fail("Request not found");
			}
			if (db.update("DELETE FROM need_follows WHERE need_id = ? AND user_id = ?", needId, userId) > 0) {
				return StandInServer.ok(new JSONObject()).put("message", "You unfollowed this request");
			}
			db.insert("INSERT INTO need_follows (need_id, user_id) VALUES (?, ?)", needId, userId);
			return StandInServer.ok(new JSONObject()).put("message", "You are following this request");
		});

		server.on("reportneed.php", request -> {
			if (db.one("SELECT need_id FROM needs WHERE need_id = ?", request.getInt("need_id", 0)) == null) {
				return StandInServer.fail("Request not found");
			}
			return report(db, request, "need", request.getInt("need_id", 0));
		});

		// The reply menu's report screen sends reported_id; the older reply tasks send reply_id.
		server.on("reportneedreply.php", request -> {
			int replyId = request.getInt(request.get("reported_id").isEmpty() ? "reply_id" : "reported_id", 0);
			if (db.one("SELECT reply_id FROM need_replies WHERE reply_id = ?", replyId) == null) {
				return StandInServer.fail("Reply not found");
			}
			return report(db, request, "reply", replyId);
		});

		// Who follows and who viewed a request, in the directory's row shape.
		server.on("needfollwers.php", request -> users(db, "need_follows", request));
		server.on("needviews.php", request -> users(db, "need_views", request));
	}

	/** One page of a list; category_name "" (or blanks) is every category. */
	static JSONObject list(Db db, Request request, String type, int page, boolean first) throws Exception {
		int userId = request.getInt("user_id", 0);
		List<Object> values = new ArrayList<>();
		String where;
		switch (type) {
			case "active":
				where = "n.completed = '0'";
				break;
			case "completed":
				where = "n.completed = '1'";
				break;
			case "myneeds":
				where = "n.user_id = ?";
				values.add(userId);
				break;
			case "followed":
				where = "EXISTS (SELECT 1 FROM need_follows f WHERE f.need_id = n.need_id AND f.user_id = ?)";
				values.add(userId);
				break;
			case "answered":
				where = "EXISTS (SELECT 1 FROM need_replies r WHERE r.need_id = n.need_id AND r.user_id = ?)";
				values.add(userId);
				break;
			default:
				return StandInServer.fail("Unknown list");
		}
		String category = request.get("category_name").trim();
		if (!category.isEmpty()) {
			where += " AND n.category_name = ?";
			values.add(category);
		}
		// The first page names its array after the list (active, myneeds, completed...), later pages "needs".
		return page(db, where, values, page, first, first ? type : "needs");
	}

	/** Requests whose text, category or poster's name holds the keyword. */
	static JSONObject search(Db db, Request request, int page, boolean first) throws Exception {
		String keyword = request.get("keyword").trim();
		if (keyword.isEmpty()) {
			return StandInServer.fail("Please enter your keyword");
		}
		List<Object> values = new ArrayList<>();
		for (int i = 0; i < 3; i++) {
			values.add("%" + keyword.toLowerCase() + "%");
		}
		return page(db, "(LOWER(n.content) LIKE ? OR LOWER(n.category) LIKE ? OR LOWER(CONCAT(u.fname, ' ', u.lname)) LIKE ?)",
				values, page, first, "search");
	}

	static JSONObject page(Db db, String where, List<Object> values, int page, boolean first, String key) throws Exception {
		List<Object> paged = new ArrayList<>(values);
		paged.add(page * PAGE);
		JSONObject results = new JSONObject();
		results.put(key, Db.array(db.query(NEED_ROW + " WHERE " + where + " ORDER BY n.need_id DESC LIMIT " + PAGE + " OFFSET ?", paged.toArray())));
		if (first) {
			results.put("count", String.valueOf(db.count("SELECT COUNT(*) FROM needs n LEFT JOIN users u ON u.user_id = n.user_id"
					+ " WHERE " + where, values.toArray())));
		}
		return StandInServer.ok(results);
	}

	static JSONObject details(Db db, Request request, boolean countView) throws Exception {
		int userId = request.getInt("user_id", 0);
		int needId = request.getInt("need_id", 0);
		JSONObject need = db.one("SELECT need_id, user_id FROM needs WHERE need_id = ?", needId);
		if (need == null) {
			return StandInServer.fail("Request not found");
		}
		if (countView && userId != need.getInt("user_id") && db.one("SELECT user_id FROM users WHERE user_id = ?", userId) != null) {
			db.update("MERGE INTO need_views (need_id, user_id) KEY (need_id, user_id) VALUES (?, ?)", needId, userId);
		}
		JSONObject details = db.one(NEED_ROW + " WHERE n.need_id = ?", needId);
		details.put("followed", db.one("SELECT need_id FROM need_follows WHERE need_id = ? AND user_id = ?", needId, userId) == null ? "0" : "1")
				.put("is_owner", userId == need.getInt("user_id") ? "1" : "0");
		return StandInServer.ok(new JSONObject().put("details", details)
				.put("replies", Db.array(db.query(REPLY_ROW, userId, userId, userId, needId, 0))));
	}

	static JSONObject own(Db db, int needId, int userId) throws Exception {
		return db.one("SELECT need_id, completed FROM needs WHERE need_id = ? AND user_id = ?", needId, userId);
	}

	static JSONObject report(Db db, Request request, String type, int itemId) throws Exception {
		db.insert("INSERT INTO need_reports (user_id, item_type, item_id, report_type, reasons) VALUES (?, ?, ?, ?, ?)",
				request.getInt("user_id", 0), type, itemId, request.get("report_type"), request.get("reasons"));
		return StandInServer.ok(new JSONObject()).put("message", "Thank you, we will look into your report");
	}

	static JSONObject users(Db db, String table, Request request) throws Exception {
		JSONArray users = Db.array(db.query(ProfileHandler.ALUMNI_ROW + " JOIN " + table + " t ON t.user_id = u.user_id"
				+ " WHERE t.need_id = ? ORDER BY u.fname", request.getInt("need_id", request.getInt("item_id", 0))));
		return StandInServer.ok(new JSONObject().put("users", users));
	}
}
