/*
 * Builds the account tables and loads their rows from the seed file. It then maps each endpoint
 * name to a handler that reads the request's fields and answers through StandInServer.ok or fail.
 * The verification endpoints share verify, resend and sendLink.
 */
package com.ixnerex.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.UUID;

/**
 * The stand-in's account endpoints (start, login, registration, verification) and the users
 * table that every area reads. Other areas add the columns they own with
 * "ALTER TABLE users ADD COLUMN IF NOT EXISTS ...".
 * It also keeps the college's alumni records (alumni_records: what activation and "find my roll
 * number" search), the app version and maintenance settings (app_version, one row), and the
 * profession and blood group lists, all from seed/accounts.json, and what visitors send through
 * Contact Us (contact_messages).
 * Codes that would go out by SMS or e-mail are kept in users (otp, email_otp, email_link).
 */
class AccountHandler {

	private static final SecureRandom random = new SecureRandom();

	static void register(StandInServer server) throws Exception {
		Db db = server.db;
		db.execute("CREATE TABLE users (user_id INT AUTO_INCREMENT PRIMARY KEY, token VARCHAR, fname VARCHAR, lname VARCHAR,"
				+ " email VARCHAR, mobile VARCHAR, country_code VARCHAR, password VARCHAR, roll_no VARCHAR, year VARCHAR,"
				+ " degree VARCHAR, course VARCHAR, country VARCHAR, state VARCHAR, city VARCHAR, location VARCHAR,"
				+ " latitude VARCHAR, longitude VARCHAR, pic VARCHAR DEFAULT '', approval VARCHAR DEFAULT '1',"
				+ " location_form VARCHAR DEFAULT 'OK', email_verify VARCHAR DEFAULT 'OK', mobile_verify VARCHAR DEFAULT 'OK',"
				+ " otp VARCHAR, email_otp VARCHAR, created TIMESTAMP DEFAULT CURRENT_TIMESTAMP)");
		// What the profile completion and the e-mail link and password reset keep (the profile area
		// adds the same columns where it uses them too).
		for (String column : new String[]{"gender", "dob_day", "dob_month", "dob_year", "marital", "address", "address_city",
				"address_pincode", "blood_group", "place_id", "cityurl", "company", "role", "profession", "permanent_address",
				"permanent_city", "permanent_pincode", "domain", "work_year", "work_country", "work_city", "email_link", "reset_token"}) {
			db.execute("ALTER TABLE users ADD COLUMN IF NOT EXISTS " + column + " VARCHAR DEFAULT ''");
		}
		db.execute("CREATE TABLE alumni_records (record_id INT AUTO_INCREMENT PRIMARY KEY, roll_no VARCHAR, fname VARCHAR, lname VARCHAR, email VARCHAR,"
				+ " mobile VARCHAR, year VARCHAR, degree VARCHAR, course VARCHAR, token VARCHAR)");
		db.execute("CREATE TABLE app_version (version VARCHAR, compulsary_update VARCHAR, app_maintenance VARCHAR,"
				+ " app_maintenance_time VARCHAR, share_message VARCHAR)");
		db.execute("CREATE TABLE professions (profession VARCHAR)");
		db.execute("CREATE TABLE blood_groups (blood VARCHAR)");
		// What visitors send through Contact Us before they have an account.
		db.execute("CREATE TABLE contact_messages (message_id INT AUTO_INCREMENT PRIMARY KEY, name VARCHAR, email VARCHAR,"
				+ " country_code VARCHAR, mobile VARCHAR, feedback VARCHAR, created TIMESTAMP DEFAULT CURRENT_TIMESTAMP)");
		server.db.seed("accounts.json");

		// Start
		server.on("appversion.php", request -> {
			JSONObject settings = db.one("SELECT version, compulsary_update, app_maintenance, app_maintenance_time FROM app_version");
			return StandInServer.ok(settings);
		});
		server.on("checklocaltoken.php", request -> {
			String column = request.get("otp_type").equals("email") ? "email_verify" : "mobile_verify";
			JSONObject user = db.one("SELECT " + column + " AS verified FROM users WHERE token = ?", request.get("token"));
			if (user == null || user.getString("verified").equals("OK")) {
				return StandInServer.fail("Nothing to verify");
			}
			return StandInServer.ok(new JSONObject()).put("message", "Verification pending");
		});
		server.on("login.php", request -> {
			String login = request.get("mobile").trim();
			JSONObject user = db.one("SELECT * FROM users WHERE (mobile = ? OR LOWER(email) = LOWER(?)) AND password = ?",
					login, login, request.get("password"));
			if (login.isEmpty() || user == null) {
				return StandInServer.fail("Invalid mobile number / email or password");
			}
			return StandInServer.ok(new JSONObject().put("user_id", user.getString("user_id")))
					.put("approval", user.getString("approval"))
					.put("location_form", user.getString("location_form"))
					.put("email_verify", user.getString("email_verify"))
					.put("email", user.getString("email"))
					.put("name", user.getString("fname") + " " + user.getString("lname"))
					.put("share_message", db.one("SELECT share_message FROM app_version").getString("share_message"))
					// Lower case: HomeDashboardActivity welcomes the user to a geocoded city (lower-cased) unlike this one.
					.put("city", user.getString("city").toLowerCase())
					.put("latitude", user.getString("latitude"))
					.put("longitude", user.getString("longitude"));
		});

		// Activation of a college record and registration
		server.on("checkaccount.php", request -> {
			String item = request.get("item").trim();
			JSONObject record = db.one("SELECT * FROM alumni_records WHERE LOWER(roll_no) = LOWER(?) OR LOWER(email) = LOWER(?) OR mobile = ?",
					item, item, item);
			if (record == null) {
				return StandInServer.fail("No record found for " + item + ". Please register your account.").put("check_type", "1");
			}
			if (db.one("SELECT user_id FROM users WHERE LOWER(roll_no) = LOWER(?)", record.getString("roll_no")) != null) {
				return StandInServer.fail("This account is already activated. Please login.").put("check_type", "2");
			}
			return StandInServer.ok(new JSONObject().put("user_token", record.getString("token")))
					.put("check_type", "0").put("message", "Your record was found. Please complete your registration.");
		});
		server.on("dbaccountinfo.php", request -> {
			JSONObject record = db.one("SELECT fname, lname, roll_no, email, mobile, year FROM alumni_records WHERE token = ?",
					request.get("token"));
			return record == null ? StandInServer.fail("No record found") : StandInServer.ok(record);
		});
		server.on("quickregistration.php", request -> {
			for (String key : new String[]{"fname", "lname", "email", "mobile", "password", "year", "degree", "course"}) {
				if (request.get(key).trim().isEmpty()) {
					return StandInServer.fail("Please fill in " + key);
				}
			}
			if (db.one("SELECT user_id FROM users WHERE LOWER(email) = LOWER(?)", request.get("email").trim()) != null) {
				return StandInServer.fail("This email address is already registered");
			}
			if (db.one("SELECT user_id FROM users WHERE mobile = ?", request.get("mobile").trim()) != null) {
				return StandInServer.fail("This mobile number is already registered");
			}
			JSONObject record = db.one("SELECT roll_no FROM alumni_records WHERE token = ?", request.get("token"));
			String rollNo = record != null ? record.getString("roll_no") : request.get("roll_no").trim();
			// A mobile number in India gets its code by SMS, any other by e-mail.
			String otpType = request.get("country_code").equals("91") ? "mobile" : "email";
			String token = UUID.randomUUID().toString();
			db.insert("INSERT INTO users (token, fname, lname, email, mobile, country_code, password, roll_no, year, degree, course,"
							+ " country, state, city, location, latitude, longitude, place_id, cityurl, approval, location_form,"
							+ " email_verify, mobile_verify, otp, email_otp) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,"
							+ " '', 'pending', 'pending', ?, ?)",
					token, request.get("fname").trim(), request.get("lname").trim(), request.get("email").trim(),
					request.get("mobile").trim(), request.get("country_code"), request.get("password"), rollNo,
					request.get("year"), ProfileHandler.degree(db, request.get("degree")), request.get("course"),
					request.get("country"), request.get("state"), request.get("city"), request.get("location"),
					request.get("latitude"), request.get("longitude"), request.get("place_id"), request.get("cityurl"),
					record != null ? "1" : "0", code(), code());
			// Nothing goes out by SMS or e-mail, whatever this message says; every registration
			// gets both codes, stored in otp and email_otp, whichever otp_type is answered.
			return StandInServer.ok(new JSONObject().put("token", token)).put("otp_type", otpType)
					.put("message", "Registered. A verification code has been sent to your " + (otpType.equals("email") ? "email address" : "mobile number"));
		});

		// Verification by code
		server.on("verifymobileno.php", request -> verify(db, request.get("token"), "otp", "mobile_verify", request.get("code"),
				"Your mobile number is verified. Please login."));
		server.on("resendcode.php", request -> resend(db, request.get("token"), "otp", "mobile number"));
		server.on("verifyemailotp.php", request -> verify(db, request.get("token"), "email_otp", "email_verify", request.get("email_otp"),
				"Your email address is verified. Please login."));
		server.on("resendemailotp.php", request -> resend(db, request.get("token"), "email_otp", "email address"));

		// Verification by the link in an e-mail, and a change of the address
		server.on("verifyemail.php", request -> sendLink(db, request.get("user_id")));
		server.on("resendverificationlink.php", request -> sendLink(db, request.get("user_id")));
		// The address the e-mail's link opens in a browser.
		server.on("confirmemail.php", request -> {
			int changed = db.update("UPDATE users SET email_verify = 'OK' WHERE user_id = ? AND email_link = ? AND email_link <> ''",
					request.get("user_id"), request.get("key"));
			return changed > 0 ? StandInServer.ok(new JSONObject()).put("message", "Your email address is verified")
					: StandInServer.fail("This link is not valid");
		});
		server.on("checkemailverified.php", request -> {
			JSONObject user = db.one("SELECT email_verify FROM users WHERE user_id = ?", request.get("user_id"));
			return user != null && user.getString("email_verify").equals("OK") ? StandInServer.ok(new JSONObject())
					: StandInServer.fail("Email not verified yet");
		});
		server.on("updateemail.php", request -> {
			String email = request.get("email").trim();
			if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
				return StandInServer.fail("Please enter a valid email address");
			}
			if (db.one("SELECT user_id FROM users WHERE LOWER(email) = LOWER(?) AND user_id <> ?", email, request.get("user_id")) != null) {
				return StandInServer.fail("This email address is already registered");
			}
			int changed = db.update("UPDATE users SET email = ?, email_verify = 'pending', email_link = '' WHERE user_id = ?",
					email, request.get("user_id"));
			return changed > 0 ? StandInServer.ok(new JSONObject()).put("message", "Email address updated")
					: StandInServer.fail("There is no such user");
		});

