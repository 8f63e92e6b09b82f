package com.ixnerex.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The stand-in's endpoints for messages between alumni (inbox, conversations with paging, text
 * and photo messages, blocking), the enquiry conversation, forums (communities by topic, joining,
 * search) and chapters (list, search, details, joining, members, office bearers). Messages and
 * memberships are what users send; communities' topics and descriptions, chapters and their
 * office bearers come from seed/messages.json. Communities, their topics and members are the
 * tables FeedsHandler creates (its subscriptions read the same members); alumni are the users
 * table, listed in ProfileHandler's row shape.
 */
class MessagesHandler {

	/** Messages per conversation page, communities and chapters per list page, as the app pages them. */
	static final int CHAT_PAGE = 20;
	static final int LIST_PAGE = 6;

	static final String NAME = "CONCAT(u.fname, ' ', u.lname)";

	static final String COMMUNITY_ROW = "SELECT c.community_id AS id, c.title,"
			+ " (SELECT COUNT(*) FROM community_members m WHERE m.community_id = c.community_id) AS total_members,"
			+ " CASE WHEN EXISTS (SELECT 1 FROM community_members m WHERE m.community_id = c.community_id AND m.user_id = ?)"
			+ " THEN '1' ELSE '0' END AS join_status, c.community_image, c.topic_id, COALESCE(t.topic_icon, '') AS topic_image,"
			+ " c.short_description FROM communities c LEFT JOIN community_topics t ON CAST(t.id AS VARCHAR) = c.topic_id";

	static final String CHAPTER_ROW = "SELECT c.chapter_id AS id, c.title,"
			+ " (SELECT COUNT(*) FROM chapter_members m WHERE m.chapter_id = c.chapter_id) AS total_members,"
			+ " CASE WHEN EXISTS (SELECT 1 FROM chapter_members m WHERE m.chapter_id = c.chapter_id AND m.user_id = ?)"
			+ " THEN '1' ELSE '0' END AS join_status, c.chapter_image FROM chapters c";

