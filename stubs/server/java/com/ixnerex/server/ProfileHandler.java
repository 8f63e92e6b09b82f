/*
 * Registers profile endpoints on a StandInServer and answers them from a Db: register first adds
 * columns to users, creates the work, education, friend, profile-view, membership-card and lookup
 * tables, and loads seed/profile.json, and only then binds each endpoint name to a handler. It
 * should run once per Db, since most of these CREATE TABLE statements have no IF NOT EXISTS and
 * would fail on a second run. Handlers read parameters through Request.get and getInt, where
 * getInt defaults to 0, and answer with StandInServer.ok or fail. The static helpers build shared
 * answers: profile, work and education build the profile reply, classmates pages batch lists, and
 * done turns an update's changed-row count into success or refusal.
 */
package com.ixnerex.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * The stand-in's profile endpoints: my profile and another alumnus's, the academic, personal and
 * contact edits, education and work entries, friend requests from a profile, profile views and
 * classmates, profile pictures, reporting a user, the membership card, and the lookup lists the
 * profile pickers read. Countries, states, cities, degrees, courses and job domains come from
 * seed/profile.json, with a not yet activated alumnus and a few work and education entries.
 */
class ProfileHandler {

	/** Rows per page of the classmates lists, as ProfileViews pages them. */
	static final int CLASSMATE_PAGE = 8;

	/** The college whose "other education" EducationinfoCollege records. */
	static final String COLLEGE = "SREC";

	static final String VERIFIED = "CASE WHEN u.email_verify = 'OK' AND u.mobile_verify = 'OK' THEN 'verified' ELSE 'pending' END";

	/** One alumni row as the app's directory adapters read it. */
	static final String ALUMNI_ROW = "SELECT u.user_id AS p_id, CONCAT(u.fname, ' ', u.lname) AS name,"
			+ " CONCAT(u.year, ' - ', u.degree) AS education, u.location, u.pic, 'android' AS app_status,"
			+ " CASE WHEN u.role = '' THEN u.course ELSE u.role END AS work, " + VERIFIED + " AS u_status,"
			+ " u.mobile, u.country_code, u.mobile_visible AS call_option FROM users u";