		// Password reset
		server.on("forgetpassword.php", request -> {
			String email = request.get("email").trim();
			// Only a reset_token is stored; no link is mailed, whatever the message says.
			int changed = db.update("UPDATE users SET reset_token = ? WHERE LOWER(email) = LOWER(?) AND ? <> ''",
					UUID.randomUUID().toString(), email, email);
			return changed > 0 ? StandInServer.ok(new JSONObject()).put("message", "A link to reset your password has been sent to " + email)
					: StandInServer.fail("This email address is not registered");
		});

		// Profile completion after the first login (UpdateInformationTabs, and UpdateInfo's shorter form)
		server.on("locationform.php", request -> {
			String[] dob = request.get("dob").split("-");
			int changed = db.update("UPDATE users SET location = ?, city = ?, state = ?, country = ?, latitude = ?, longitude = ?,"
							+ " place_id = ?, cityurl = ?, gender = ?, company = ?, role = ?, domain = ?, work_year = ?,"
							+ " dob_day = ?, dob_month = ?, dob_year = ?, blood_group = ?, marital = ?, address = ?, address_city = ?,"
							+ " address_pincode = ?, permanent_address = ?, permanent_city = ?, permanent_pincode = ?, profession = ?,"
							+ " work_country = ?, work_city = ?, location_form = 'OK' WHERE user_id = ?",
					request.get("location"), request.get("city"), request.get("state"), request.get("country"),
					request.get("latitude"), request.get("longitude"), request.get("place_id"), request.get("cityurl"),
					request.get("gender"), request.get("company"), request.get("role"), request.get("domain"), request.get("year"),
					dob.length == 3 ? dob[0] : "", dob.length == 3 ? dob[1] : "", dob.length == 3 ? dob[2] : "",
					request.get("blood_group"), request.get("marital_status"), request.get("address"), request.get("address_city"),
					request.get("pincode"), request.get("permanent_address"), request.get("permanent_city"),
					request.get("permanent_pincode"), request.get("profession"), request.get("work_country"), request.get("work_city"),
					request.get("user_id"));
			return changed > 0 ? StandInServer.ok(new JSONObject()).put("message", "Your profile is updated")
					: StandInServer.fail("There is no such user");
		});

