package com.ixnerex.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

/**
 * The stand-in's endpoints for events (lists, chapter filter, details, registrations, comments),
 * online polls, award recipients, support tickets and trips. It owns the tables events,
 * event_agenda, event_contacts, event_registrations, polls, poll_options, poll_answers, awards,
 * award_recipients, ticket_categories, tickets, ticket_replies and trips. Events, polls, awards and
 * ticket categories are what staff enter elsewhere (seed events.json); registrations, answers,
 * tickets, replies and trips are what users send. Likes and comments on events go to the feeds
 * area's likes and comments tables (item_type "event"), chapters are the messages area's.
 */
class EventsHandler {

	/** Events, trips and ticket replies per page, as the app pages them (page_id 1 is the second page). */
	static final int PAGE = 10;

	static final String DATE = "FORMATDATETIME(%s, 'dd MMM yyyy')";
	static final DateTimeFormatter APP_DATE = DateTimeFormatter.ofPattern("d/M/yyyy");

	/** One event as the event lists read it; the first value is the user asking. */
	static final String EVENT_ROW = "SELECT e.id, e.title, e.address, e.venue, e.type, e.image, e.allow_registration,"
			+ " e.guest_allowed, e.event_start_date, e.event_start_time, e.share_content, e.view_count,"
			+ " COALESCE(c.title, '') AS chapter,"
			+ " (SELECT COUNT(*) FROM event_registrations r WHERE r.event_id = e.id) AS reg_count,"
			+ " (SELECT COUNT(*) FROM likes l WHERE l.item_type = 'event' AND l.item_id = e.id) AS like_count,"
			+ " (SELECT COUNT(*) FROM comments m WHERE m.item_type = 'event' AND m.item_id = e.id) AS comment_count,"
			+ " CASE WHEN EXISTS (SELECT 1 FROM likes l WHERE l.item_type = 'event' AND l.item_id = e.id AND l.user_id = ?)"
			+ " THEN '1' ELSE '0' END AS user_like,"
			+ " CASE WHEN EXISTS (SELECT 1 FROM event_registrations r WHERE r.event_id = e.id AND r.user_id = ?)"
			+ " THEN '1' ELSE '0' END AS user_register"
			+ " FROM events e LEFT JOIN chapters c ON c.chapter_id = e.chapter_id";

	static final String TRIP_ROW = "SELECT t.id, t.user_id, CONCAT(u.fname, ' ', u.lname) AS name, u.year, u.degree AS education,"
			+ " u.pic, t.location, t.purpose, t.description,"
			+ " FORMATDATETIME(t.from_date, 'dd MMM yyyy') AS from_full_date, FORMATDATETIME(t.from_date, 'MMM yyyy') AS from_month_year,"
			+ " FORMATDATETIME(t.from_date, 'dd') AS from_day, FORMATDATETIME(t.from_date, 'EEEE') AS from_day_name,"
			+ " FORMATDATETIME(t.to_date, 'dd MMM yyyy') AS to_full_date, FORMATDATETIME(t.to_date, 'MMM yyyy') AS to_month_year,"
			+ " FORMATDATETIME(t.to_date, 'dd') AS to_day, FORMATDATETIME(t.to_date, 'EEEE') AS to_day_name,"
			+ " " + String.format(DATE, "t.created") + " AS posted_on,"
			+ " CASE WHEN t.to_date < CURRENT_DATE THEN '1' ELSE '0' END AS expired_status"
			+ " FROM trips t JOIN users u ON u.user_id = t.user_id";

