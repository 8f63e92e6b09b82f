package com.ixnerex.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The stand-in's endpoints for the feed ("Chatter"): posts with their photos and link previews,
 * topics and communities to file them under, the public, batch and house feeds, likes, comments
 * with replies, liked users and reports. Topics and communities come from seed/feeds.json;
 * everything else is what users send. A user's batch is the year, the house the degree (the app's
 * house picker, HouseList, lists the degrees).
 */
class FeedsHandler {

	/** Rows per feed page and per page of replies, as the app pages them. */
	static final int FEED_PAGE = 6;
	static final int REPLY_PAGE = 5;

	static final String DATE = "FORMATDATETIME(%s, 'dd MMM yyyy hh:mm a')";

	static void register(StandInServer server) throws Exception {
		Db db = server.db;
		db.execute("CREATE TABLE community_topics (id INT AUTO_INCREMENT PRIMARY KEY, title VARCHAR, topic_icon VARCHAR,"
				+ " topic_list_icon VARCHAR)");
		db.execute("CREATE TABLE communities (community_id INT AUTO_INCREMENT PRIMARY KEY, title VARCHAR)");
		db.execute("CREATE TABLE community_members (community_id INT, user_id INT)");
		db.execute("CREATE TABLE posts (id INT AUTO_INCREMENT PRIMARY KEY, user_id INT, post_title VARCHAR DEFAULT '',"
				+ " post_content VARCHAR DEFAULT '', community_id VARCHAR DEFAULT '', topic_id VARCHAR DEFAULT '',"
				+ " share_type VARCHAR DEFAULT '1', has_link VARCHAR DEFAULT '0', link_title VARCHAR DEFAULT '',"
				+ " link_sitename VARCHAR DEFAULT '', link_type VARCHAR DEFAULT '', link_url VARCHAR DEFAULT '',"
				+ " link_image VARCHAR DEFAULT '', link_description VARCHAR DEFAULT '', created TIMESTAMP DEFAULT CURRENT_TIMESTAMP)");
		db.execute("CREATE TABLE post_images (id INT AUTO_INCREMENT PRIMARY KEY, post_id INT DEFAULT 0, user_id INT,"
				+ " image_name VARCHAR)");
		db.execute("CREATE TABLE likes (user_id INT, item_type VARCHAR, item_id INT)");
		db.execute("CREATE TABLE comments (comment_id INT AUTO_INCREMENT PRIMARY KEY, item_type VARCHAR, item_id INT,"
				+ " user_id INT, comment VARCHAR, comment_image VARCHAR DEFAULT '', created TIMESTAMP DEFAULT CURRENT_TIMESTAMP)");
		db.execute("CREATE TABLE reports (id INT AUTO_INCREMENT PRIMARY KEY, user_id INT, item_type VARCHAR, item_id VARCHAR,"
				+ " report_type VARCHAR, reasons VARCHAR, created TIMESTAMP DEFAULT CURRENT_TIMESTAMP)");
		db.seed("feeds.json");

		server.on("communitytopics.php", request -> {
			List<JSONObject> topics = db.query("SELECT id, title, topic_icon, topic_list_icon FROM community_topics ORDER BY id");
			return StandInServer.ok(new JSONObject().put("community", Db.array(topics)));
		});

		server.on("subscribedcommunities.php", request -> {
			List<JSONObject> communities = db.query("SELECT c.community_id, c.title FROM communities c JOIN community_members m"
					+ " ON m.community_id = c.community_id WHERE m.user_id = ? ORDER BY c.title", request.getInt("user_id", 0));
			return StandInServer.ok(new JSONObject().put("community", Db.array(communities)));
		});

		// The public feed: first page with the count of all matching posts, then the later pages.
		server.on("communityfeeds.php", request -> feed(db, request, "1", 0, true));
		server.on("loadcommunityfeeds.php", request -> feed(db, request, "1", request.getInt("page_id", 1), false));
		server.on("batchfeeds.php", request -> feed(db, request, "2", 0, true));
		server.on("loadbatchfeeds.php", request -> feed(db, request, "2", request.getInt("page_id", 1), false));
		server.on("housefeeds.php", request -> feed(db, request, "3", 0, true));
		server.on("loadhousefeeds.php", request -> feed(db, request, "3", request.getInt("page_id", 1), false));

		// A photo is sent before its post exists: it is kept with post_id 0 until a post takes it.
		server.on("addchatterimage.php", request -> {
			byte[] image = request.files.get("image");
			if (image == null) {
				return StandInServer.fail("Please choose an image");
			}
			long id = db.insert("INSERT INTO post_images (user_id, image_name) VALUES (?, ?)", request.getInt("user_id", 0), "");
			String name = "post_" + id + "_" + System.nanoTime() + ".jpg";
			db.saveFile(name, image);
			db.update("UPDATE post_images SET image_name = ? WHERE id = ?", name, id);
			return new JSONObject().put("status", "OK").put("image_id", String.valueOf(id)).put("message", "Image uploaded");
		});

		server.on("editchatterimage.php", request -> {
			byte[] image = request.files.get("image");
			int imageId = request.getInt("image_id", 0);
			if (image == null || db.one("SELECT id FROM post_images WHERE id = ? AND user_id = ?", imageId,
					request.getInt("user_id", 0)) == null) {
				return StandInServer.fail("Image not found");
			}
			String name = "post_" + imageId + "_" + System.nanoTime() + ".jpg";
			db.saveFile(name, image);
			db.update("UPDATE post_images SET image_name = ? WHERE id = ?", name, imageId);
			return new JSONObject().put("status", "OK").put("image_id", String.valueOf(imageId)).put("message", "Image updated");
		});

		server.on("addpost.php", request -> {
			if (request.get("post_title").trim().isEmpty() && request.get("post_content").trim().isEmpty()
					&& request.get("image_ids").isEmpty() && !request.get("has_link").equals("1")) {
				return StandInServer.fail("Please write something to post");
			}
			long id = db.insert("INSERT INTO posts (user_id, post_title, post_content, community_id, topic_id, share_type,"
							+ " has_link, link_title, link_sitename, link_type, link_url, link_image, link_description)"
							+ " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", request.getInt("user_id", 0),
					request.get("post_title"), request.get("post_content"), request.get("community_id"), request.get("topic_id"),
					request.get("share_type").isEmpty() ? "1" : request.get("share_type"), request.get("has_link").equals("1") ? "1" : "0",
					request.get("link_title"), request.get("link_sitename"), request.get("link_type"), request.get("link_url"),
					request.get("link_image"), request.get("link_description"));
			attachImages(db, id, request);
			return StandInServer.ok(new JSONObject().put("post_id", String.valueOf(id))).put("message", "Posted successfully");
		});

		server.on("editpost.php", request -> {
			int postId = request.getInt("post_id", 0);
			int userId = request.getInt("user_id", 0);
			if (db.one("SELECT id FROM posts WHERE id = ? AND user_id = ?", postId, userId) == null) {
				return StandInServer.fail("You can edit only your own post");
			}
			db.update("UPDATE posts SET post_title = ?, post_content = ?, community_id = ?, topic_id = ?, has_link = ?,"
							+ " link_title = ?, link_sitename = ?, link_type = ?, link_url = ?, link_image = ?, link_description = ?"
							+ " WHERE id = ?", request.get("post_title"), request.get("post_content"), request.get("community_id"),
					request.get("topic_id"), request.get("has_link").equals("1") ? "1" : "0", request.get("link_title"),
					request.get("link_sitename"), request.get("link_type"), request.get("link_url"), request.get("link_image"),
					request.get("link_description"), postId);
			db.update("UPDATE post_images SET post_id = -1 WHERE post_id = ?", postId);
			attachImages(db, postId, request);
			db.update("DELETE FROM post_images WHERE post_id = -1");
			return StandInServer.ok(new JSONObject()).put("message", "Post updated successfully");
		});

		server.on("deletepost.php", request -> {
			int postId = request.getInt("post_id", 0);
			if (db.update("DELETE FROM posts WHERE id = ? AND user_id = ?", postId, request.getInt("user_id", 0)) == 0) {
				return StandInServer.fail("You can delete only your own post");
			}
			db.update("DELETE FROM post_images WHERE post_id = ?", postId);
			db.update("DELETE FROM likes WHERE item_type = 'post' AND item_id = ?", postId);
			return new JSONObject().put("status", "OK").put("message", "Post deleted successfully");
		});

		// A post with its photos and its comments, for the post details screen and the post editor.
		server.on("postdetails.php", request -> {
			int userId = request.getInt("user_id", 0);
			JSONObject post = db.one("SELECT * FROM posts WHERE id = ?", request.getInt("post_id", 0));
			if (post == null) {
				return StandInServer.fail("This post is no longer available");
			}
			return StandInServer.ok(new JSONObject().put("details", post(db, post, userId))
					.put("comments", comments(db, "post", post.getInt("id"), userId, 0, Integer.MAX_VALUE)));
		});

		// Posts with their photos, each photo with its own likes and comments (details is a list).
		server.on("communitypostimagelist.php", request -> {
			int userId = request.getInt("user_id", 0);
			JSONObject post = db.one("SELECT * FROM posts WHERE id = ?", request.getInt("post_id", 0));
			if (post == null) {
				return StandInServer.fail("This post is no longer available");
			}
			return StandInServer.ok(new JSONObject().put("details", new JSONArray().put(post(db, post, userId))));
		});

		server.on("postimagedetails.php", request -> {
			int userId = request.getInt("user_id", 0);
			JSONObject image = db.one("SELECT id, image_name FROM post_images WHERE id = ?", request.getInt("image_id", 0));
			if (image == null) {
				return StandInServer.fail("This photo is no longer available");
			}
			counts(db, image, "postimage", userId);
			return StandInServer.ok(new JSONObject().put("details", image)
					.put("comments", comments(db, "postimage", image.getInt("id"), userId, 0, Integer.MAX_VALUE)));
		});

		server.on("likeitem.php", request -> {
			int userId = request.getInt("user_id", 0);
			int itemId = request.getInt("item_id", 0);
			String type = request.get("item_type");
			if (userId == 0 || type.isEmpty()) {
				return StandInServer.fail("Please login to like");
			}
			if (db.update("DELETE FROM likes WHERE user_id = ? AND item_type = ? AND item_id = ?", userId, type, itemId) == 0) {
				db.update("INSERT INTO likes (user_id, item_type, item_id) VALUES (?, ?, ?)", userId, type, itemId);
				notifyOwner(db, type, itemId, userId, "liked");
				return new JSONObject().put("status", "OK").put("message", "Liked");
			}
			return new JSONObject().put("status", "OK").put("message", "Unliked");
		});

		server.on("likedusers.php", request -> {
			List<JSONObject> users = db.query("SELECT u.user_id AS p_id, CONCAT(u.fname, ' ', u.lname) AS name,"
					+ " CONCAT(u.year, ' - ', u.degree) AS education, u.location, u.pic, u.approval AS app_status,"
					+ " u.course AS work, u.mobile_verify AS u_status, u.mobile, u.country_code, '1' AS call_option"
					+ " FROM likes l JOIN users u ON u.user_id = l.user_id WHERE l.item_type = ? AND l.item_id = ? ORDER BY u.fname",
					request.get("type"), request.getInt("item_id", 0));
			return StandInServer.ok(new JSONObject().put("users", Db.array(users)));
		});

		// A comment or a reply (item_type "reply" on its parent comment), with an optional photo.
		server.on("postcommentwithimg.php", request -> {
			String comment = request.get("comment");
			byte[] image = request.files.get("image");
			if (comment.trim().isEmpty() && image == null) {
				return StandInServer.fail("Please Enter Comment");
			}
			long id = db.insert("INSERT INTO comments (item_type, item_id, user_id, comment) VALUES (?, ?, ?, ?)",
					request.get("item_type"), request.getInt("item_id", 0), request.getInt("user_id", 0), comment);
			if (image != null) {
				String name = "comment_" + id + "_" + System.nanoTime() + ".jpg";
				db.saveFile(name, image);
				db.update("UPDATE comments SET comment_image = ? WHERE comment_id = ?", name, id);
			}
			notifyOwner(db, request.get("item_type"), request.getInt("item_id", 0), request.getInt("user_id", 0),
					request.get("item_type").equals("reply") ? "replied to" : "commented on");
			String message = request.get("item_type").equals("reply") ? "Replied successfully" : "Comment posted successfully";
			return StandInServer.ok(new JSONObject().put("comment_id", String.valueOf(id))).put("message", message);
		});

		server.on("editcommentwithimg.php", request -> {
			int commentId = request.getInt("comment_id", 0);
			if (db.update("UPDATE comments SET comment = ? WHERE comment_id = ? AND user_id = ?", request.get("comment"),
					commentId, request.getInt("user_id", 0)) == 0) {
				return StandInServer.fail("You can edit only your own comment");
			}
			byte[] image = request.files.get("image");
			if (image != null) {
				String name = "comment_" + commentId + "_" + System.nanoTime() + ".jpg";
				db.saveFile(name, image);
				db.update("UPDATE comments SET comment_image = ? WHERE comment_id = ?", name, commentId);
			} else if (request.get("removed_img").equals("1")) {
				db.update("UPDATE comments SET comment_image = '' WHERE comment_id = ?", commentId);
			}
			return StandInServer.ok(new JSONObject()).put("message", "Comment updated successfully");
		});

		server.on("editcomment.php", request -> {
			if (db.update("UPDATE comments SET comment = ? WHERE comment_id = ? AND user_id = ?", request.get("comment"),
					request.getInt("comment_id", 0), request.getInt("user_id", 0)) == 0) {
				return StandInServer.fail("You can edit only your own comment");
			}
			return StandInServer.ok(new JSONObject()).put("message", "Comment updated successfully");
		});

		server.on("deletecomment.php", request -> {
			int commentId = request.getInt("comment_id", 0);
			if (db.update("DELETE FROM comments WHERE comment_id = ? AND user_id = ?", commentId, request.getInt("user_id", 0)) == 0) {
				return StandInServer.fail("You can delete only your own comment");
			}
			db.update("DELETE FROM comments WHERE item_type = 'reply' AND item_id = ?", commentId);
			return new JSONObject().put("status", "OK").put("message", "Comment deleted successfully");
		});

		// A comment with the first page of its replies (comments is one object here).
		server.on("commentdetails.php", request -> {
			int userId = request.getInt("user_id", 0);
			List<JSONObject> parent = db.query(COMMENT + " WHERE c.comment_id = ?", request.getInt("comment_id", 0));
			if (parent.isEmpty()) {
				return StandInServer.fail("This comment is no longer available");
			}
			JSONObject comment = comment(db, parent.get(0), userId);
			return StandInServer.ok(new JSONObject().put("comments", comment)
					.put("replies", comments(db, "reply", comment.getInt("comment_id"), userId, 0, REPLY_PAGE)));
		});

		// The next page of replies (comments is a list here).
		server.on("loadmorereplies.php", request -> {
			int page = request.getInt("page_id", 1);
			return StandInServer.ok(new JSONObject().put("comments", comments(db, "reply", request.getInt("comment_id", 0),
					request.getInt("user_id", 0), page * REPLY_PAGE, REPLY_PAGE)));
		});

		server.on("reportpost.php", request -> report(db, request, "post", request.get("reported_id").isEmpty()
				? request.get("post_id") : request.get("reported_id")));
		server.on("spammedcomment.php", request -> report(db, request, "comment", request.get("comment_id").isEmpty()
				? request.get("reported_id") : request.get("comment_id")));
	}

