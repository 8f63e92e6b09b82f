package com.ixnerex.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The stand-in's endpoints for the home dashboard, the drawer header, settings and notifications.
 * It owns the tables notifications (what other users' actions tell a user, written through
 * notify), push_settings, feedback and president_messages. The dashboard's sections come from the
 * tables the other areas keep (needs, jobs, events, news...): each is read only when it exists,
 * and a section whose table is not there is an empty list.
 */
class DashboardHandler {

	/** Notifications per page, as NotificationList pages them. */
	static final int NOTIFICATION_PAGE = 10;
	/** Items per dashboard section. */
	static final int SECTION = 10;

	static final String DATE = "FORMATDATETIME(%s, 'dd MMM yyyy hh:mm a')";

	static final String[] PUSH_TYPES = {"chat", "comments", "likes", "friendrequests", "help_reply", "job_application",
			"new_helps", "new_jobs", "broadcasts"};

	static void register(StandInServer server) throws Exception {
		Db db = server.db;
		db.execute("CREATE TABLE notifications (id INT AUTO_INCREMENT PRIMARY KEY, user_id INT, from_user_id INT,"
				+ " text_content VARCHAR, post_content VARCHAR DEFAULT '', item_type VARCHAR, open_page VARCHAR,"
				+ " item_id VARCHAR, read_status VARCHAR DEFAULT '0', created TIMESTAMP DEFAULT CURRENT_TIMESTAMP)");
		db.execute("CREATE TABLE push_settings (user_id INT PRIMARY KEY, notify_chats VARCHAR DEFAULT '1',"
				+ " notify_comments VARCHAR DEFAULT '1', notify_likes VARCHAR DEFAULT '1', notify_friendrequests VARCHAR DEFAULT '1',"
				+ " notify_help_reply VARCHAR DEFAULT '1', notify_job_application VARCHAR DEFAULT '1',"
				+ " notify_new_helps VARCHAR DEFAULT '1', notify_new_jobs VARCHAR DEFAULT '1', notify_broadcasts VARCHAR DEFAULT '1',"
				+ " mute VARCHAR DEFAULT '0')");
		db.execute("CREATE TABLE feedback (id INT AUTO_INCREMENT PRIMARY KEY, user_id INT, subject VARCHAR, message VARCHAR,"
				+ " created TIMESTAMP DEFAULT CURRENT_TIMESTAMP)");
		db.execute("CREATE TABLE president_messages (id INT AUTO_INCREMENT PRIMARY KEY, user_id INT, subject VARCHAR,"
				+ " message VARCHAR, created TIMESTAMP DEFAULT CURRENT_TIMESTAMP)");

		// Drawer header and toolbar badges.
		server.on("profilepic.php", request -> {
			int userId = request.getInt("user_id", 0);
			JSONObject user = db.one("SELECT fname, lname, pic FROM users WHERE user_id = ?", userId);
			if (user == null) {
				return StandInServer.fail("User not found");
			}
			JSONObject profile = new JSONObject()
					.put("pic", user.getString("pic"))
					.put("username", (user.getString("fname") + " " + user.getString("lname")).trim())
					.put("new_msgs", String.valueOf(count(db, "messages", "kind = 'message' AND to_id = ? AND is_read = '0'", userId)))
					.put("new_enquiry", String.valueOf(count(db, "messages", "kind = 'enquiry' AND to_id = ? AND is_read = '0'", userId)))
					.put("friend_requests", String.valueOf(count(db, "friends", "alumni_id = ? AND status = '0'", userId)))
					.put("notification_count", String.valueOf(db.count(
							"SELECT COUNT(*) FROM notifications WHERE user_id = ? AND read_status = '0'", userId)));
			return StandInServer.ok(new JSONObject().put("profile", profile));
		});

		server.on("dashboard.php", request -> dashboard(db, request.getInt("user_id", 0)));

		// Notifications: the first page with the count of all, then the later pages (page_id 1 is
		// the second page).
		server.on("notification.php", request -> {
			int userId = request.getInt("user_id", 0);
			return StandInServer.ok(new JSONObject()
					.put("count", String.valueOf(db.count("SELECT COUNT(*) FROM notifications WHERE user_id = ?", userId)))
					.put("notifications", notifications(db, userId, 0)));
		});
		server.on("loadnotification.php", request -> StandInServer.ok(new JSONObject()
				.put("notifications", notifications(db, request.getInt("user_id", 0), request.getInt("page_id", 1)))));
		server.on("readnotification.php", request -> {
			int changed = db.update("UPDATE notifications SET read_status = '1' WHERE id = ? AND user_id = ?",
					request.getInt("notification_id", 0), request.getInt("user_id", 0));
			return changed == 0 ? StandInServer.fail("Notification not found")
					: StandInServer.ok(new JSONObject()).put("message", "Notification read");
		});
		server.on("readallnotification.php", request -> {
			db.update("UPDATE notifications SET read_status = '1' WHERE user_id = ?", request.getInt("user_id", 0));
			return StandInServer.ok(new JSONObject()).put("message", "All notifications marked as read");
		});

		// Push preferences: every kind is on until the user turns it off.
		server.on("pushsettings.php", request -> {
			JSONObject settings = pushSettings(db, request.getInt("user_id", 0));
			return settings == null ? StandInServer.fail("User not found")
					: StandInServer.ok(new JSONObject().put("notifications", settings));
		});
		server.on("updatepushsettings.php", request -> {
			int userId = request.getInt("user_id", 0);
			String type = request.get("push_type");
			String column = type.equals("chat") ? "notify_chats" : "notify_" + type;
			if (!java.util.Arrays.asList(PUSH_TYPES).contains(type) || pushSettings(db, userId) == null) {
				return StandInServer.fail("Unknown notification setting");
			}
			db.update("UPDATE push_settings SET " + column + " = CASE WHEN " + column + " = '1' THEN '0' ELSE '1' END"
					+ " WHERE user_id = ?", userId);
			return StandInServer.ok(pushSettings(db, userId)).put("message", "Settings updated");
		});

		server.on("changepassword.php", request -> {
			int userId = request.getInt("user_id", 0);
			if (request.get("new").trim().isEmpty()) {
				return StandInServer.fail("Please enter the new password");
			}
			if (db.one("SELECT user_id FROM users WHERE user_id = ? AND password = ?", userId, request.get("current")) == null) {
				return StandInServer.fail("Current password is incorrect");
			}
			db.update("UPDATE users SET password = ? WHERE user_id = ?", request.get("new"), userId);
			return StandInServer.ok(new JSONObject()).put("message", "Password changed successfully");
		});

		server.on("postfeedback.php", request -> message(db, request, "feedback", "Thank you for your feedback"));
		server.on("postsobacontact.php", request -> message(db, request, "president_messages",
				"Your message has been sent to the president"));

		// The web pages of Settings: the privacy policy (seeded text) and a member's card.
		db.execute("CREATE TABLE pages (name VARCHAR PRIMARY KEY, title VARCHAR, body VARCHAR)");
		db.seed("dashboard.json");
		server.onPage("privacy.html", (request, rest) -> {
			JSONObject page = db.one("SELECT title, body FROM pages WHERE name = ?", "privacy");
			return "<html><body><h2>" + page.getString("title") + "</h2><p>" + page.getString("body") + "</p></body></html>";
		});
		server.onPage("membership", (request, rest) -> {
			JSONObject card = db.one("SELECT fname, lname, roll_no, year, degree, course, card_image FROM membership_cards"
					+ " WHERE user_id = ?", rest.replace("/", ""));
			if (card == null) {
				return "<html><body><p>No membership card has been applied for.</p></body></html>";
			}
			return "<html><body><h2>Alumni Membership Card</h2><img src=\"" + server.url() + "images/cards/" + card.getString("card_image")
					+ "\"/><p>" + card.getString("fname") + " " + card.getString("lname") + "</p><p>Roll No: "
					+ card.getString("roll_no") + "</p><p>" + card.getString("degree") + " " + card.getString("course") + " "
					+ card.getString("year") + "</p></body></html>";
		});
	}