	static void register(StandInServer server) throws Exception {
		Db db = server.db;
		for (String column : new String[]{"gender", "dob_day", "dob_month", "dob_year", "marital", "father_name", "address",
				"address_city", "address_pincode", "blood_group", "key_skills", "phone", "cover_pic", "special", "place_id",
				"cityurl", "company", "role", "profession", "employment_type"}) {
			db.execute("ALTER TABLE users ADD COLUMN IF NOT EXISTS " + column + " VARCHAR DEFAULT ''");
		}
		for (String column : new String[]{"mobile_visible", "email_visible", "phone_visible"}) {
			db.execute("ALTER TABLE users ADD COLUMN IF NOT EXISTS " + column + " VARCHAR DEFAULT '1'");
		}
		db.execute("CREATE TABLE work_info (work_id INT AUTO_INCREMENT PRIMARY KEY, user_id INT, company VARCHAR,"
				+ " position VARCHAR, domain VARCHAR DEFAULT '', country VARCHAR DEFAULT '', state VARCHAR DEFAULT '',"
				+ " city VARCHAR DEFAULT '', from_year VARCHAR DEFAULT '', to_year VARCHAR DEFAULT '', current_job VARCHAR DEFAULT '0')");
		// other = '1' marks the one further education at the college itself (EducationinfoCollege).
		db.execute("CREATE TABLE edu_info (edu_id INT AUTO_INCREMENT PRIMARY KEY, user_id INT, college VARCHAR,"
				+ " degree VARCHAR DEFAULT '', course VARCHAR DEFAULT '', special VARCHAR DEFAULT '', country VARCHAR DEFAULT '',"
				+ " state VARCHAR DEFAULT '', city VARCHAR DEFAULT '', from_year VARCHAR DEFAULT '', to_year VARCHAR DEFAULT '',"
				+ " roll_no VARCHAR DEFAULT '', other VARCHAR DEFAULT '0')");
		// A friend request from user_id to alumni_id; status '1' once accepted.
		db.execute("CREATE TABLE IF NOT EXISTS friends (request_id INT AUTO_INCREMENT PRIMARY KEY, user_id INT, alumni_id INT,"
				+ " status VARCHAR DEFAULT '0', created TIMESTAMP DEFAULT CURRENT_TIMESTAMP)");
		db.execute("CREATE TABLE profile_views (viewer_id INT, user_id INT, created TIMESTAMP DEFAULT CURRENT_TIMESTAMP)");
		db.execute("CREATE TABLE membership_cards (user_id INT PRIMARY KEY, fname VARCHAR, lname VARCHAR, year VARCHAR,"
				+ " roll_no VARCHAR, degree VARCHAR, course VARCHAR, gender VARCHAR, dob VARCHAR, marital VARCHAR,"
				+ " bloodgroup VARCHAR, email VARCHAR, mobile VARCHAR, oemail VARCHAR, oaddress VARCHAR, address VARCHAR,"
				+ " city VARCHAR, state VARCHAR, country VARCHAR, company VARCHAR, role VARCHAR, domain VARCHAR, wcity VARCHAR,"
				+ " wstate VARCHAR, wcountry VARCHAR, f_mon VARCHAR, f_year VARCHAR, card_image VARCHAR,"
				+ " created TIMESTAMP DEFAULT CURRENT_TIMESTAMP)");
		db.execute("CREATE TABLE countries (country_name VARCHAR, phonecode VARCHAR)");
		db.execute("CREATE TABLE states (country_name VARCHAR, state_name VARCHAR)");
		db.execute("CREATE TABLE cities (city_name VARCHAR)");
		db.execute("CREATE TABLE degrees (degree VARCHAR, token VARCHAR)");
		db.execute("CREATE TABLE courses (degree VARCHAR, branch VARCHAR, specialization VARCHAR DEFAULT '')");
		db.execute("CREATE TABLE job_domains (value VARCHAR, token VARCHAR)");
		db.seed("profile.json");

		// Lookup lists
		server.on("country.php", request -> StandInServer.ok(new JSONObject().put("country",
				Db.array(db.query("SELECT country_name, phonecode FROM countries ORDER BY country_name")))));
		server.on("state.php", request -> StandInServer.ok(new JSONObject().put("state", Db.array(db.query(
				"SELECT state_name FROM states WHERE ? = '' OR LOWER(country_name) = LOWER(?) ORDER BY state_name",
				request.get("country").trim(), request.get("country").trim())))));
		server.on("searchcity.php", request -> {
			JSONArray cities = new JSONArray();
			for (JSONObject city : db.query("SELECT city_name FROM cities WHERE LOWER(city_name) LIKE ? ORDER BY city_name",
					request.get("item").trim().toLowerCase() + "%")) {
				cities.put(new JSONObject().put(String.valueOf(cities.length() + 1), city.getString("city_name")));
			}
			return StandInServer.ok(new JSONObject().put("city", cities));
		});
		// The college's first batch graduated in 1985; people started work from then on.
		server.on("graduationyears.php", request -> years(1985));
		server.on("workyears.php", request -> years(1985));
		server.on("degreelist.php", request -> StandInServer.ok(new JSONObject().put("degree",
				Db.array(db.query("SELECT degree, token FROM degrees ORDER BY degree")))));
		server.on("courses.php", request -> StandInServer.ok(new JSONObject().put("courses",
				Db.array(db.query("SELECT degree, branch, specialization FROM courses ORDER BY degree, branch")))));
		server.on("jobdomains.php", request -> StandInServer.ok(new JSONObject().put("job_domains",
				Db.array(db.query("SELECT value, token FROM job_domains ORDER BY value")))));

		// My profile and another alumnus's
		server.on("myprofile.php", request -> {
			int userId = request.getInt("user_id", 0);
			JSONObject profile = profile(db, userId);
			if (profile == null) {
				return StandInServer.fail("There is no such user");
			}
			return StandInServer.ok(new JSONObject().put("profile", profile)
					.put("work", work(db, userId)).put("education", education(db, userId)));
		});

		server.on("userprofile.php", request -> {
			int userId = request.getInt("user_id", 0);
			int alumniId = request.getInt("alumni_id", 0);
			JSONObject profile = profile(db, alumniId);
			if (profile == null) {
				return StandInServer.fail("There is no such user");
			}
			if (userId != alumniId && userId != 0) {
				db.update("INSERT INTO profile_views (viewer_id, user_id) VALUES (?, ?)", userId, alumniId);
			}
			JSONObject friend = db.one("SELECT * FROM friends WHERE (user_id = ? AND alumni_id = ?) OR (user_id = ? AND alumni_id = ?)",
					userId, alumniId, alumniId, userId);
			boolean accepted = friend != null && friend.getString("status").equals("1");
			profile.put("friend_status", accepted ? "1" : "0")
					.put("accept_status", friend != null && !accepted && friend.getString("user_id").equals(String.valueOf(alumniId)) ? "1" : "0")
					.put("request_status", friend != null && !accepted && friend.getString("user_id").equals(String.valueOf(userId)) ? "1" : "0")
					.put("same_profile", userId == alumniId ? "1" : "0")
					.put("visible_email", profile.getString("email_visible"))
					.put("visible_mobile", profile.getString("mobile_visible"))
					.put("visible_phone", profile.getString("phone_visible"));
			return StandInServer.ok(new JSONObject().put("profile", profile)
					.put("work", work(db, alumniId)).put("education", education(db, alumniId)));
		});

		// Friend requests from a profile
		server.on("sendrequest.php", request -> {
			int userId = request.getInt("user_id", 0);
			int alumniId = request.getInt("alumni_id", 0);
			if (userId == alumniId || db.one("SELECT user_id FROM users WHERE user_id = ?", alumniId) == null) {
				return StandInServer.fail("Request not sent");
			}
			if (db.one("SELECT request_id FROM friends WHERE (user_id = ? AND alumni_id = ?) OR (user_id = ? AND alumni_id = ?)",
					userId, alumniId, alumniId, userId) != null) {
				return StandInServer.fail("Request already exists");
			}
			long id = db.insert("INSERT INTO friends (user_id, alumni_id) VALUES (?, ?)", userId, alumniId);
			DashboardHandler.notify(db, alumniId, userId, "sent you a friend request", "", "friendrequest", "friendrequest",
					String.valueOf(id));
			return StandInServer.ok(new JSONObject()).put("message", "Friend request sent");
		});
		server.on("cancelrequest.php", request -> done(db.update("DELETE FROM friends WHERE user_id = ? AND alumni_id = ? AND status = '0'",
				request.getInt("user_id", 0), request.getInt("alumni_id", 0)), "Friend request cancelled"));
		server.on("acceptrequest.php", request -> done(db.update("UPDATE friends SET status = '1' WHERE user_id = ? AND alumni_id = ? AND status = '0'",
				request.getInt("alumni_id", 0), request.getInt("user_id", 0)), "Friend request accepted"));
		server.on("unfriend.php", request -> {
			int userId = request.getInt("user_id", 0);
			int alumniId = request.getInt("alumni_id", 0);
			return done(db.update("DELETE FROM friends WHERE status = '1' AND ((user_id = ? AND alumni_id = ?) OR (user_id = ? AND alumni_id = ?))",
					userId, alumniId, alumniId, userId), "Unfriended");
		});

		server.on("reportuser.php", request -> FeedsHandler.report(db, request, "user", request.get("reported_id")));

		// Who viewed my profile, my active and inactive classmates
		server.on("profileviews.php", request -> StandInServer.ok(new JSONObject().put("users", Db.array(db.query(ALUMNI_ROW
				+ " JOIN (SELECT viewer_id, MAX(created) AS seen FROM profile_views WHERE user_id = ? GROUP BY viewer_id) v"
				+ " ON v.viewer_id = u.user_id ORDER BY v.seen DESC", request.getInt("user_id", 0))))));
		server.on("activeprofiles.php", request -> classmates(db, request, true));
		server.on("loadactiveprofiles.php", request -> classmates(db, request, true));
		server.on("inactiveprofiles.php", request -> classmates(db, request, false));

		// Profile picture
		server.on("uploadprofilepic.php", request -> {
			int userId = request.getInt("user_id", 0);
			byte[] image = request.files.get("image");
			if (image == null || db.one("SELECT user_id FROM users WHERE user_id = ?", userId) == null) {
				return StandInServer.fail("Please choose an image");
			}
			String name = "profile_" + userId + "_" + System.nanoTime() + ".jpg";
			db.saveFile(name, image);
			db.update("UPDATE users SET pic = ? WHERE user_id = ?", name, userId);
			return StandInServer.ok(new JSONObject().put("profile_pic", name)).put("message", "Profile picture updated successfully");
		});
		server.on("deleteprofilepic.php", request -> {
			if (db.update("UPDATE users SET pic = 'default_profile.png' WHERE user_id = ?", request.getInt("user_id", 0)) == 0) {
				return StandInServer.fail("There is no such user");
			}
			return StandInServer.ok(new JSONObject()).put("message", "Profile picture removed").put("image", "default_profile.png");
		});

		// Academic, personal and contact details
		server.on("editprofileinfo.php", request -> {
			JSONObject u = db.one("SELECT * FROM users WHERE user_id = ?", request.getInt("user_id", 0));
			if (u == null) {
				return StandInServer.fail("There is no such user");
			}
			JSONObject academic = new JSONObject().put("year", u.get("year")).put("roll_no", u.get("roll_no"))
					.put("degree", u.get("degree")).put("course", u.get("course")).put("special", u.get("special"));
			JSONObject personal = new JSONObject().put("fname", u.get("fname")).put("lname", u.get("lname"))
					.put("gender", u.get("gender")).put("day", u.get("dob_day")).put("month", u.get("dob_month"))
					.put("year", u.get("dob_year")).put("marital", u.get("marital")).put("country", u.get("country"))
					.put("city", u.get("city")).put("state", u.get("state")).put("father_name", u.get("father_name"))
					.put("address", u.get("address")).put("place_id", u.get("place_id")).put("location", u.get("location"))
					.put("latitude", u.get("latitude")).put("longitude", u.get("longitude")).put("cityurl", u.get("cityurl"))
					.put("address_city", u.get("address_city")).put("address_pincode", u.get("address_pincode"))
					.put("key_skills", u.get("key_skills")).put("blood_group", u.get("blood_group"));
			JSONObject contact = new JSONObject().put("mobile", u.get("mobile")).put("mobile_visible", u.get("mobile_visible"))
					.put("email", u.get("email")).put("email_visible", u.get("email_visible"))
					.put("phone", u.get("phone")).put("phone_visible", u.get("phone_visible"));
			return StandInServer.ok(new JSONObject().put("academic", academic).put("personal", personal).put("contact", contact));
		});
		server.on("updateacademic.php", request -> {
			String year = request.get("g_year");
			if (year.isEmpty() || request.get("degree").isEmpty() || request.get("course").isEmpty()) {
				return StandInServer.fail("Please fill the academic details");
			}
			int n = db.update("UPDATE users SET roll_no = ?, year = ?, degree = ?, course = ? WHERE user_id = ?", request.get("roll_no"),
					year, degree(db, request.get("degree")), request.get("course"), request.getInt("user_id", 0));
			if (request.params.containsKey("special")) {
				db.update("UPDATE users SET special = ? WHERE user_id = ?", request.get("special"), request.getInt("user_id", 0));
			}
			return done(n, "Academic information updated");
		});
		server.on("updatepersonal.php", request -> {
			if (request.get("fname").trim().isEmpty() || request.get("lname").trim().isEmpty()) {
				return StandInServer.fail("Please enter your name");
			}
			int userId = request.getInt("user_id", 0);
			int n = db.update("UPDATE users SET fname = ?, lname = ?, gender = ?, dob_day = ?, dob_month = ?, dob_year = ?, marital = ?,"
					+ " location = ?, city = ?, state = ?, country = ?, cityurl = ?, latitude = ?, longitude = ?, place_id = ?,"
					+ " address = ?, address_city = ?, address_pincode = ?, blood_group = ?, key_skills = ? WHERE user_id = ?",
					request.get("fname").trim(), request.get("lname").trim(), request.get("gender"), request.get("day"),
					request.get("month"), request.get("year"), request.get("marital"), request.get("location"),
					request.get("city").trim(), request.get("state").trim(), request.get("country").trim(), request.get("cityurl"),
					request.get("latitude"), request.get("longitude"), request.get("place_id"), request.get("address"),
					request.get("address_city"), request.get("address_pincode"), request.get("blood_group"),
					request.get("key_skills"), userId);
			if (request.params.containsKey("father_name")) {
				db.update("UPDATE users SET father_name = ? WHERE user_id = ?", request.get("father_name"), userId);
			}
			return done(n, "Personal information updated successfully");
		});
		server.on("updatecontact.php", request -> {
			int userId = request.getInt("user_id", 0);
			String mobile = request.get("mobile").trim();
			String email = request.get("email").trim();
			if (mobile.isEmpty() || email.isEmpty()) {
				return StandInServer.fail("Please enter the mobile number and email");
			}
			if (db.one("SELECT user_id FROM users WHERE user_id <> ? AND (mobile = ? OR LOWER(email) = LOWER(?))", userId, mobile, email) != null) {
				return StandInServer.fail("This mobile number or email is already registered");
			}
			return done(db.update("UPDATE users SET mobile = ?, email = ?, phone = ?, mobile_visible = ?, email_visible = ?,"
					+ " phone_visible = ? WHERE user_id = ?", mobile, email, request.get("phone").trim(), flag(request, "mobile_visible"),
					flag(request, "email_visible"), flag(request, "phone_visible"), userId), "Contact information updated successfully");
		});

		// Education: the further education at the college, and entries from other colleges
		server.on("othereducationdetails.php", request -> {
			JSONObject other = db.one("SELECT to_year AS year, roll_no, degree, course FROM edu_info WHERE user_id = ? AND other = '1'",
					request.getInt("user_id", 0));
			if (other == null) {
				return StandInServer.fail("No other education added yet");
			}
			return StandInServer.ok(new JSONObject().put("other", other));
		});
		server.on("updateothereducation.php", request -> {
			int userId = request.getInt("user_id", 0);
			if (request.get("year").isEmpty() || request.get("degree").isEmpty() || request.get("course").isEmpty()) {
				return StandInServer.fail("Please fill the education details");
			}
			String degree = degree(db, request.get("degree"));
			if (db.update("UPDATE edu_info SET roll_no = ?, to_year = ?, degree = ?, course = ? WHERE user_id = ? AND other = '1'",
					request.get("roll_no"), request.get("year"), degree, request.get("course"), userId) == 0) {
				db.insert("INSERT INTO edu_info (user_id, college, roll_no, to_year, degree, course, other) VALUES (?, ?, ?, ?, ?, ?, '1')",
						userId, COLLEGE, request.get("roll_no"), request.get("year"), degree, request.get("course"));
			}
			return StandInServer.ok(new JSONObject()).put("message", "Education information updated successfully");
		});
		server.on("addeduinfo.php", request -> {
			if (request.get("col_name").trim().isEmpty()) {
				return StandInServer.fail("Please enter the college name");
			}
			db.insert("INSERT INTO edu_info (user_id, college, degree, course, special, country, state, city, from_year, to_year)"
					+ " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", request.getInt("user_id", 0), request.get("col_name").trim(),
					request.get("degree"), request.get("course"), request.get("special"), request.get("country"), request.get("state"),
					request.get("city"), request.get("f_year"), request.get("t_year"));
			return StandInServer.ok(new JSONObject()).put("message", "Education information added successfully");
		});
		server.on("educationinformation.php", request -> {
			JSONObject education = db.one("SELECT college, country, city, degree, course, special, from_year, to_year FROM edu_info"
					+ " WHERE edu_id = ?", request.getInt("edu_id", 0));
			if (education == null) {
				return StandInServer.fail("There is no such education entry");
			}
			return StandInServer.ok(new JSONObject().put("education", education));
		});
		server.on("editeduinfo.php", request -> {
			if (request.get("col_name").trim().isEmpty()) {
				return StandInServer.fail("Please enter the college name");
			}
			return done(db.update("UPDATE edu_info SET college = ?, degree = ?, course = ?, special = ?, country = ?, state = ?, city = ?,"
					+ " from_year = ?, to_year = ? WHERE edu_id = ? AND user_id = ?", request.get("col_name").trim(), request.get("degree"),
					request.get("course"), request.get("special"), request.get("country"), request.get("state"), request.get("city"),
					request.get("f_year"), request.get("t_year"), request.getInt("item_id", 0), request.getInt("user_id", 0)),
					"Education information updated successfully");
		});
		server.on("deleteeduinfo.php", request -> done(db.update("DELETE FROM edu_info WHERE edu_id = ? AND user_id = ?",
				request.getInt("edu_id", 0), request.getInt("user_id", 0)), "Education information deleted successfully"));

		// Work entries
		server.on("addworkinfo.php", request -> {
			if (request.get("c_name").trim().isEmpty()) {
				return StandInServer.fail("Please enter the company name");
			}
			db.insert("INSERT INTO work_info (user_id, company, position, domain, country, state, city, from_year, to_year, current_job)"
					+ " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", request.getInt("user_id", 0), request.get("c_name").trim(),
					request.get("position").trim(), domainToken(db, request.get("domain")), request.get("country"), request.get("state"),
					request.get("city"), request.get("f_year"), current(request) ? "Present" : request.get("t_year"), current(request) ? "1" : "0");
			return StandInServer.ok(new JSONObject()).put("message", "Work information added successfully");
		});
		server.on("workinformation.php", request -> {
			JSONObject work = db.one("SELECT company, position AS postion, country, city, current_job, domain, from_year, to_year"
					+ " FROM work_info WHERE work_id = ?", request.getInt("work_id", 0));
			if (work == null) {
				return StandInServer.fail("There is no such work entry");
			}
			return StandInServer.ok(new JSONObject().put("workinfo", work));
		});
		server.on("editworkinfo.php", request -> {
			if (request.get("c_name").trim().isEmpty()) {
				return StandInServer.fail("Please enter the company name");
			}
			return done(db.update("UPDATE work_info SET company = ?, position = ?, domain = ?, country = ?, state = ?, city = ?,"
					+ " from_year = ?, to_year = ?, current_job = ? WHERE work_id = ? AND user_id = ?", request.get("c_name").trim(),
					request.get("position").trim(), domainToken(db, request.get("domain")), request.get("country"), request.get("state"),
					request.get("city"), request.get("f_year"), current(request) ? "Present" : request.get("t_year"),
					current(request) ? "1" : "0", request.getInt("item_id", 0), request.getInt("user_id", 0)),
					"Work information updated successfully");
		});
		server.on("deleteworkinfo.php", request -> done(db.update("DELETE FROM work_info WHERE work_id = ? AND user_id = ?",
				request.getInt("work_id", 0), request.getInt("user_id", 0)), "Work information deleted successfully"));

		// Membership card
		server.on("membershipcardinfo.php", request -> {
			int userId = request.getInt("user_id", 0);
			JSONObject u = db.one("SELECT * FROM users WHERE user_id = ?", userId);
			if (u == null) {
				return StandInServer.fail("There is no such user");
			}
			JSONObject card = db.one("SELECT * FROM membership_cards WHERE user_id = ?", userId);
			JSONObject work = db.one("SELECT * FROM work_info WHERE user_id = ? ORDER BY current_job DESC, work_id DESC LIMIT 1", userId);
			String dob = "";
			if (u.getString("dob_year").matches("\\d+") && u.getString("dob_month").matches("\\d+") && u.getString("dob_day").matches("\\d+")) {
				dob = u.getString("dob_year") + "-" + Integer.parseInt(u.getString("dob_month")) + "-" + Integer.parseInt(u.getString("dob_day"));
			}
			JSONObject info = new JSONObject().put("a_fname", u.get("fname")).put("a_lname", u.get("lname"))
					.put("a_user_token", u.get("token")).put("a_roll_no", u.get("roll_no")).put("a_degree", u.get("degree"))
					.put("a_course", u.get("course")).put("a_special", u.get("special")).put("a_grad_year", u.get("year"))
					.put("a_city", u.get("city")).put("a_state", u.get("state")).put("a_country", u.get("country"))
					.put("a_dob", dob).put("blood_group", u.get("blood_group")).put("a_marital", u.get("marital"))
					.put("a_gender", u.get("gender")).put("a_fathername", u.get("father_name"))
					.put("a_address", card != null ? card.get("address") : u.get("address"))
					.put("a_mobile", u.get("mobile")).put("a_email_address", u.get("email"))
					.put("a_official_email", card != null ? card.get("oemail") : "")
					.put("a_official_address", card != null ? card.get("oaddress") : "")
					.put("a_company", work != null ? work.get("company") : u.get("company"))
					.put("a_position", work != null ? work.get("position") : u.get("role"))
					.put("c_country", work != null ? work.get("country") : "").put("c_state", work != null ? work.get("state") : "")
					.put("c_city", work != null ? work.get("city") : "").put("current_job", work != null ? work.get("current_job") : "0")
					.put("from_month", card != null ? month(card.getString("f_mon")) : "")
					.put("from_year", work != null ? work.get("from_year") : "")
					.put("c_domain", work != null ? domainValue(db, work.getString("domain")) : "")
					.put("user_city", u.get("city")).put("user_state", u.get("state")).put("user_country", u.get("country"))
					.put("user_degree", u.get("degree")).put("user_course", u.get("course")).put("user_special", u.get("special"));
			return StandInServer.ok(new JSONObject().put("info", info));
		});
		server.on("uploadcardimage.php", request -> {
			int userId = request.getInt("user_id", 0);
			byte[] image = request.files.get("image");
			if (image == null || db.one("SELECT user_id FROM users WHERE user_id = ?", userId) == null) {
				return StandInServer.fail("Please choose an image");
			}
			String name = "card_" + userId + "_" + System.nanoTime() + ".jpg";
			db.saveFile(name, image);
			return StandInServer.ok(new JSONObject().put("card_image", name)).put("message", "Image uploaded");
		});
		server.on("removecardimage.php", request -> {
			String name = request.get("card_image");
			if (!name.startsWith("card_") || db.update("DELETE FROM files WHERE name = ?", name) == 0) {
				return StandInServer.fail("There is no such image");
			}
			return StandInServer.ok(new JSONObject()).put("message", "Image removed");
		});
		server.on("applymembershipcard.php", request -> {
			int userId = request.getInt("user_id", 0);
			for (String key : new String[]{"fname", "lname", "year", "degree", "course", "dob", "email", "mobile", "address", "card_image"}) {
				if (request.get(key).trim().isEmpty()) {
					return StandInServer.fail("Please fill all the details (" + key + ")");
				}
			}
			if (db.one("SELECT user_id FROM users WHERE user_id = ?", userId) == null) {
				return StandInServer.fail("There is no such user");
			}
			String[] keys = {"fname", "lname", "year", "roll_no", "degree", "course", "gender", "dob", "martial", "bloodgroup", "email",
					"mobile", "oemail", "oaddress", "address", "city", "state", "country", "company", "role", "domain", "wcity", "wstate",
					"wcountry", "f_mon", "f_year", "card_image"};
			Object[] values = new Object[keys.length + 1];
			values[0] = userId;
			for (int i = 0; i < keys.length; i++) {
				values[i + 1] = request.get(keys[i]).trim();
			}
			db.update("MERGE INTO membership_cards (user_id, fname, lname, year, roll_no, degree, course, gender, dob, marital, bloodgroup,"
					+ " email, mobile, oemail, oaddress, address, city, state, country, company, role, domain, wcity, wstate, wcountry,"
					+ " f_mon, f_year, card_image) KEY (user_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,"
					+ " ?, ?, ?, ?, ?, ?)", values);
			return StandInServer.ok(new JSONObject()).put("message", "Membership card details added successfully");
		});
		// "failed" answers that a card already stands for the user, with the card's details.
		server.on("checkcard.php", request -> {
			JSONObject card = db.one("SELECT card_image, CONCAT(fname, ' ', lname) AS name, roll_no AS rollno, year"
					+ " FROM membership_cards WHERE user_id = ?", request.getInt("user_id", 0));
			if (card == null) {
				return new JSONObject().put("status", "OK").put("message", "You can apply for the membership card");
			}
			return new JSONObject().put("status", "failed").put("message", "The membership card is applied").put("results", card);
		});
	}

