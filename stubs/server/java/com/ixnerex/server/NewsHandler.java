package com.ixnerex.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The stand-in's endpoints for news (alumni news by chapter and college news, each article with
 * its views and comments), newsletters and the photo gallery. It owns the tables news (type "news"
 * or "cnews"), newsletters, albums and album_photos, all of them what staff enter elsewhere (seed
 * news.json). Likes and comments on news go to the feeds area's likes and comments tables
 * (item_type "news" / "cnews"), chapters are the messages area's.
 */
class NewsHandler {

	/** News and albums per page, as the app pages them (page_id 1 is the second page). */
	static final int PAGE = 10;
	/** Comments that come with an article; loadmorecomments.php pages on from there. */
	static final int COMMENT_PAGE = 5;

	/** One article as the lists and the article screen read it; the first value is the user asking. */
	static final String NEWS_ROW = "SELECT n.id, n.title, n.content, n.image, n.posted_by, n.share_content,"
			+ " CAST(n.view_count AS VARCHAR) AS view_count, COALESCE(c.title, '') AS chapter,"
			+ " FORMATDATETIME(n.created, 'dd MMM yyyy') AS date, FORMATDATETIME(n.created, 'hh:mm a') AS time,"
			+ " CAST((SELECT COUNT(*) FROM likes l WHERE l.item_type = n.type AND l.item_id = n.id) AS VARCHAR) AS like_count,"
			+ " CAST((SELECT COUNT(*) FROM comments m WHERE m.item_type = n.type AND m.item_id = n.id) AS VARCHAR) AS comment_count,"
			+ " CASE WHEN EXISTS (SELECT 1 FROM likes l WHERE l.item_type = n.type AND l.item_id = n.id AND l.user_id = ?)"
			+ " THEN '1' ELSE '0' END AS user_like"
			+ " FROM news n LEFT JOIN chapters c ON c.chapter_id = n.chapter_id";

	static final String ALBUM_ROW = "SELECT a.album_id, a.title, a.album_cover, a.type, a.created_by,"
			+ " FORMATDATETIME(a.created, 'dd MMM yyyy') AS posted_on,"
			+ " CAST((SELECT COUNT(*) FROM album_photos p WHERE p.album_id = a.album_id) AS VARCHAR) AS image_count"
			+ " FROM albums a";

	static void register(StandInServer server) throws Exception {
		Db db = server.db;
		db.execute("CREATE TABLE news (id INT AUTO_INCREMENT PRIMARY KEY, type VARCHAR DEFAULT 'news', chapter_id INT DEFAULT 0,"
				+ " title VARCHAR, content VARCHAR DEFAULT '', image VARCHAR DEFAULT '', posted_by VARCHAR DEFAULT '',"
				+ " share_content VARCHAR DEFAULT '', view_count INT DEFAULT 0, created TIMESTAMP DEFAULT CURRENT_TIMESTAMP)");
		db.execute("CREATE TABLE newsletters (n_id INT AUTO_INCREMENT PRIMARY KEY, title VARCHAR, month VARCHAR DEFAULT '',"
				+ " image VARCHAR DEFAULT '', page_count VARCHAR DEFAULT '0', description VARCHAR DEFAULT '', pdf VARCHAR,"
				+ " share_content VARCHAR DEFAULT '')");
		db.execute("CREATE TABLE albums (album_id INT AUTO_INCREMENT PRIMARY KEY, title VARCHAR, album_cover VARCHAR DEFAULT '',"
				+ " type VARCHAR DEFAULT '', created_by VARCHAR DEFAULT '', created TIMESTAMP DEFAULT CURRENT_TIMESTAMP)");
		db.execute("CREATE TABLE album_photos (id INT AUTO_INCREMENT PRIMARY KEY, album_id INT, image VARCHAR)");
		db.seed("news.json");

		// ---- news lists: the first page with the count of all, then the later pages ----

		server.on("alumninews.php", request -> news(db, request, "news", 0, true));
		server.on("loadalumninews.php", request -> news(db, request, "news", request.getInt("page_id", 1), false));
		server.on("collegenews.php", request -> news(db, request, "cnews", 0, true));
		server.on("loadcollegenews.php", request -> news(db, request, "cnews", request.getInt("page_id", 1), false));

		// ---- one article: counts the view, with the first comments (top level, outside results) ----

		server.on("readalumninews.php", request -> read(db, request, "news"));
		server.on("readcollegenews.php", request -> read(db, request, "cnews"));

		server.on("loadmorecomments.php", request -> {
			String type = request.get("type").isEmpty() ? "news" : request.get("type");
			return StandInServer.ok(new JSONObject().put("comments", FeedsHandler.comments(db, type,
					request.getInt("item_id", 0), request.getInt("user_id", 0),
					request.getInt("page_id", 1) * COMMENT_PAGE, COMMENT_PAGE)));
		});

		// ---- newsletters ----

		server.on("newsletters.php", request -> StandInServer.ok(new JSONObject().put("newsletter",
				Db.array(db.query("SELECT CAST(n_id AS VARCHAR) AS n_id, title, month, image, page_count, description, pdf,"
						+ " share_content FROM newsletters ORDER BY n_id")))));

		// ---- gallery ----

		server.on("imagegallery.php", request -> albums(db, 0, true));
		server.on("loadimagegallery.php", request -> albums(db, request.getInt("page_id", 1), false));

		server.on("albumphotos.php", request -> {
			int albumId = request.getInt("album_id", 0);
			if (db.one("SELECT album_id FROM albums WHERE album_id = ?", albumId) == null) {
				return StandInServer.fail("This album is no longer available");
			}
			return StandInServer.ok(new JSONObject().put("photos",
					Db.array(db.query("SELECT image FROM album_photos WHERE album_id = ? ORDER BY id", albumId))));
		});
	}

