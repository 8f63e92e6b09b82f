package com.ixnerex.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.List;

/**
 * The stand-in's endpoints for the home dashboard, the drawer header, settings and notifications.
 * It owns the tables notifications (what other users' actions tell a user, written through
 * notify; the staff's news, events and jobs from seed/dashboard.json, each from the job's poster
 * or an office bearer of chapter 1, the item's own where it has one), push_settings, feedback and
 * president_messages. The dashboard's sections come from the tables the other areas keep (needs,
 * jobs, events, news...), which every handler creates at start.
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
					.put("new_msgs", String.valueOf(unread(db, "message", userId)))
					.put("new_enquiry", String.valueOf(unread(db, "enquiry", userId)))
					.put("friend_requests", String.valueOf(db.count("SELECT COUNT(*) FROM friends WHERE alumni_id = ? AND status = '0'", userId)))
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
		// The next event: the first of the upcoming ones.
		String upcoming = " FROM events WHERE event_start_date >= CURRENT_DATE";
		JSONObject next = db.one("SELECT title, event_start_date, venue" + upcoming + " ORDER BY id LIMIT 1");
		if (next == null) {
			next = new JSONObject().put("title", "").put("event_start_date", "").put("venue", "");
		}

		// Classmates as the profile area lists them: the same year, active once verified.
		String classmates = "SELECT COUNT(*) FROM users u WHERE u.year = ? AND u.user_id <> ? AND " + ProfileHandler.VERIFIED;
		int active = db.count(classmates + " = 'verified'", user.getString("year"), userId);
		int inactive = db.count(classmates + " <> 'verified'", user.getString("year"), userId);
		JSONObject header = new JSONObject()
				.put("name", name(user))
				.put("education", (user.getString("course") + " " + user.getString("year")).trim())
				.put("messages", String.valueOf(unread(db, "message", userId)))
				.put("friends", String.valueOf(db.count("SELECT COUNT(*) FROM friends WHERE status = '1' AND (user_id = ? OR alumni_id = ?)",
						userId, userId)))
				.put("profile_views", String.valueOf(db.count("SELECT COUNT(*) FROM profile_views WHERE user_id = ?", userId)))
				.put("active_classmates", String.valueOf(active))
				.put("inactive_classmates", String.valueOf(inactive))
				.put("event_name", next.getString("title"))
				.put("event_date", next.getString("event_start_date"))
				.put("location", next.getString("venue"))
				.put("event_count", String.valueOf(db.count("SELECT COUNT(*)" + upcoming)))
				.put("my_needs", String.valueOf(db.count("SELECT COUNT(*) FROM needs WHERE user_id = ?", userId)))
				.put("answered_needs", String.valueOf(db.count("SELECT COUNT(*) FROM need_replies WHERE user_id = ?", userId)))
				.put("followed_needs", String.valueOf(db.count("SELECT COUNT(*) FROM need_follows WHERE user_id = ?", userId)))
				.put("profile_pic", user.getString("pic"));

		// Open help requests, newest first, as the help board lists them.
		JSONArray needs = Db.array(db.query(NeedsHandler.NEED_ROW + " WHERE n.completed = '0' ORDER BY n.need_id DESC LIMIT " + SECTION));

		// Birthdays: alumni born on today's day and month, in the directory's row shape.
		JSONArray birthdays = new JSONArray();
		LocalDate now = LocalDate.now();
		for (JSONObject alumnus : db.query("SELECT user_id, dob_day, dob_month FROM users WHERE user_id <> ?", userId)) {
			if (number(alumnus.getString("dob_day")) == now.getDayOfMonth() && number(alumnus.getString("dob_month")) == now.getMonthValue()) {
				birthdays.put(db.one(ProfileHandler.ALUMNI_ROW + " WHERE u.user_id = ?", alumnus.getString("user_id")));
			}
		}

		JSONArray gallery = Db.array(db.query("SELECT title, album_cover, album_id FROM albums ORDER BY album_id DESC LIMIT " + SECTION));

		JSONArray news = new JSONArray();
		JSONArray cnews = new JSONArray();
		// Dated as news.php dates them.
		for (JSONObject row : db.query("SELECT type, title, image, id, content, FORMATDATETIME(created, 'dd MMM yyyy') AS date"
				+ " FROM news ORDER BY id DESC LIMIT " + SECTION)) {
			(row.remove("type").equals("cnews") ? cnews : news).put(row);
		}

		// Open jobs, newest first, as the careers lists show them.
		JSONArray jobs = new JSONArray();
		for (JSONObject job : db.query(CareersHandler.JOB_ROW + " WHERE j.approval = '1' AND j.expires >= CURRENT_DATE"
				+ " ORDER BY j.created DESC, j.job_id DESC LIMIT " + SECTION, userId)) {
			jobs.put(CareersHandler.jobRow(job));
		}

		JSONArray polls = new JSONArray();
		for (JSONObject row : db.query("SELECT id, token, title, question, last_date FROM polls ORDER BY id DESC LIMIT " + SECTION)) {
			polls.put(row.put("status", row.getString("last_date").compareTo(today) >= 0 ? "active" : "expired"));
		}

		JSONArray eventList = new JSONArray();
		for (JSONObject row : db.query("SELECT e.id, e.image, e.title, e.event_start_date, e.event_start_time, e.venue,"
				+ " e.location AS city, '' AS state, (SELECT COUNT(*) FROM event_registrations r WHERE r.user_id = ? AND r.event_id = e.id)"
				+ " AS user_register, e.allow_registration, e.guest_allowed FROM events e ORDER BY e.id DESC LIMIT " + SECTION, userId)) {
			eventList.put(row.put("status", row.getString("event_start_date").compareTo(today) >= 0 ? "active" : "expired"));
		}

		JSONArray newsletter = Db.array(db.query("SELECT title, month, image, page_count, description, n_id, pdf, share_content"
				+ " FROM newsletters ORDER BY n_id DESC LIMIT " + SECTION));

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
		return (user.getString("fname") + " " + user.getString("lname")).trim();
	}

	/** The user's unread messages of one kind ("message" or "enquiry"). */
	static int unread(Db db, String kind, int userId) throws Exception {
		return db.count("SELECT COUNT(*) FROM messages WHERE kind = ? AND to_id = ? AND is_read = '0'", kind, userId);
	}

	static int number(String text) {
		return text.matches("\\d+") ? Integer.parseInt(text) : -1;
	}
}