	static void register(StandInServer server) throws Exception {
		Db db = server.db;
		db.execute("CREATE TABLE events (id INT AUTO_INCREMENT PRIMARY KEY, title VARCHAR, chapter_id INT DEFAULT 0,"
				+ " address VARCHAR DEFAULT '', venue VARCHAR DEFAULT '', location VARCHAR DEFAULT '', type VARCHAR DEFAULT '',"
				+ " image VARCHAR DEFAULT '', description VARCHAR DEFAULT '', allow_registration VARCHAR DEFAULT '1',"
				+ " guest_allowed VARCHAR DEFAULT '0', event_start_date DATE, event_start_time VARCHAR DEFAULT '',"
				+ " share_content VARCHAR DEFAULT '', view_count VARCHAR DEFAULT '0', latitude VARCHAR DEFAULT '',"
				+ " longitude VARCHAR DEFAULT '')");
		db.execute("CREATE TABLE event_agenda (event_id INT, agenda_day VARCHAR, time VARCHAR, agenda VARCHAR)");
		db.execute("CREATE TABLE event_contacts (event_id INT, contact_name VARCHAR, contact_email VARCHAR, contact_phone VARCHAR)");
		db.execute("CREATE TABLE event_registrations (event_id INT, user_id INT, type VARCHAR, guests INT,"
				+ " created TIMESTAMP DEFAULT CURRENT_TIMESTAMP)");
		db.execute("CREATE TABLE polls (id INT AUTO_INCREMENT PRIMARY KEY, title VARCHAR, question VARCHAR, token VARCHAR DEFAULT '',"
				+ " chapter VARCHAR DEFAULT '', type VARCHAR DEFAULT '', posted_by VARCHAR DEFAULT '', last_date DATE,"
				+ " created DATE DEFAULT CURRENT_DATE)");
		db.execute("CREATE TABLE poll_options (poll_id INT, option_id INT, option_text VARCHAR)");
		db.execute("CREATE TABLE poll_answers (poll_id INT, user_id INT, option_id INT)");
		db.execute("CREATE TABLE awards (id INT AUTO_INCREMENT PRIMARY KEY, title VARCHAR)");
		db.execute("CREATE TABLE award_recipients (award_id INT, alumni_id INT, work VARCHAR DEFAULT '')");
		db.execute("CREATE TABLE ticket_categories (id INT AUTO_INCREMENT PRIMARY KEY, name VARCHAR)");
		db.execute("CREATE TABLE tickets (id INT AUTO_INCREMENT PRIMARY KEY, user_id INT, category_id INT, message VARCHAR,"
				+ " closed_status VARCHAR DEFAULT '0', created TIMESTAMP DEFAULT CURRENT_TIMESTAMP)");
		db.execute("CREATE TABLE ticket_replies (id INT AUTO_INCREMENT PRIMARY KEY, ticket_id INT, user_id INT, reply VARCHAR,"
				+ " created TIMESTAMP DEFAULT CURRENT_TIMESTAMP)");
		db.execute("CREATE TABLE trips (id INT AUTO_INCREMENT PRIMARY KEY, user_id INT, location VARCHAR, city VARCHAR DEFAULT '',"
				+ " state VARCHAR DEFAULT '', country VARCHAR DEFAULT '', cityurl VARCHAR DEFAULT '', latitude VARCHAR DEFAULT '',"
				+ " longitude VARCHAR DEFAULT '', place_id VARCHAR DEFAULT '', purpose VARCHAR, from_date DATE, to_date DATE,"
				+ " description VARCHAR DEFAULT '', created TIMESTAMP DEFAULT CURRENT_TIMESTAMP)");
		db.seed("events.json");

		// ---- events ----

		server.on("upcomingevents.php", request -> events(db, request, true, 0, true));
		server.on("eventshistory.php", request -> events(db, request, false, 0, true));
		server.on("loadevents.php", request -> events(db, request, request.get("type").equals("new"),
				request.getInt("page_id", 1), false));

		// The chapters the event and news filters offer.
		server.on("suggestedchapters.php", request -> StandInServer.ok(new JSONObject().put("chapters",
				Db.array(db.query("SELECT chapter_id AS id, title FROM chapters ORDER BY title")))));

		server.on("eventdetails.php", request -> {
			int eventId = request.getInt("event_id", 0);
			JSONObject event = db.one("SELECT id, title, event_start_date, event_start_time, share_content, image,"
					+ " description, guest_allowed, venue, address, CONCAT(venue, ', ', address) AS location, latitude, longitude"
					+ " FROM events WHERE id = ?", eventId);
			if (event == null) {
				return StandInServer.fail("This event is no longer available");
			}
			JSONArray venue = new JSONArray().put(new JSONObject().put("venue_name", event.getString("venue"))
					.put("venue_address", event.getString("address")).put("latitude", event.getString("latitude"))
					.put("logitude", event.getString("longitude")));
			return StandInServer.ok(new JSONObject()
					.put("details", new JSONArray().put(event))
					.put("agenda", Db.array(db.query("SELECT agenda, agenda_day, time FROM event_agenda WHERE event_id = ?"
							+ " ORDER BY agenda_day, time", eventId)))
					.put("contact", Db.array(db.query("SELECT contact_name, contact_email, contact_phone FROM event_contacts"
							+ " WHERE event_id = ?", eventId)))
					.put("venue", venue));
		});

		// "interested" (no guests) or "going" with up to guest_allowed guests; once per user and event.
		server.on("eventregistration.php", request -> {
			int userId = request.getInt("user_id", 0);
			int eventId = request.getInt("event_id", 0);
			String type = request.get("type");
			JSONObject event = db.one("SELECT title, guest_allowed, allow_registration FROM events WHERE id = ?"
					+ " AND event_start_date >= CURRENT_DATE", eventId);
			if (event == null || !event.getString("allow_registration").equals("1")) {
				return StandInServer.fail("Registration is closed for this event");
			}
			if (!type.equals("interested") && !type.equals("going")) {
				return StandInServer.fail("Please choose Interested or Going");
			}
			String guestText = request.get("guests").trim();
			int guests = guestText.isEmpty() ? 0 : guestText.matches("\\d+") ? Integer.parseInt(guestText) : -1;
			if (guests < 0 || guests > DashboardHandler.number(event.getString("guest_allowed"))) {
				return StandInServer.fail("Please enter a valid number of guests");
			}
			if (db.one("SELECT user_id FROM users WHERE user_id = ?", userId) == null) {
				return StandInServer.fail("User not found");
			}
			if (db.count("SELECT COUNT(*) FROM event_registrations WHERE event_id = ? AND user_id = ?", eventId, userId) > 0) {
				return StandInServer.fail("You have already registered for this event");
			}
			db.update("INSERT INTO event_registrations (event_id, user_id, type, guests) VALUES (?, ?, ?, ?)",
					eventId, userId, type, type.equals("going") ? guests : 0);
			return StandInServer.ok(new JSONObject().put("event_id", String.valueOf(eventId)))
					.put("message", "You have successfully registered for " + event.getString("title"));
		});

		server.on("eventregisteredusers.php", request -> registered(db, request, 0, true));
		server.on("loadeventregisteredusers.php", request -> registered(db, request, request.getInt("page_id", 1), false));

		// The comments of an event (CommentPage, GET) and a new one (JSON).
		server.on("readcomments.php", request -> {
			int userId = request.getInt("user_id", 0);
			return StandInServer.ok(new JSONObject().put("comments", FeedsHandler.comments(db, request.get("type"),
					request.getInt("item_id", 0), userId, 0, Integer.MAX_VALUE)));
		});
		server.on("commentitem.php", request -> {
			int userId = request.getInt("user_id", 0);
			String type = request.get("item_type");
			if (request.get("comment").trim().isEmpty()) {
				return StandInServer.fail("Please Enter Comment");
			}
			if (db.one("SELECT user_id FROM users WHERE user_id = ?", userId) == null) {
				return StandInServer.fail("User not found");
			}
			long id = db.insert("INSERT INTO comments (item_type, item_id, user_id, comment) VALUES (?, ?, ?, ?)",
					type, request.getInt("item_id", 0), userId, request.get("comment"));
			return StandInServer.ok(new JSONObject().put("comment_id", String.valueOf(id))).put("message", "Comment posted successfully");
		});

		// ---- polls (GET) ----

		server.on("onlinepolls.php", request -> polls(db, request.getInt("user_id", 0), "p.last_date >= CURRENT_DATE"));
		server.on("onlinepollshistory.php", request -> polls(db, request.getInt("user_id", 0), "p.last_date < CURRENT_DATE"));

		// One answer per user and poll, while the poll is open.
		server.on("pollanswer.php", request -> {
			int pollId = request.getInt("poll_id", 0);
			int userId = request.getInt("user_id", 0);
			int option = request.getInt("option_id", 0);
			if (db.one("SELECT id FROM polls WHERE id = ? AND last_date >= CURRENT_DATE", pollId) == null) {
				return StandInServer.fail("This poll is closed");
			}
			if (db.one("SELECT option_id FROM poll_options WHERE poll_id = ? AND option_id = ?", pollId, option) == null) {
				return StandInServer.fail("Please choose an option");
			}
			if (db.count("SELECT COUNT(*) FROM poll_answers WHERE poll_id = ? AND user_id = ?", pollId, userId) > 0) {
				return StandInServer.fail("You have already answered this poll");
			}
			db.update("INSERT INTO poll_answers (poll_id, user_id, option_id) VALUES (?, ?, ?)", pollId, userId, option);
			return StandInServer.ok(new JSONObject()).put("message", "Thank you for your answer");
		});

		server.on("pollresult.php", request -> {
			int pollId = request.getInt("poll_id", 0);
			JSONObject details = db.one("SELECT title, question, " + String.format(DATE, "last_date") + " AS last_date,"
					+ " (SELECT COUNT(*) FROM poll_answers a WHERE a.poll_id = p.id) AS answer_count FROM polls p WHERE id = ?", pollId);
			if (details == null) {
				return StandInServer.fail("Poll not found");
			}
			int total = Integer.parseInt(details.getString("answer_count"));
			JSONArray graph = new JSONArray();
			for (JSONObject option : db.query("SELECT o.option_text AS option, (SELECT COUNT(*) FROM poll_answers a"
					+ " WHERE a.poll_id = o.poll_id AND a.option_id = o.option_id) AS votes FROM poll_options o"
					+ " WHERE o.poll_id = ? ORDER BY o.option_id", pollId)) {
				int votes = Integer.parseInt(option.getString("votes"));
				graph.put(option.put("percent", String.valueOf(total == 0 ? 0 : Math.round(votes * 100f / total))));
			}
			return StandInServer.ok(new JSONObject().put("details", details).put("graph", graph))
					.put("message", "Poll Result Returned Successfully");
		});

		// ---- awards (GET) ----

		server.on("awardrecipients.php", request -> StandInServer.ok(new JSONObject().put("recipients", Db.array(db.query(
				"SELECT u.user_id AS alumni_id, CONCAT(u.fname, ' ', u.lname) AS name, CONCAT(u.course, ' ', u.year) AS course,"
						+ " r.work, " + ProfileHandler.VERIFIED + " AS u_status, u.pic FROM award_recipients r"
						+ " JOIN users u ON u.user_id = r.alumni_id WHERE r.award_id = ? ORDER BY u.fname",
				request.getInt("award_id", 0))))));

		// ---- support tickets ----

		server.on("ticketcategories.php", request -> StandInServer.ok(new JSONObject().put("categories",
				Db.array(db.query("SELECT id, name FROM ticket_categories ORDER BY id")))));

		server.on("supporttickets.php", request -> StandInServer.ok(new JSONObject().put("tickets", Db.array(db.query(
				TICKET + " WHERE t.user_id = ? ORDER BY t.id DESC", request.getInt("user_id", 0))))));

		server.on("postticket.php", request -> {
			int userId = request.getInt("user_id", 0);
			int category = request.getInt("category_id", 0);
			if (db.one("SELECT id FROM ticket_categories WHERE id = ?", category) == null) {
				return StandInServer.fail("Please select a category");
			}
			if (request.get("message").trim().isEmpty()) {
				return StandInServer.fail("Please enter your message");
			}
			if (db.one("SELECT user_id FROM users WHERE user_id = ?", userId) == null) {
				return StandInServer.fail("User not found");
			}
			long id = db.insert("INSERT INTO tickets (user_id, category_id, message) VALUES (?, ?, ?)", userId, category,
					request.get("message"));
			return StandInServer.ok(new JSONObject().put("ticket_id", String.valueOf(id)))
					.put("message", "Your ticket has been raised successfully");
		});

		server.on("ticketdetails.php", request -> {
			int ticketId = request.getInt("ticket_id", 0);
			JSONObject details = db.one(TICKET + " WHERE t.id = ?", ticketId);
			if (details == null) {
				return StandInServer.fail("Ticket not found");
			}
			return StandInServer.ok(new JSONObject().put("details", details).put("replies", replies(db, ticketId, 0)));
		});
		server.on("loadticketreplies.php", request -> StandInServer.ok(new JSONObject().put("replies",
				replies(db, request.getInt("ticket_id", 0), request.getInt("page_id", 1)))));

		// A reply by the ticket's owner; a reply to a closed ticket reopens it.
		server.on("ticketreply.php", request -> {
			int userId = request.getInt("user_id", 0);
			int ticketId = request.getInt("ticket_id", 0);
			if (request.get("reply").trim().isEmpty()) {
				return StandInServer.fail("Please enter your reply");
			}
			if (db.one("SELECT id FROM tickets WHERE id = ? AND user_id = ?", ticketId, userId) == null) {
				return StandInServer.fail("Ticket not found");
			}
			db.insert("INSERT INTO ticket_replies (ticket_id, user_id, reply) VALUES (?, ?, ?)", ticketId, userId, request.get("reply"));
			db.update("UPDATE tickets SET closed_status = '0' WHERE id = ?", ticketId);
			return StandInServer.ok(new JSONObject()).put("message", "Reply posted successfully");
		});

		// ---- trips ----

		server.on("mytrips.php", request -> trips(db, "t.user_id = ?", request.getInt("user_id", 0), 0, true));
		server.on("loadmytrips.php", request -> trips(db, "t.user_id = ?", request.getInt("user_id", 0),
				request.getInt("page_id", 1), false));
		server.on("activetrips.php", request -> trips(db, ACTIVE, request.getInt("user_id", 0), 0, true));
		server.on("loadactivetrips.php", request -> trips(db, ACTIVE, request.getInt("user_id", 0),
				request.getInt("page_id", 1), false));

		server.on("posttrip.php", request -> {
			int userId = request.getInt("user_id", 0);
			String error = tripError(db, request, userId);
			if (error != null) {
				return StandInServer.fail(error);
			}
			long id = db.insert("INSERT INTO trips (user_id, location, city, state, country, cityurl, latitude, longitude, place_id,"
					+ " purpose, from_date, to_date, description) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", userId,
					request.get("location"), request.get("city"), request.get("state"), request.get("country"), request.get("cityurl"),
					request.get("latitude"), request.get("longitude"), request.get("place_id"), request.get("purpose"),
					date(request.get("from_date")), date(request.get("to_date")), request.get("description"));
			return StandInServer.ok(new JSONObject().put("trip_id", String.valueOf(id))).put("message", "Trip posted successfully");
		});

		server.on("edittripdetails.php", request -> {
			JSONObject trip = db.one("SELECT location, purpose, from_date, to_date, description FROM trips WHERE id = ? AND user_id = ?",
					request.getInt("trip_id", 0), request.getInt("user_id", 0));
			return trip == null ? StandInServer.fail("Trip not found") : StandInServer.ok(new JSONObject().put("details", trip));
		});

		// Place fields left out (the place was not picked again) keep their values.
		server.on("edittrip.php", request -> {
			int userId = request.getInt("user_id", 0);
			int tripId = request.getInt("trip_id", 0);
			JSONObject trip = db.one("SELECT * FROM trips WHERE id = ? AND user_id = ?", tripId, userId);
			if (trip == null) {
				return StandInServer.fail("Trip not found");
			}
			String error = tripError(db, request, userId);
			if (error != null) {
				return StandInServer.fail(error);
			}
			db.update("UPDATE trips SET location = ?, city = ?, state = ?, country = ?, cityurl = ?, latitude = ?, longitude = ?,"
					+ " place_id = ?, purpose = ?, from_date = ?, to_date = ?, description = ? WHERE id = ?",
					request.get("location"), request.get("city"), request.get("state"), request.get("country"),
					keep(request, trip, "cityurl"), keep(request, trip, "latitude"), keep(request, trip, "longitude"),
					keep(request, trip, "place_id"), request.get("purpose"), date(request.get("from_date")),
					date(request.get("to_date")), request.get("description"), tripId);
			return StandInServer.ok(new JSONObject().put("trip_id", String.valueOf(tripId))).put("message", "Trip updated successfully");
		});
	}