		// Find my roll number in the college's records
		server.on("findrollnumber.php", request -> {
			JSONArray alumni = Db.array(db.query("SELECT CONCAT(fname, ' ', lname) AS name, roll_no FROM alumni_records"
							+ " WHERE LOWER(CONCAT(fname, ' ', lname)) LIKE ? AND (? = '' OR LOWER(degree) = LOWER(?))"
							+ " AND (? = '' OR LOWER(course) = LOWER(?)) AND (? = '' OR year = ?) ORDER BY fname, lname",
					"%" + request.get("name").trim().toLowerCase() + "%", ProfileHandler.degree(db, request.get("degree")),
					ProfileHandler.degree(db, request.get("degree")), request.get("course"), request.get("course"),
					request.get("year"), request.get("year")));
			return StandInServer.ok(new JSONObject().put("alumni", alumni));
		});

		// Contact Us (from the help tour, before login)
		server.on("contactus.php", request -> {
			if (request.get("name").trim().isEmpty() || request.get("email").trim().isEmpty() || request.get("feedback").trim().isEmpty()) {
				return StandInServer.fail("Please fill in your name, email and message");
			}
			db.insert("INSERT INTO contact_messages (name, email, country_code, mobile, feedback) VALUES (?, ?, ?, ?, ?)",
					request.get("name").trim(), request.get("email").trim(), request.get("country_code"), request.get("mobile"),
					request.get("feedback").trim());
			return StandInServer.ok(new JSONObject()).put("message", "Thank you for contacting us. We will get back to you soon.");
		});