	/**
	 * Tells the owner of a post, a post's photo or a comment (the one a reply answers) that userId
	 * did (liked, commented on, replied to) it; the notification opens that post, photo or comment.
	 */
	static void notifyOwner(Db db, String type, int itemId, int userId, String did) throws Exception {
		JSONObject item;
		String what, itemType = type, page = type;
		if (type.equals("post")) {
			item = db.one("SELECT user_id, post_content AS content FROM posts WHERE id = ?", itemId);
			what = "post";
		} else if (type.equals("postimage")) {
			item = db.one("SELECT i.user_id, COALESCE(p.post_content, '') AS content FROM post_images i"
					+ " LEFT JOIN posts p ON p.id = i.post_id WHERE i.id = ?", itemId);
			what = "photo";
		} else if (type.equals("reply")) {
			item = db.one("SELECT user_id, comment AS content FROM comments WHERE comment_id = ?", itemId);
			what = itemType = "comment";
			page = "commentdetails";
		} else {
			return;
		}
		if (item != null) {
			DashboardHandler.notify(db, item.getInt("user_id"), userId, did + " your " + what, item.getString("content"),
					itemType, page, String.valueOf(itemId));
		}
	}

	/** Gives the photos sent as image_ids (comma separated, in order) to the post. */
	static void attachImages(Db db, long postId, Request request) throws Exception {
		for (String imageId : request.get("image_ids").split(",")) {
			if (!imageId.trim().isEmpty()) {
				db.update("UPDATE post_images SET post_id = ? WHERE id = ? AND user_id = ?", postId,
						Integer.parseInt(imageId.trim()), request.getInt("user_id", 0));
			}
		}
	}