	/** The profile object of myprofile.php and userprofile.php, or null for an unknown user. */
	static JSONObject profile(Db db, int userId) throws Exception {
		JSONObject u = db.one("SELECT * FROM users WHERE user_id = ?", userId);
		if (u == null) {
			return null;
		}
		JSONObject work = db.one("SELECT company, position FROM work_info WHERE user_id = ? AND current_job = '1' ORDER BY work_id DESC LIMIT 1", userId);
		String company = work != null ? work.getString("company") : u.getString("company");
		String role = work != null ? work.getString("position") : u.getString("role");
		String dob = u.getString("dob_year").isEmpty() ? "" : u.getString("dob_day") + "/" + u.getString("dob_month") + "/" + u.getString("dob_year");
		StringBuilder address = new StringBuilder();
		for (String part : new String[]{u.getString("address"), u.getString("address_city"), u.getString("address_pincode")}) {
			if (!part.trim().isEmpty()) {
				address.append(address.length() == 0 ? "" : ", ").append(part.trim());
			}
		}
		return new JSONObject().put("cover_pic", u.get("cover_pic")).put("batch", u.get("year"))
				.put("comments", "0").put("events", "0").put("likes", "0")
				.put("company", company.isEmpty() ? "NA" : company).put("role", role.isEmpty() ? "NA" : role)
				.put("course", u.get("course")).put("dob", dob).put("fb", "").put("gp", "").put("ln", "").put("tw", "").put("web", "")
				.put("father_name", u.get("father_name")).put("gender", u.get("gender")).put("location", u.get("location"))
				.put("email", u.get("email")).put("mobile", u.get("mobile")).put("phone", u.get("phone"))
				.put("name", u.getString("fname") + " " + u.getString("lname")).put("marital", u.get("marital"))
				.put("country_code", u.get("country_code")).put("address", address.toString())
				.put("blood_group", u.get("blood_group")).put("key_skills", u.get("key_skills")).put("profile_pic", u.get("pic"))
				.put("profile_views", String.valueOf(db.count("SELECT COUNT(DISTINCT viewer_id) FROM profile_views WHERE user_id = ?", userId)))
				.put("profession", u.get("profession")).put("employment_type", u.get("employment_type"))
				.put("active_type", u.getString("email_verify").equals("OK") && u.getString("mobile_verify").equals("OK") ? "1" : "0")
				.put("email_visible", u.get("email_visible")).put("mobile_visible", u.get("mobile_visible"))
				.put("phone_visible", u.get("phone_visible"));
	}