	/**
	 * Tells user toUser what fromUser did (text_content, for example "liked your post"), about
	 * postContent; a tap opens openPage (commentdetails, postimage, post, news, cnews, event,
	 * jobapplications, job, friendrequest, myhelpdetails, ticketdetails) for itemId. Other areas'
	 * handlers call this when a user acts on another user's item. Nothing is told to oneself.
	 */
	static void notify(Db db, int toUser, int fromUser, String text, String postContent, String itemType,
					   String openPage, String itemId) throws Exception {
		if (toUser == fromUser) {
			return;
		}
		db.insert("INSERT INTO notifications (user_id, from_user_id, text_content, post_content, item_type, open_page, item_id)"
				+ " VALUES (?, ?, ?, ?, ?, ?, ?)", toUser, fromUser, text, postContent, itemType, openPage, itemId);
	}

	static JSONArray notifications(Db db, int userId, int page) throws Exception {
		return Db.array(db.query("SELECT n.id, n.from_user_id AS user_id, u.pic, TRIM(CONCAT(u.fname, ' ', u.lname)) AS username,"
				+ " n.text_content, n.post_content, " + String.format(DATE, "n.created") + " AS date, n.read_status, n.item_type,"
				+ " n.open_page, n.item_id FROM notifications n LEFT JOIN users u ON u.user_id = n.from_user_id"
				+ " WHERE n.user_id = ? ORDER BY n.id DESC LIMIT ? OFFSET ?", userId, NOTIFICATION_PAGE, page * NOTIFICATION_PAGE));
	}