	/**
	 * One page of a feed: share type 1 is the public feed (filtered by topic, community or "mypost",
	 * sorted "latest" or "trend"), 2 the posts of the user's batch (year), 3 of the user's house (degree).
	 */
	static JSONObject feed(Db db, Request request, String shareType, int page, boolean withCount) throws Exception {
		int userId = request.getInt("user_id", 0);
		StringBuilder where = new StringBuilder(" FROM posts p JOIN users u ON u.user_id = p.user_id WHERE p.share_type = ?");
		List<Object> values = new ArrayList<>();
		values.add(shareType);
		if (shareType.equals("1")) {
			if (!request.get("topic_id").isEmpty()) {
				where.append(" AND p.topic_id = ?");
				values.add(request.get("topic_id"));
			}
			String community = request.get("community_id");
			if (community.equals("mypost")) {
				where.append(" AND p.user_id = ?");
				values.add(userId);
			} else if (!community.isEmpty()) {
				where.append(" AND p.community_id = ?");
				values.add(community);
			}
		} else if (shareType.equals("2")) {
			where.append(" AND u.year = (SELECT year FROM users WHERE user_id = ?)");
			values.add(userId);
		} else {
			where.append(" AND u.degree = (SELECT degree FROM users WHERE user_id = ?)");
			values.add(userId);
		}
		String order = request.get("type").equals("trend")
				? " ORDER BY (SELECT COUNT(*) FROM likes l WHERE l.item_type = 'post' AND l.item_id = p.id)"
				+ " + (SELECT COUNT(*) FROM comments c WHERE c.item_type = 'post' AND c.item_id = p.id) DESC, p.id DESC"
				: " ORDER BY p.created DESC, p.id DESC";
		List<Object> paged = new ArrayList<>(values);
		paged.add(FEED_PAGE);
		paged.add(page * FEED_PAGE);
		JSONArray feeds = new JSONArray();
		for (JSONObject post : db.query("SELECT p.*" + where + order + " LIMIT ? OFFSET ?", paged.toArray())) {
			feeds.put(post(db, post, userId));
		}
		JSONObject results = new JSONObject().put("public_feeds", feeds);
		if (withCount) {
			results.put("count", String.valueOf(db.count("SELECT COUNT(*)" + where, values.toArray())));
		}
		return StandInServer.ok(results);
	}