	/** A page of upcoming (today on) or completed events, in a chapter when chapter_id is given. */
	static JSONObject events(Db db, Request request, boolean upcoming, int page, boolean count) throws Exception {
		int userId = request.getInt("user_id", 0);
		String chapter = request.get("chapter_id");
		String where = " WHERE " + (upcoming ? "e.event_start_date >= CURRENT_DATE" : "e.event_start_date < CURRENT_DATE")
				+ (chapter.isEmpty() ? " AND ? = ''" : " AND e.chapter_id = ?");
		List<JSONObject> rows = db.query(EVENT_ROW + where + " ORDER BY e.event_start_date " + (upcoming ? "ASC" : "DESC")
				+ ", e.id LIMIT ? OFFSET ?", userId, userId, chapter, PAGE, page * PAGE);
		JSONObject results = new JSONObject().put("events", Db.array(rows));
		if (count) {
			results.put("count", String.valueOf(db.count("SELECT COUNT(*) FROM events e" + where, chapter)));
		}
		return StandInServer.ok(results);
	}

	static JSONObject registered(Db db, Request request, int page, boolean count) throws Exception {
		int eventId = request.getInt("event_id", 0);
		JSONObject results = new JSONObject().put("list", Db.array(db.query(ProfileHandler.ALUMNI_ROW
				+ " JOIN event_registrations r ON r.user_id = u.user_id WHERE r.event_id = ? ORDER BY r.created, u.user_id"
				+ " LIMIT ? OFFSET ?", eventId, PAGE, page * PAGE)));
		if (count) {
			results.put("count", String.valueOf(db.count("SELECT COUNT(*) FROM event_registrations WHERE event_id = ?", eventId)));
		}
		return StandInServer.ok(results);
	}