	static void register(StandInServer server) throws Exception {
		Db db = server.db;
		db.execute("CREATE TABLE messages (message_id INT AUTO_INCREMENT PRIMARY KEY, kind VARCHAR DEFAULT 'message',"
				+ " from_id INT, to_id INT, message VARCHAR DEFAULT '', image VARCHAR DEFAULT '', is_read VARCHAR DEFAULT '0',"
				+ " created TIMESTAMP DEFAULT CURRENT_TIMESTAMP)");
		db.execute("CREATE TABLE message_blocks (from_id INT, block_id INT)");
		db.execute("ALTER TABLE communities ADD COLUMN IF NOT EXISTS topic_id VARCHAR DEFAULT ''");
		db.execute("ALTER TABLE communities ADD COLUMN IF NOT EXISTS community_image VARCHAR DEFAULT ''");
		db.execute("ALTER TABLE communities ADD COLUMN IF NOT EXISTS short_description VARCHAR DEFAULT ''");
		db.execute("CREATE TABLE chapters (chapter_id INT AUTO_INCREMENT PRIMARY KEY, title VARCHAR, description VARCHAR DEFAULT '',"
				+ " countries VARCHAR DEFAULT '', states VARCHAR DEFAULT '', cities VARCHAR DEFAULT '', chapter_image VARCHAR DEFAULT '')");
		db.execute("CREATE TABLE chapter_members (chapter_id INT, user_id INT)");
		db.execute("CREATE TABLE chapter_bearers (chapter_id INT, user_id INT)");
		db.seed("messages.json");

		// The conversations of a user, the latest first, each with its last message and unread count.
		server.on("messageinbox.php", request -> {
			int me = request.getInt("user_id", 0);
			JSONArray inbox = new JSONArray();
			for (JSONObject row : db.query("SELECT CASE WHEN from_id = ? THEN to_id ELSE from_id END AS other,"
					+ " MAX(message_id) AS last_id, COUNT(*) AS total,"
					+ " SUM(CASE WHEN to_id = ? AND is_read = '0' THEN 1 ELSE 0 END) AS unread"
					+ " FROM messages WHERE kind = 'message' AND (from_id = ? OR to_id = ?) GROUP BY other ORDER BY last_id DESC",
					me, me, me, me)) {
				JSONObject last = db.one("SELECT m.message, m.image, FORMATDATETIME(m.created, 'dd MMM yyyy') AS date, "
						+ NAME + " AS username, u.pic FROM messages m JOIN users u ON u.user_id = ? WHERE m.message_id = ?",
						row.getInt("other"), row.getInt("last_id"));
				if (last == null) {
					continue;
				}
				String message = last.getString("message");
				inbox.put(new JSONObject().put("alumni_id", row.getString("other")).put("username", last.getString("username"))
						.put("message", message.isEmpty() && !last.getString("image").isEmpty() ? "Photo" : message)
						.put("pic", last.getString("pic")).put("date", last.getString("date"))
						.put("unread", row.getString("unread")).put("total", row.getString("total")));
			}
			return StandInServer.ok(new JSONObject().put("inbox", inbox));
		});

		// A conversation: opening it reads the other's messages; later pages are older messages.
		server.on("messagechatlist.php", request -> chat(db, request, "message", 0, true));
		server.on("loadinbox.php", request -> chat(db, request, "message", request.getInt("page_id", 1), false));
		server.on("contactchatlist.php", request -> chat(db, request, "enquiry", 0, true));
		server.on("loadcontact.php", request -> chat(db, request, "enquiry", request.getInt("page_id", 1), false));

		server.on("sendmessage.php", request -> send(db, request, "message"));
		server.on("sendenquiry.php", request -> send(db, request, "enquiry"));

		// Photos with one caption each, one message a photo; the pictures are kept under Utils' message image path.
		server.on("sendmessagewithimage.php", request -> {
			int me = request.getInt("user_id", 0);
			int other = request.getInt("alumni_id", 0);
			String refused = refused(db, me, other);
			if (refused != null) {
				return StandInServer.fail(refused);
			}
			List<byte[]> images = request.fileLists.get("files[]");
			if (images == null) {
				return StandInServer.fail("Please choose an image");
			}
			List<String> captions = request.lists.getOrDefault("message[]", new ArrayList<>());
			long id = 0;
			for (int i = 0; i < images.size(); i++) {
				id = db.insert("INSERT INTO messages (from_id, to_id, message) VALUES (?, ?, ?)", me, other,
						i < captions.size() ? captions.get(i) : "");
				String name = "msg_" + id + "_" + System.nanoTime() + ".jpg";
				db.saveFile(name, images.get(i));
				db.update("UPDATE messages SET image = ? WHERE message_id = ?", name, id);
			}
			JSONObject sent = db.one("SELECT FORMATDATETIME(created, 'hh:mm a') AS time, FORMATDATETIME(created, 'dd-MM-yyyy') AS date"
					+ " FROM messages WHERE message_id = ?", id);
			return new JSONObject().put("status", "OK").put("message_id", String.valueOf(id))
					.put("time", sent.getString("time")).put("date", sent.getString("date"));
		});

		server.on("blockmessage.php", request -> {
			int me = request.getInt("from_id", 0);
			int other = request.getInt("block_id", 0);
			if (db.one("SELECT from_id FROM message_blocks WHERE from_id = ? AND block_id = ?", me, other) != null) {
				return StandInServer.fail("You have already blocked this alumni");
			}
			db.insert("INSERT INTO message_blocks (from_id, block_id) VALUES (?, ?)", me, other);
			return StandInServer.ok(new JSONObject()).put("message", "Alumni blocked");
		});

		server.on("unblockmessage.php", request -> {
			if (db.update("DELETE FROM message_blocks WHERE from_id = ? AND block_id = ?",
					request.getInt("from_id", 0), request.getInt("block_id", 0)) == 0) {
				return StandInServer.fail("This alumni is not blocked");
			}
			return StandInServer.ok(new JSONObject()).put("message", "Alumni unblocked");
		});

		// Forums: communities, all or of one topic, a page at a time; joining, leaving, search.
		server.on("communitylist.php", request -> communities(db, request, 0, true));
		server.on("loadcommunitylist.php", request -> communities(db, request, request.getInt("page_id", 1), false));

		server.on("joincommunity.php", request -> {
			int me = request.getInt("user_id", 0);
			int community = request.getInt("community_id", 0);
			if (db.one("SELECT community_id FROM communities WHERE community_id = ?", community) == null) {
				return StandInServer.fail("Community not found");
			}
			if (db.one("SELECT user_id FROM community_members WHERE community_id = ? AND user_id = ?", community, me) != null) {
				return StandInServer.fail("You are already a member of this community");
			}
			db.insert("INSERT INTO community_members (community_id, user_id) VALUES (?, ?)", community, me);
			return StandInServer.ok(new JSONObject()).put("message", "You have joined the community");
		});

		server.on("exitcommunity.php", request -> {
			if (db.update("DELETE FROM community_members WHERE community_id = ? AND user_id = ?",
					request.getInt("community_id", 0), request.getInt("user_id", 0)) == 0) {
				return StandInServer.fail("You are not a member of this community");
			}
			return StandInServer.ok(new JSONObject()).put("message", "You have left the community");
		});

		server.on("communitysearch.php", request -> {
			String keyword = request.get("keyword").trim().toLowerCase();
			if (keyword.isEmpty()) {
				return StandInServer.fail("Please enter keyword");
			}
			List<JSONObject> rows = db.query(COMMUNITY_ROW + " WHERE LOWER(c.title) LIKE ? OR LOWER(c.short_description) LIKE ?"
					+ " ORDER BY c.community_id", request.getInt("user_id", 0), "%" + keyword + "%", "%" + keyword + "%");
			return StandInServer.ok(new JSONObject().put("community", Db.array(rows)));
		});

		// Chapters: the list a page at a time, search, details, joining and leaving, members, bearers.
		server.on("chapterlist.php", request -> chapters(db, request, 0, true));
		server.on("loadchapterlist.php", request -> chapters(db, request, request.getInt("page_id", 1), false));

		server.on("chaptersearch.php", request -> {
			String keyword = request.get("keyword").trim().toLowerCase();
			if (keyword.isEmpty()) {
				return StandInServer.fail("Please enter keyword");
			}
			List<JSONObject> rows = db.query(CHAPTER_ROW + " WHERE LOWER(c.title) LIKE ? OR LOWER(c.cities) LIKE ?"
					+ " OR LOWER(c.countries) LIKE ? ORDER BY c.chapter_id", request.getInt("user_id", 0),
					"%" + keyword + "%", "%" + keyword + "%", "%" + keyword + "%");
			return StandInServer.ok(new JSONObject().put("chapter", Db.array(rows)));
		});

		server.on("chapterdetails.php", request -> {
			List<JSONObject> rows = db.query("SELECT d.*, c.description, c.states, c.cities, c.countries FROM (" + CHAPTER_ROW
					+ " WHERE c.chapter_id = ?) d JOIN chapters c ON c.chapter_id = d.id",
					request.getInt("user_id", 0), request.getInt("chapter_id", 0));
			if (rows.isEmpty()) {
				return StandInServer.fail("Chapter not found");
			}
			return StandInServer.ok(new JSONObject().put("details", Db.array(rows)));
		});

		server.on("joinchapter.php", request -> {
			int me = request.getInt("user_id", 0);
			int chapter = request.getInt("chapter_id", 0);
			if (db.one("SELECT chapter_id FROM chapters WHERE chapter_id = ?", chapter) == null) {
				return StandInServer.fail("Chapter not found");
			}
			if (db.one("SELECT user_id FROM chapter_members WHERE chapter_id = ? AND user_id = ?", chapter, me) != null) {
				return StandInServer.fail("You are already a member of this chapter");
			}
			db.insert("INSERT INTO chapter_members (chapter_id, user_id) VALUES (?, ?)", chapter, me);
			return StandInServer.ok(new JSONObject()).put("message", "You have joined the chapter");
		});

		server.on("exitchapter.php", request -> {
			if (db.update("DELETE FROM chapter_members WHERE chapter_id = ? AND user_id = ?",
					request.getInt("chapter_id", 0), request.getInt("user_id", 0)) == 0) {
				return StandInServer.fail("You are not a member of this chapter");
			}
			return StandInServer.ok(new JSONObject()).put("message", "You have left the chapter");
		});

		String members = "u.user_id IN (SELECT user_id FROM chapter_members WHERE chapter_id = ?)";
		server.on("chaptermembers.php", request -> {
			List<Object> values = List.of(request.getInt("chapter_id", 0));
			return StandInServer.ok(new JSONObject()
					.put("count", String.valueOf(db.count("SELECT COUNT(*) FROM users u WHERE " + members, values.toArray())))
					.put("members", DirectoryHandler.rows(db, members, values, 0)));
		});
		server.on("loadchaptermembers.php", request -> StandInServer.ok(new JSONObject().put("directory",
				DirectoryHandler.rows(db, members, List.of(request.getInt("chapter_id", 0)), request.getInt("page_id", 1)))));

		server.on("chapterbearers.php", request -> StandInServer.ok(new JSONObject().put("bearers", Db.array(db.query(
				ProfileHandler.ALUMNI_ROW + " JOIN chapter_bearers b ON b.user_id = u.user_id WHERE b.chapter_id = ?"
						+ " ORDER BY LOWER(" + NAME + ")", request.getInt("chapter_id", 0))))));
	}