	/** A post row as the feed, details and photo screens read it. */
	static JSONObject post(Db db, JSONObject post, int userId) throws Exception {
		int id = post.getInt("id");
		JSONObject author = db.one("SELECT CONCAT(fname, ' ', lname) AS username, year, degree, pic FROM users WHERE user_id = ?",
				post.getInt("user_id"));
		JSONObject topic = post.getString("topic_id").isEmpty() ? null
				: db.one("SELECT topic_icon FROM community_topics WHERE CAST(id AS VARCHAR) = ?", post.getString("topic_id"));
		JSONObject community = post.getString("community_id").isEmpty() ? null
				: db.one("SELECT title FROM communities WHERE CAST(community_id AS VARCHAR) = ?", post.getString("community_id"));
		List<JSONObject> images = db.query("SELECT id, image_name FROM post_images WHERE post_id = ? ORDER BY id", id);
		for (JSONObject image : images) {
			counts(db, image, "postimage", userId);
		}
		JSONObject item = new JSONObject(post.toString());
		item.remove("created");
		item.put("feed_type", "post")
				.put("username", author == null ? "" : author.getString("username"))
				.put("year", author == null ? "" : author.getString("year"))
				.put("degree", author == null ? "" : author.getString("degree"))
				.put("pic", author == null ? "" : author.getString("pic"))
				.put("post_date", db.one("SELECT " + String.format(DATE, "created") + " AS d FROM posts WHERE id = ?", id).getString("d"))
				.put("post_image", images.isEmpty() ? "" : images.get(0).getString("image_name"))
				.put("community_name", community == null ? "" : community.getString("title"))
				.put("topic_feed_icon", topic == null ? "" : topic.getString("topic_icon"))
				.put("images", Db.array(images));
		counts(db, item, "post", userId);
		item.put("comment_count", String.valueOf(db.count("SELECT COUNT(*) FROM comments WHERE item_type = 'post' AND item_id = ?", id)));
		return item;
	}