	static JSONObject polls(Db db, int userId, String where) throws Exception {
		JSONArray polls = new JSONArray();
		for (JSONObject poll : db.query("SELECT p.id, p.title, p.question, p.token, p.chapter, p.type, p.posted_by,"
				+ " " + String.format(DATE, "p.last_date") + " AS last_date, " + String.format(DATE, "p.created") + " AS posted_on,"
				+ " CASE WHEN p.last_date >= CURRENT_DATE THEN 'active' ELSE 'expired' END AS status,"
				+ " (SELECT COUNT(*) FROM poll_answers a WHERE a.poll_id = p.id) AS answer_count,"
				+ " CASE WHEN EXISTS (SELECT 1 FROM poll_answers a WHERE a.poll_id = p.id AND a.user_id = ?) THEN '1' ELSE '0' END"
				+ " AS user_answered FROM polls p WHERE " + where + " ORDER BY p.id DESC", userId)) {
			JSONArray options = new JSONArray();
			for (JSONObject option : db.query("SELECT option_id, option_text FROM poll_options WHERE poll_id = ? ORDER BY option_id",
					poll.getInt("id"))) {
				options.put(new JSONObject().put(option.getString("option_id"), option.getString("option_text")));
			}
			polls.put(poll.put("options", options));
		}
		return StandInServer.ok(new JSONObject().put("polls", polls));
	}