	static JSONObject pushSettings(Db db, int userId) throws Exception {
		if (db.one("SELECT user_id FROM users WHERE user_id = ?", userId) == null) {
			return null;
		}
		db.update("MERGE INTO push_settings (user_id) KEY (user_id) VALUES (?)", userId);
		return db.one("SELECT notify_chats, notify_comments, notify_likes, notify_friendrequests, notify_help_reply,"
				+ " notify_job_application, notify_new_helps, notify_new_jobs, notify_broadcasts, mute FROM push_settings"
				+ " WHERE user_id = ?", userId);
	}

	static JSONObject message(Db db, Request request, String table, String thanks) throws Exception {
		if (request.get("subject").trim().isEmpty() || request.get("message").trim().isEmpty()) {
			return StandInServer.fail("Please enter the subject and the message");
		}
		db.insert("INSERT INTO " + table + " (user_id, subject, message) VALUES (?, ?, ?)",
				request.getInt("user_id", 0), request.get("subject"), request.get("message"));
		return StandInServer.ok(new JSONObject()).put("message", thanks);
	}

	// ---- the home dashboard ----

	static JSONObject dashboard(Db db, int userId) throws Exception {
		JSONObject user = db.one("SELECT * FROM users WHERE user_id = ?", userId);
		if (user == null) {
			return StandInServer.fail("User not found");
		}
		String today = LocalDate.now().toString();
		List<JSONObject> events = rows(db, "events", "id");
		List<JSONObject> upcoming = new ArrayList<>();
		for (JSONObject event : events) {
			if (pick(event, "event_start_date", "start_date", "date").compareTo(today) >= 0) {
				upcoming.add(0, event);
			}
		}
		JSONObject next = upcoming.isEmpty() ? new JSONObject() : upcoming.get(0);

		// Classmates as the profile area lists them: the same year, active once verified.
		String classmates = "SELECT COUNT(*) FROM users u WHERE u.year = ? AND u.user_id <> ? AND " + ProfileHandler.VERIFIED;
		int active = db.count(classmates + " = 'verified'", user.getString("year"), userId);
		int inactive = db.count(classmates + " <> 'verified'", user.getString("year"), userId);
		JSONObject header = new JSONObject()
				.put("name", name(user))
				.put("education", (user.getString("course") + " " + user.getString("year")).trim())
				.put("messages", String.valueOf(count(db, "messages", "kind = 'message' AND to_id = ? AND is_read = '0'", userId)))
				.put("friends", String.valueOf(count(db, "friends", "status = '1' AND (user_id = ? OR alumni_id = ?)", userId, userId)))
				.put("profile_views", String.valueOf(count(db, "profile_views", "user_id = ?", userId)))
				.put("active_classmates", String.valueOf(active))
				.put("inactive_classmates", String.valueOf(inactive))
				.put("event_name", pick(next, "title", "event_name"))
				.put("event_date", pick(next, "event_start_date", "start_date", "date"))
				.put("location", pick(next, "venue", "city"))
				.put("event_count", String.valueOf(upcoming.size()))
				.put("my_needs", String.valueOf(count(db, "needs", "user_id = ?", userId)))
				.put("answered_needs", String.valueOf(count(db, "need_replies", "user_id = ?", userId)))
				.put("followed_needs", String.valueOf(count(db, "need_follows", "user_id = ?", userId)))
				.put("profile_pic", user.getString("pic"));

		// Open help requests, newest first, as the help board lists them.
		JSONArray needs = columns(db, "needs").isEmpty() ? new JSONArray() : Db.array(db.query(NeedsHandler.NEED_ROW
				+ " WHERE n.completed = '0' ORDER BY n.need_id DESC LIMIT " + SECTION));

		// Birthdays: alumni born on today's day and month, in the directory's row shape.
		JSONArray birthdays = new JSONArray();
		LocalDate now = LocalDate.now();
		for (JSONObject alumnus : db.query("SELECT user_id, dob_day, dob_month FROM users WHERE user_id <> ?", userId)) {
			if (number(alumnus.getString("dob_day")) == now.getDayOfMonth() && number(alumnus.getString("dob_month")) == now.getMonthValue()) {
				birthdays.put(db.one(ProfileHandler.ALUMNI_ROW + " WHERE u.user_id = ?", alumnus.getString("user_id")));
			}
		}

		JSONArray gallery = new JSONArray();
		for (JSONObject row : latest(rows(db, "albums", "album_id", "id"))) {
			gallery.put(new JSONObject()
					.put("title", pick(row, "title", "name"))
					.put("album_cover", pick(row, "album_cover", "cover", "image"))
					.put("album_id", pick(row, "album_id", "id")));
		}

		JSONArray news = new JSONArray();
		JSONArray cnews = new JSONArray();
		for (JSONObject row : latest(rows(db, "news", "id"))) {
			JSONObject item = new JSONObject()
					.put("title", pick(row, "title"))
					.put("image", pick(row, "image"))
					.put("id", pick(row, "id", "news_id"))
					.put("content", pick(row, "content", "description"))
					.put("date", pick(row, "date", "created"));
			(pick(row, "type", "news_type").equals("cnews") ? cnews : news).put(item);
		}

		// Open jobs, newest first, as the careers lists show them.
		JSONArray jobs = new JSONArray();
		if (!columns(db, "jobs").isEmpty()) {
			for (JSONObject job : db.query(CareersHandler.JOB_ROW + " WHERE j.approval = '1' AND j.expires >= CURRENT_DATE"
					+ " ORDER BY j.created DESC, j.job_id DESC LIMIT " + SECTION, userId)) {
				jobs.put(CareersHandler.jobRow(job));
			}
		}

		JSONArray polls = new JSONArray();
		for (JSONObject row : latest(rows(db, "polls", "id"))) {
			polls.put(new JSONObject()
					.put("id", pick(row, "id", "poll_id"))
					.put("token", pick(row, "token"))
					.put("title", pick(row, "title"))
					.put("question", pick(row, "question"))
					.put("last_date", pick(row, "last_date"))
					.put("status", pick(row, "last_date").compareTo(today) >= 0 ? "active" : "expired"));
		}

		JSONArray eventList = new JSONArray();
		for (JSONObject row : latest(events)) {
			String date = pick(row, "event_start_date", "start_date", "date");
			eventList.put(new JSONObject()
					.put("id", pick(row, "id", "event_id"))
					.put("image", pick(row, "image", "banner"))
					.put("title", pick(row, "title", "event_name"))
					.put("event_start_date", date)
					.put("event_start_time", pick(row, "event_start_time", "start_time", "time"))
					.put("venue", pick(row, "venue"))
					.put("city", pick(row, "city", "location"))
					.put("state", pick(row, "state"))
					.put("user_register", String.valueOf(countFor(db, "event_registrations", userId, new String[]{"user_id"},
							"event_id", pick(row, "id", "event_id"))))
					.put("allow_registration", pick(row, "allow_registration"))
					.put("guest_allowed", pick(row, "guest_allowed"))
					.put("status", date.compareTo(today) >= 0 ? "active" : "expired"));
		}

		JSONArray newsletter = new JSONArray();
		for (JSONObject row : latest(rows(db, "newsletters", "n_id", "id"))) {
			newsletter.put(new JSONObject()
					.put("title", pick(row, "title"))
					.put("month", pick(row, "month"))
					.put("image", pick(row, "image"))
					.put("page_count", pick(row, "page_count"))
					.put("description", pick(row, "description"))
					.put("n_id", pick(row, "n_id", "id"))
					.put("pdf", pick(row, "pdf"))
					.put("share_content", pick(row, "share_content", "title")));
		}

		return StandInServer.ok(new JSONObject()
				.put("dashboard", header)
				.put("needs", needs)
				.put("birthdays", birthdays)
				.put("gallery", gallery)
				.put("news", news)
				.put("cnews", cnews)
				.put("jobs", jobs)
				.put("polls", polls)
				.put("events", eventList)
				.put("newsletter", newsletter)
				// The app reads blog posts but never shows them, and no area keeps any.
				.put("blog", new JSONArray()));
	}