	/** Adds like_count, like_status and (for photos) comment_count to an item. */
	static void counts(Db db, JSONObject item, String type, int userId) throws Exception {
		int id = item.getInt("id");
		item.put("like_count", String.valueOf(db.count("SELECT COUNT(*) FROM likes WHERE item_type = ? AND item_id = ?", type, id)));
		item.put("like_status", db.count("SELECT COUNT(*) FROM likes WHERE item_type = ? AND item_id = ? AND user_id = ?",
				type, id, userId) > 0 ? "1" : "0");
		item.put("comment_count", String.valueOf(db.count("SELECT COUNT(*) FROM comments WHERE item_type = ? AND item_id = ?",
				type, id)));
	}

	static final String COMMENT = "SELECT c.comment_id, c.item_type, c.item_id, c.user_id, c.comment AS comments, c.comment_image,"
			+ " " + String.format(DATE, "c.created") + " AS time, CONCAT(u.fname, ' ', u.lname) AS user_name, u.pic AS profile_pic"
			+ " FROM comments c JOIN users u ON u.user_id = c.user_id";

	/** Comments on an item (or replies to a comment), oldest first. */
	static JSONArray comments(Db db, String type, int itemId, int userId, int offset, int limit) throws Exception {
		JSONArray comments = new JSONArray();
		for (JSONObject row : db.query(COMMENT + " WHERE c.item_type = ? AND c.item_id = ? ORDER BY c.comment_id LIMIT ? OFFSET ?",
				type, itemId, limit, offset)) {
			comments.put(comment(db, row, userId));
		}
		return comments;
	}