	static final String TICKET = "SELECT t.id, CONCAT('TKT', LPAD(t.id, 5, '0')) AS uid, t.user_id, t.category_id,"
			+ " COALESCE(c.name, '') AS category_name, t.message, t.closed_status,"
			+ " CASE WHEN t.closed_status = '0' THEN 'Open' ELSE 'Closed' END AS closed_text,"
			+ " " + String.format(DATE, "t.created") + " AS date,"
			+ " (SELECT COUNT(*) FROM ticket_replies r WHERE r.ticket_id = t.id) AS reply_count"
			+ " FROM tickets t LEFT JOIN ticket_categories c ON c.id = t.category_id";

	static JSONArray replies(Db db, int ticketId, int page) throws Exception {
		return Db.array(db.query("SELECT r.id, r.ticket_id, r.reply, CONCAT(u.fname, ' ', u.lname) AS name, u.pic,"
				+ " FORMATDATETIME(r.created, 'dd MMM yyyy hh:mm a') AS date FROM ticket_replies r JOIN users u ON u.user_id = r.user_id"
				+ " WHERE r.ticket_id = ? ORDER BY r.id LIMIT ? OFFSET ?", ticketId, PAGE, page * PAGE));
	}

	/** Other alumni's trips that have not ended. */
	static final String ACTIVE = "t.user_id <> ? AND t.to_date >= CURRENT_DATE";