	/** A page of alumni news (filtered by chapter_id when given) or college news, newest first. */
	static JSONObject news(Db db, Request request, String type, int page, boolean withCount) throws Exception {
		String where = " WHERE n.type = ?";
		List<Object> values = new ArrayList<>();
		values.add(type);
		if (type.equals("news") && !request.get("chapter_id").isEmpty()) {
			where += " AND CAST(n.chapter_id AS VARCHAR) = ?";
			values.add(request.get("chapter_id"));
		}
		List<Object> paged = new ArrayList<>();
		paged.add(request.getInt("user_id", 0));
		paged.addAll(values);
		paged.add(PAGE);
		paged.add(page * PAGE);
		JSONArray rows = Db.array(db.query(NEWS_ROW + where + " ORDER BY n.created DESC, n.id DESC LIMIT ? OFFSET ?",
				paged.toArray()));
		JSONObject results = new JSONObject().put(type.equals("news") ? "alumni_news" : "college_news", rows);
		if (withCount) {
			results.put("count", String.valueOf(db.count("SELECT COUNT(*) FROM news n" + where, values.toArray())));
		}
		return StandInServer.ok(results);
	}

	static JSONObject read(Db db, Request request, String type) throws Exception {
		int userId = request.getInt("user_id", 0);
		int newsId = request.getInt("news_id", 0);
		if (db.update("UPDATE news SET view_count = view_count + 1 WHERE id = ? AND type = ?", newsId, type) == 0) {
			return StandInServer.fail("This news is no longer available");
		}
		JSONObject article = db.one(NEWS_ROW + " WHERE n.id = ?", userId, newsId);
		return StandInServer.ok(new JSONObject().put("news", new JSONArray().put(article)))
				.put("comments", FeedsHandler.comments(db, type, newsId, userId, 0, COMMENT_PAGE));
	}

	static JSONObject albums(Db db, int page, boolean withCount) throws Exception {
		JSONObject results = new JSONObject().put("album_list", Db.array(db.query(ALBUM_ROW
				+ " ORDER BY a.created DESC, a.album_id DESC LIMIT ? OFFSET ?", PAGE, page * PAGE)));
		if (withCount) {
			results.put("count", String.valueOf(db.count("SELECT COUNT(*) FROM albums")));
		}
		return StandInServer.ok(results);
	}
}