		// Lists the registration pickers read
		server.on("profession.php", request -> StandInServer.ok(new JSONObject().put("profession",
				Db.array(db.query("SELECT profession FROM professions")))));
		server.on("bloodgroup.php", request -> StandInServer.ok(new JSONObject().put("bloodgroup",
				Db.array(db.query("SELECT blood FROM blood_groups")))));
		// The courses of one degree (CourseList), from the profile area's degree and course lists.
		server.on("courselist.php", request -> StandInServer.ok(new JSONObject().put("courses", Db.array(db.query(
				"SELECT DISTINCT c.branch AS course FROM courses c JOIN degrees d ON d.degree = c.degree"
						+ " WHERE d.token = ? OR LOWER(d.degree) = LOWER(?) ORDER BY c.branch",
				request.get("degree"), request.get("degree"))))));
	}

	/** A four-digit code. */
	static String code() {
		return String.valueOf(1000 + random.nextInt(9000));
	}

	static JSONObject verify(Db db, String token, String codeColumn, String verifiedColumn, String code, String message) throws Exception {
		JSONObject user = db.one("SELECT " + codeColumn + " AS code FROM users WHERE token = ?", token);
		if (user == null) {
			return StandInServer.fail("There is no such registration");
		}
		if (!user.getString("code").equals(code.trim())) {
			return StandInServer.fail("The verification code is not correct");
		}
		db.update("UPDATE users SET " + verifiedColumn + " = 'OK' WHERE token = ?", token);
		return StandInServer.ok(new JSONObject()).put("message", message);
	}

	static JSONObject resend(Db db, String token, String codeColumn, String where) throws Exception {
		// Only the new code is stored; nothing is sent, whatever the message says.
		int changed = db.update("UPDATE users SET " + codeColumn + " = ? WHERE token = ?", code(), token);
		return changed > 0 ? StandInServer.ok(new JSONObject()).put("message", "A new verification code has been sent to your " + where)
				: StandInServer.fail("There is no such registration");
	}

	static JSONObject sendLink(Db db, String userId) throws Exception {
		// No e-mail is sent: the key is only stored in email_link, and confirmemail.php accepts it
		// as key together with the user_id.
		int changed = db.update("UPDATE users SET email_link = ? WHERE user_id = ? AND email_verify <> 'OK'",
				UUID.randomUUID().toString(), userId);
		return changed > 0 ? StandInServer.ok(new JSONObject()).put("message", "The verification link has been sent")
				: StandInServer.fail("The email address is already verified");
	}
}