	static JSONObject trips(Db db, String where, int userId, int page, boolean count) throws Exception {
		JSONObject results = new JSONObject().put("trips", Db.array(db.query(TRIP_ROW + " WHERE " + where
				+ " ORDER BY t.from_date, t.id LIMIT ? OFFSET ?", userId, PAGE, page * PAGE)));
		if (count) {
			results.put("count", String.valueOf(db.count("SELECT COUNT(*) FROM trips t WHERE " + where, userId)));
		}
		return StandInServer.ok(results);
	}

	/** Why a trip cannot be saved, or null: a place, a purpose and dates from today with the end not before the start. */
	static String tripError(Db db, Request request, int userId) throws Exception {
		if (db.one("SELECT user_id FROM users WHERE user_id = ?", userId) == null) {
			return "User not found";
		}
		if (request.get("location").trim().isEmpty() || request.get("purpose").trim().isEmpty()) {
			return "Please enter the destination and the purpose";
		}
		LocalDate from = date(request.get("from_date"));
		LocalDate to = date(request.get("to_date"));
		if (from == null || to == null) {
			return "Please select the dates";
		}
		if (to.isBefore(from)) {
			return "To date must not be before the from date";
		}
		if (to.isBefore(LocalDate.now())) {
			return "The trip has already ended";
		}
		return null;
	}

	/** A date as the app sends it ("d/M/yyyy", maybe with a trailing space, or "yyyy-MM-dd"); null when it is none. */
	static LocalDate date(String text) {
		try {
			text = text.trim();
			return text.contains("/") ? LocalDate.parse(text, APP_DATE) : LocalDate.parse(text);
		} catch (Exception e) {
			return null;
		}
	}

	static String keep(Request request, JSONObject row, String column) throws Exception {
		return request.get(column).isEmpty() ? row.getString(column) : request.get(column);
	}
}