	/** Work entries as the profile lists them (newest first); the domain shown by its name. */
	static JSONArray work(Db db, int userId) throws Exception {
		return Db.array(db.query("SELECT w.company, COALESCE(d.value, w.domain) AS domain, w.from_year, w.work_id AS item_id,"
				+ " CONCAT_WS(', ', NULLIF(w.city, ''), NULLIF(w.country, '')) AS location, w.position AS postion, '' AS service,"
				+ " w.to_year, 'work' AS type FROM work_info w LEFT JOIN job_domains d ON d.token = w.domain"
				+ " WHERE w.user_id = ? ORDER BY w.current_job DESC, w.work_id DESC", userId));
	}

	static JSONArray education(Db db, int userId) throws Exception {
		return Db.array(db.query("SELECT college AS company, '' AS domain, from_year, edu_id AS item_id,"
				+ " CONCAT_WS(', ', NULLIF(city, ''), NULLIF(country, '')) AS location,"
				+ " CONCAT_WS(' - ', NULLIF(degree, ''), NULLIF(course, '')) AS postion, '' AS service, to_year, 'education' AS type"
				+ " FROM edu_info WHERE user_id = ? ORDER BY edu_id DESC", userId));
	}

	/** The classmates (same batch) whose accounts are active, or not yet, a page of them at a time. */
	static JSONObject classmates(Db db, Request request, boolean active) throws Exception {
		JSONObject me = db.one("SELECT year FROM users WHERE user_id = ?", request.getInt("user_id", 0));
		if (me == null) {
			return StandInServer.fail("There is no such user");
		}
		String where = " WHERE u.year = ? AND u.user_id <> ? AND " + VERIFIED + (active ? " = 'verified'" : " <> 'verified'");
		int count = db.count("SELECT COUNT(*) FROM users u" + where, me.getString("year"), request.getInt("user_id", 0));
		List<JSONObject> users = db.query(ALUMNI_ROW + where + " ORDER BY u.fname, u.lname LIMIT ? OFFSET ?", me.getString("year"),
				request.getInt("user_id", 0), CLASSMATE_PAGE, request.getInt("page_id", 0) * CLASSMATE_PAGE);
		return StandInServer.ok(new JSONObject().put("count", String.valueOf(count)).put("users", Db.array(users)));
	}