	/** Why user me may not write to other (either blocked the other), or null. */
	static String refused(Db db, int me, int other) throws Exception {
		if (db.one("SELECT user_id FROM users WHERE user_id = ?", other) == null) {
			return "Alumni not found";
		}
		if (db.one("SELECT from_id FROM message_blocks WHERE (from_id = ? AND block_id = ?) OR (from_id = ? AND block_id = ?)",
				me, other, other, me) != null) {
			return "You can't message this Alumni";
		}
		return null;
	}

	static JSONObject send(Db db, Request request, String kind) throws Exception {
		int me = request.getInt("user_id", 0);
		int other = request.getInt("alumni_id", 0);
		String refused = refused(db, me, other);
		if (refused != null) {
			return StandInServer.fail(refused);
		}
		if (request.get("message").trim().isEmpty()) {
			return StandInServer.fail("Please enter a message");
		}
		long id = db.insert("INSERT INTO messages (kind, from_id, to_id, message) VALUES (?, ?, ?, ?)", kind, me, other,
				request.get("message"));
		JSONObject sent = db.one("SELECT FORMATDATETIME(created, 'dd MMM yyyy hh:mm a') AS time FROM messages WHERE message_id = ?", id);
		return StandInServer.ok(new JSONObject().put("message_id", String.valueOf(id)).put("time", sent.getString("time")));
	}