	static String name(JSONObject user) throws Exception {
		return (pick(user, "fname") + " " + pick(user, "lname")).trim();
	}

	/** The first of the given columns that the row has, or "". */
	static String pick(JSONObject row, String... columns) throws Exception {
		for (String column : columns) {
			if (row.has(column)) {
				return row.getString(column);
			}
		}
		return "";
	}

	/** The lower-case column names of a table; empty when the table is not there. */
	static Set<String> columns(Db db, String table) throws Exception {
		Set<String> columns = new HashSet<>();
		for (JSONObject row : db.query("SELECT COLUMN_NAME FROM INFORMATION_SCHEMA.COLUMNS WHERE TABLE_SCHEMA = 'PUBLIC'"
				+ " AND TABLE_NAME = ?", table.toUpperCase())) {
			columns.add(row.getString("column_name").toLowerCase());
		}
		return columns;
	}

	/** All rows of another area's table, newest (highest id) first; none when it is not there. */
	static List<JSONObject> rows(Db db, String table, String... idColumns) throws Exception {
		Set<String> columns = columns(db, table);
		if (columns.isEmpty()) {
			return new ArrayList<>();
		}
		for (String id : idColumns) {
			if (columns.contains(id)) {
				return db.query("SELECT * FROM " + table + " ORDER BY " + id + " DESC");
			}
		}
		return db.query("SELECT * FROM " + table);
	}

	static List<JSONObject> latest(List<JSONObject> rows) {
		return rows.subList(0, Math.min(SECTION, rows.size()));
	}

	/** Rows of another area's table that match; 0 when the table is not there. */
	static int count(Db db, String table, String where, Object... values) throws Exception {
		return columns(db, table).isEmpty() ? 0 : db.count("SELECT COUNT(*) FROM " + table + " WHERE " + where, values);
	}

	/**
	 * Rows of another area's table that belong to the user (in the first of userColumns it has),
	 * where column (if given and present) equals value; 0 when the table is not there.
	 */
	static int countFor(Db db, String table, int userId, String[] userColumns, String column, String value) throws Exception {
		Set<String> columns = columns(db, table);
		for (String userColumn : userColumns) {
			if (columns.contains(userColumn)) {
				if (column != null && columns.contains(column)) {
					return db.count("SELECT COUNT(*) FROM " + table + " WHERE " + userColumn + " = ? AND " + column + " = ?",
							userId, value);
				}
				return db.count("SELECT COUNT(*) FROM " + table + " WHERE " + userColumn + " = ?", userId);
			}
		}
		return 0;
	}

	static int number(String text) {
		return text.matches("\\d+") ? Integer.parseInt(text) : -1;
	}
}
