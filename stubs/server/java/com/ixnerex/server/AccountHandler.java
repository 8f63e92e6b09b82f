package com.ixnerex.server;

/**
 * The stand-in's account endpoints (start, login, registration, verification) and the users
 * table that every area reads. Other areas add the columns they own with
 * "ALTER TABLE users ADD COLUMN IF NOT EXISTS ...".
 */
class AccountHandler {

	static void register(StandInServer server) throws Exception {
		server.db.execute("CREATE TABLE users (user_id INT AUTO_INCREMENT PRIMARY KEY, token VARCHAR, fname VARCHAR, lname VARCHAR,"
				+ " email VARCHAR, mobile VARCHAR, country_code VARCHAR, password VARCHAR, roll_no VARCHAR, year VARCHAR,"
				+ " degree VARCHAR, course VARCHAR, country VARCHAR, state VARCHAR, city VARCHAR, location VARCHAR,"
				+ " latitude VARCHAR, longitude VARCHAR, pic VARCHAR DEFAULT '', approval VARCHAR DEFAULT '1',"
				+ " location_form VARCHAR DEFAULT 'OK', email_verify VARCHAR DEFAULT 'OK', mobile_verify VARCHAR DEFAULT 'OK',"
				+ " otp VARCHAR, email_otp VARCHAR, created TIMESTAMP DEFAULT CURRENT_TIMESTAMP)");
		server.db.seed("accounts.json");
	}
}