	/**
	 * One page of the conversation between user_id and alumni_id, newest first, with who blocked
	 * whom; the first page marks the other's messages read and gives the conversation's size.
	 */
	static JSONObject chat(Db db, Request request, String kind, int page, boolean first) throws Exception {
		int me = request.getInt("user_id", 0);
		int other = request.getInt("alumni_id", 0);
		String pair = " WHERE kind = ? AND ((from_id = ? AND to_id = ?) OR (from_id = ? AND to_id = ?))";
		if (first) {
			db.update("UPDATE messages SET is_read = '1' WHERE kind = ? AND from_id = ? AND to_id = ?", kind, other, me);
		}
		JSONObject block = db.one("SELECT from_id, block_id FROM message_blocks WHERE (from_id = ? AND block_id = ?)"
				+ " OR (from_id = ? AND block_id = ?)", me, other, other, me);
		JSONObject results = new JSONObject()
				.put("block", block == null ? "no" : "yes")
				.put("blocked_by", block == null ? "" : block.getString("from_id"))
				.put("blocked_user", block == null ? "" : block.getString("block_id"))
				.put("chats", Db.array(db.query("SELECT from_id AS u_id, message, image,"
						+ " FORMATDATETIME(created, 'dd MMM yyyy hh:mm a') AS time FROM messages" + pair
						+ " ORDER BY message_id DESC LIMIT ? OFFSET ?", kind, me, other, other, me, CHAT_PAGE, page * CHAT_PAGE)));
		if (first) {
			results.put("total_count", String.valueOf(db.count("SELECT COUNT(*) FROM messages" + pair, kind, me, other, other, me)));
		}
		return StandInServer.ok(results);
	}

	static JSONObject communities(Db db, Request request, int page, boolean counts) throws Exception {
		String topic = request.get("topic_id");
		String where = " WHERE ? = '' OR c.topic_id = ?";
		JSONObject results = new JSONObject().put("community", Db.array(db.query(COMMUNITY_ROW + where
				+ " ORDER BY c.community_id LIMIT ? OFFSET ?", request.getInt("user_id", 0), topic, topic, LIST_PAGE, page * LIST_PAGE)));
		if (counts) {
			results.put("count", String.valueOf(db.count("SELECT COUNT(*) FROM communities c" + where, topic, topic)));
		}
		return StandInServer.ok(results);
	}

	static JSONObject chapters(Db db, Request request, int page, boolean counts) throws Exception {
		JSONObject results = new JSONObject().put("chapters", Db.array(db.query(CHAPTER_ROW
				+ " ORDER BY c.chapter_id LIMIT ? OFFSET ?", request.getInt("user_id", 0), LIST_PAGE, page * LIST_PAGE)));
		if (counts) {
			results.put("count", String.valueOf(db.count("SELECT COUNT(*) FROM chapters")));
		}
		return StandInServer.ok(results);
	}
}