	/** The usual answer of an update: OK with the message when a row changed, else a refusal. */
	static JSONObject done(int changed, String message) throws Exception {
		return changed > 0 ? StandInServer.ok(new JSONObject()).put("message", message) : StandInServer.fail("Nothing was changed");
	}

	/** The degree's name, whether the app sent its name or its token (DegreeList hands back the token). */
	static String degree(Db db, String degree) throws Exception {
		JSONObject row = db.one("SELECT degree FROM degrees WHERE token = ? OR LOWER(degree) = LOWER(?)", degree, degree);
		return row != null ? row.getString("degree") : degree;
	}

	/** The job domain's token, whether the app sent the token or the name shown to the user. */
	static String domainToken(Db db, String domain) throws Exception {
		JSONObject row = db.one("SELECT token FROM job_domains WHERE token = ? OR LOWER(value) = LOWER(?)", domain, domain);
		return row != null ? row.getString("token") : domain;
	}

	static String domainValue(Db db, String token) throws Exception {
		JSONObject row = db.one("SELECT value FROM job_domains WHERE token = ?", token);
		return row != null ? row.getString("value") : token;
	}

	/** The years from first to this one, latest first. */
	static JSONObject years(int first) throws Exception {
		JSONArray years = new JSONArray();
		for (int year = java.time.Year.now().getValue(); year >= first; year--) {
			years.put(new JSONObject().put("year", String.valueOf(year)));
		}
		return StandInServer.ok(new JSONObject().put("years", years));
	}

	static boolean current(Request request) {
		return request.get("current").equals("1");
	}

	static String flag(Request request, String key) {
		return request.get(key).equals("0") ? "0" : "1";
	}

	/** "07" → "July", as the membership card's month picker names the months. */
	static String month(String number) {
		String[] months = {"Jan", "Feb", "Mar", "Apr", "May", "June", "July", "Aug", "Sep", "Oct", "Nov", "Dec"};
		try {
			return months[Integer.parseInt(number) - 1];
		} catch (RuntimeException e) {
			return "";
		}
	}
}