	/** A comment as the comment lists read it: "delete" on one's own, "report" on others' not yet reported by the user. */
	static JSONObject comment(Db db, JSONObject row, int userId) throws Exception {
		int id = row.getInt("comment_id");
		String likeType = row.getString("item_type").equals("reply") ? "reply" : "comment";
		boolean reported = db.count("SELECT COUNT(*) FROM reports WHERE item_type = 'comment' AND item_id = ? AND user_id = ?",
				String.valueOf(id), userId) > 0;
		row.put("action", row.getInt("user_id") == userId ? "delete" : reported ? "na" : "report");
		row.put("like_count", String.valueOf(db.count("SELECT COUNT(*) FROM likes WHERE item_type = ? AND item_id = ?", likeType, id)));
		row.put("like_status", db.count("SELECT COUNT(*) FROM likes WHERE item_type = ? AND item_id = ? AND user_id = ?",
				likeType, id, userId) > 0 ? 1 : 0);
		row.put("reply_count", String.valueOf(db.count("SELECT COUNT(*) FROM comments WHERE item_type = 'reply' AND item_id = ?", id)));
		return row;
	}

	static JSONObject report(Db db, Request request, String type, String itemId) throws Exception {
		if (itemId.isEmpty()) {
			return StandInServer.fail("Nothing to report");
		}
		db.insert("INSERT INTO reports (user_id, item_type, item_id, report_type, reasons) VALUES (?, ?, ?, ?, ?)",
				request.getInt("user_id", 0), type, itemId, request.get("report_type"), request.get("reasons"));
		return StandInServer.ok(new JSONObject()).put("message", "Reported successfully");
	}
}
