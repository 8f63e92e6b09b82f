/*
 * Builds the careers and bazaar tables, loads the seed, then binds every endpoint to a lambda over
 * the shared Db, so register must run before any request arrives. The list endpoints pass page 0
 * with a count on the first call and page_id without a count on later calls, all through jobs or
 * itemPage. JOB_ROW and ITEM_ROW begin with a "?" for the viewing user, so those methods put the
 * user id first in the row query's values and leave it out of the count query, which does not use
 * those prefixes. Posting inserts a bare row and then runs the same UPDATE that editing uses;
 * saveJob also writes a job_token made from the title and company plus the new id.
 */
package com.ixnerex.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

/**
 * The stand-in's endpoints for careers and the bazaar. Careers: the active, expired, my and
 * applied job lists (filtered by domain, paged), job search, details, applying (once, not to one's
 * own job; the poster is notified), posting and editing a job, its applicants and reports; the
 * legacy job web page (jobs/<token>/<user>) and its applied check. Bazaar: categories, the
 * listings by category and sort, search, shortlists, my items (publish, delete), details with
 * photos, posting and editing an item and reports. Job domains come from ProfileHandler's seed;
 * categories, a few jobs and items from seed/careers.json.
 */
class CareersHandler {

	/** Rows per page, as the lists page them: jobs from 5 rows, bazaar items from 8. */
	static final int JOB_PAGE = 5;
	static final int BAZAAR_PAGE = 8;

	static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH);

	static final String JOB_ROW = "SELECT j.*, COALESCE(d.value, j.domain) AS domain_name,"
			+ " (SELECT COUNT(*) FROM job_applications a WHERE a.job_id = j.job_id) AS apply_count,"
			+ " (SELECT COUNT(*) FROM job_applications a WHERE a.job_id = j.job_id AND a.user_id = ?) AS applied"
			+ " FROM jobs j LEFT JOIN job_domains d ON d.token = j.domain";

	static final String ITEM_ROW = "SELECT i.*, c.category AS category_name, TRIM(CONCAT(u.fname, ' ', u.lname)) AS username,"
			+ " u.pic AS user_pic, CONCAT(u.year, ' - ', u.degree) AS education,"
			+ " (SELECT MIN(image_name) FROM bazaar_images m WHERE m.item_id = i.id) AS image,"
			+ " (SELECT COUNT(*) FROM bazaar_shortlist s WHERE s.item_id = i.id AND s.user_id = ?) AS shortlisted"
			+ " FROM bazaar_items i LEFT JOIN bazaar_categories c ON c.id = i.category_id LEFT JOIN users u ON u.user_id = i.user_id";

	static void register(StandInServer server) throws Exception {
		Db db = server.db;
		db.execute("CREATE TABLE jobs (job_id INT AUTO_INCREMENT PRIMARY KEY, job_token VARCHAR DEFAULT '', user_id INT,"
				+ " company VARCHAR, domain VARCHAR, title VARCHAR, location VARCHAR DEFAULT '', city VARCHAR DEFAULT '',"
				+ " state VARCHAR DEFAULT '', country VARCHAR DEFAULT '', cityurl VARCHAR DEFAULT '', latitude VARCHAR DEFAULT '',"
				+ " longitude VARCHAR DEFAULT '', place_id VARCHAR DEFAULT '', exp_from INT DEFAULT 0, exp_to INT DEFAULT 0,"
				+ " branch VARCHAR DEFAULT '', expires DATE, salary_from VARCHAR DEFAULT '', salary_to VARCHAR DEFAULT '',"
				+ " currency VARCHAR DEFAULT '', contact VARCHAR DEFAULT '', description VARCHAR DEFAULT '', website VARCHAR DEFAULT '',"
				+ " ref_link VARCHAR DEFAULT '', reference_type VARCHAR DEFAULT 'personal', approval VARCHAR DEFAULT '1',"
				+ " created TIMESTAMP DEFAULT CURRENT_TIMESTAMP)");
		db.execute("CREATE TABLE job_applications (id INT AUTO_INCREMENT PRIMARY KEY, job_id INT, user_id INT, created TIMESTAMP DEFAULT CURRENT_TIMESTAMP)");
		db.execute("CREATE TABLE job_reports (id INT AUTO_INCREMENT PRIMARY KEY, user_id INT, job_id INT, report_type VARCHAR,"
				+ " reasons VARCHAR, created TIMESTAMP DEFAULT CURRENT_TIMESTAMP)");
		db.execute("CREATE TABLE bazaar_categories (id INT AUTO_INCREMENT PRIMARY KEY, category VARCHAR)");
		db.execute("CREATE TABLE bazaar_items (id INT AUTO_INCREMENT PRIMARY KEY, user_id INT, category_id INT, title VARCHAR,"
				+ " description VARCHAR, price INT, currency VARCHAR, country VARCHAR DEFAULT '', country_code VARCHAR,"
				+ " mobile VARCHAR, email VARCHAR DEFAULT '', visible_status VARCHAR DEFAULT '1',"
				+ " created TIMESTAMP DEFAULT CURRENT_TIMESTAMP)");
		db.execute("CREATE TABLE bazaar_images (id INT AUTO_INCREMENT PRIMARY KEY, item_id INT, image_name VARCHAR)");
		db.execute("CREATE TABLE bazaar_shortlist (user_id INT, item_id INT)");
		db.execute("CREATE TABLE bazaar_reports (id INT AUTO_INCREMENT PRIMARY KEY, user_id INT, item_id INT, report_type VARCHAR,"
				+ " reasons VARCHAR, created TIMESTAMP DEFAULT CURRENT_TIMESTAMP)");
		db.seed("careers.json");

		// ---- job lists: the first page with the count of all matching jobs, then the later pages ----
		String active = "j.approval = '1' AND j.expires >= CURRENT_DATE";
		server.on("activejobs.php", request -> jobs(db, request, active, "active", 0, true));
		server.on("loadactivejobs.php", request -> jobs(db, request, active, "active", request.getInt("page_id", 1), false));
		String expired = "j.approval = '1' AND j.expires < CURRENT_DATE";
		server.on("expiredjobs.php", request -> jobs(db, request, expired, "expired", 0, true));
		server.on("loadexipredjobs.php", request -> jobs(db, request, expired, "expired", request.getInt("page_id", 1), false));
		String mine = "j.user_id = ?";
		server.on("myjobs.php", request -> jobs(db, request, mine, "myjobs", 0, true));
		server.on("loadmyjobs.php", request -> jobs(db, request, mine, "myjobs", request.getInt("page_id", 1), false));
		String applied = "j.job_id IN (SELECT a.job_id FROM job_applications a WHERE a.user_id = ?)";
		server.on("appliedjobs.php", request -> jobs(db, request, applied, "active", 0, true));
		server.on("loadappliedjobs.php", request -> jobs(db, request, applied, "active", request.getInt("page_id", 1), false));
		String search = active + " AND LOWER(CONCAT_WS(' ', j.title, j.company, j.location, COALESCE(d.value, j.domain))) LIKE ?";
		server.on("searchjobs.php", request -> jobs(db, request, search, "search", 0, true));
		server.on("loadsearchjobs.php", request -> jobs(db, request, search, "search", request.getInt("page_id", 1), false));

		// ---- one job ----
		server.on("jobdetails.php", request -> {
			int userId = request.getInt("user_id", 0);
			JSONObject job = db.one(JOB_ROW + " WHERE j.job_id = ?", userId, request.getInt("job_id", 0));
			if (job == null) {
				return StandInServer.fail("This job is no longer available");
			}
			JSONObject poster = db.one("SELECT * FROM users WHERE user_id = ?", job.getInt("user_id"));
			JSONObject details = jobRow(job)
					.put("date", day(job.getString("created")))
					.put("description", job.getString("description"))
					.put("contact", job.getString("contact"))
					.put("website_link", job.getString("website"))
					.put("username", (poster.getString("fname") + " " + poster.getString("lname")).trim())
					.put("education", poster.getString("year") + " - " + poster.getString("degree"))
					.put("pic", poster.getString("pic"))
					.put("posted_on", "Posted on " + day(job.getString("created")))
					.put("user_id", job.getString("user_id"))
					.put("apply_button", job.getString("applied").equals("0") ? "1" : "0")
					.put("country_code", poster.getString("country_code"))
					.put("mobile", poster.getString("mobile"))
					.put("email", poster.getString("email"));
			return StandInServer.ok(new JSONObject().put("details", details));
		});

		server.on("applyjob.php", request -> {
			int userId = request.getInt("user_id", 0);
			JSONObject job = db.one("SELECT * FROM jobs WHERE job_id = ? AND approval = '1' AND expires >= CURRENT_DATE",
					request.getInt("job_id", 0));
			if (job == null) {
				return StandInServer.fail("This job is no longer open");
			}
			if (job.getInt("user_id") == userId) {
				return StandInServer.fail("You cannot apply to your own job");
			}
			if (db.one("SELECT job_id FROM job_applications WHERE job_id = ? AND user_id = ?", job.getInt("job_id"), userId) != null) {
				return StandInServer.fail("Already you have applied to this job");
			}
			db.insert("INSERT INTO job_applications (job_id, user_id) VALUES (?, ?)", job.getInt("job_id"), userId);
			DashboardHandler.notify(db, job.getInt("user_id"), userId, "applied for your job", job.getString("title"),
					"job", "jobapplications", job.getString("job_id"));
			return StandInServer.ok(new JSONObject()).put("message", "Job applied successfully");
		});

		// The legacy job page asks (GET) whether the user may still apply: "OK" while not applied.
		server.on("checkjobapplied.php", request -> db.one("SELECT job_id FROM job_applications WHERE job_id = ? AND user_id = ?",
				request.getInt("job_id", 0), request.getInt("user_id", 0)) == null && db.one("SELECT job_id FROM jobs WHERE job_id = ?",
				request.getInt("job_id", 0)) != null ? StandInServer.ok(new JSONObject()) : StandInServer.fail("Already applied"));

		// The legacy job page itself, jobs/<job token>/<user id>
		server.onPage("jobs", (request, rest) -> {
			JSONObject job = db.one(JOB_ROW + " WHERE j.job_token = ?", 0, rest.replaceAll("^/+", "").split("/")[0]);
			if (job == null) {
				return "<html><body><p>This job is no longer available.</p></body></html>";
			}
			JSONObject row = jobRow(job);
			StringBuilder html = new StringBuilder("<html><body><h2>" + escape(row.getString("title")) + "</h2>");
			for (String key : new String[]{"company", "domain", "location", "exp", "salary", "expires"}) {
				html.append("<p>").append(escape(row.getString(key))).append("</p>");
			}
			return html.append("<p>").append(escape(job.getString("description"))).append("</p><p>")
					.append(escape(job.getString("contact"))).append("</p></body></html>").toString();
		});

		server.on("jobapplications.php", request -> {
			JSONObject job = db.one("SELECT * FROM jobs WHERE job_id = ? AND user_id = ?", request.getInt("job_id", 0),
					request.getInt("user_id", 0));
			if (job == null) {
				return StandInServer.fail("You can see the applications of your own jobs only");
			}
			List<JSONObject> applications = db.query("SELECT u.user_id AS p_id, TRIM(CONCAT(u.fname, ' ', u.lname)) AS name,"
					+ " CONCAT(u.year, ' - ', u.degree) AS education, u.location, u.pic, '1' AS app_status,"
					+ " u.course AS work, " + ProfileHandler.VERIFIED + " AS u_status, u.mobile, u.country_code,"
					+ " FORMATDATETIME(a.created, 'dd MMM yyyy') AS applied_on FROM job_applications a"
					+ " JOIN users u ON u.user_id = a.user_id WHERE a.job_id = ? ORDER BY a.created DESC", job.getInt("job_id"));
			return StandInServer.ok(new JSONObject().put("title", job.getString("title")).put("applications", Db.array(applications)));
		});

		server.on("reportjob.php", request -> {
			if (db.one("SELECT job_id FROM jobs WHERE job_id = ?", request.getInt("item_id", 0)) == null) {
				return StandInServer.fail("This job is no longer available");
			}
			if (request.get("reasons").trim().isEmpty()) {
				return StandInServer.fail("Please tell us the reason for reporting");
			}
			db.insert("INSERT INTO job_reports (user_id, job_id, report_type, reasons) VALUES (?, ?, ?, ?)",
					request.getInt("user_id", 0), request.getInt("item_id", 0), request.get("report_type"), request.get("reasons"));
			return StandInServer.ok(new JSONObject()).put("message", "Thank you, the job has been reported");
		});

		// ---- posting and editing a job ----
		server.on("postjob.php", request -> saveJob(db, request, 0));
		server.on("editjob.php", request -> {
			int jobId = request.getInt("job_id", 0);
			if (db.one("SELECT job_id FROM jobs WHERE job_id = ? AND user_id = ?", jobId, request.getInt("user_id", 0)) == null) {
				return StandInServer.fail("You can edit your own jobs only");
			}
			return saveJob(db, request, jobId);
		});

		server.on("editjobdetails.php", request -> {
			JSONObject job = db.one(JOB_ROW + " WHERE j.job_id = ? AND j.user_id = ?", 0, request.getInt("job_id", 0),
					request.getInt("user_id", 0));
			if (job == null) {
				return StandInServer.fail("You can edit your own jobs only");
			}
			LocalDate deadline = LocalDate.parse(job.getString("expires"));
			JSONObject details = new JSONObject().put("id", job.getString("job_id")).put("j_token", job.getString("job_token"))
					.put("j_user_id", job.getString("user_id")).put("j_company", job.getString("company"))
					.put("domain_name", job.getString("domain_name")).put("j_branches", job.getString("branch"))
					.put("position_name", job.getString("title")).put("j_location", job.getString("location"))
					.put("city", job.getString("city")).put("state", job.getString("state")).put("country", job.getString("country"))
					.put("cityurl", job.getString("cityurl")).put("latitude", job.getString("latitude"))
					.put("longitude", job.getString("longitude")).put("place_id", job.getString("place_id"))
					// in the date picker's own form, year-month-day without leading zeros
					.put("j_deadline", deadline.getYear() + "-" + deadline.getMonthValue() + "-" + deadline.getDayOfMonth())
					.put("j_efrom", job.getString("exp_from")).put("j_eto", job.getString("exp_to"))
					.put("j_sfrom", job.getString("salary_from")).put("j_sto", job.getString("salary_to"))
					.put("j_contact", job.getString("contact")).put("j_description", job.getString("description"))
					.put("j_c_web", job.getString("website")).put("j_ref_link", job.getString("ref_link"))
					.put("j_type", job.getString("reference_type")).put("j_currency", job.getString("currency"));
			return StandInServer.ok(new JSONObject().put("details", details));
		});

		// ---- bazaar ----
		server.on("bazzarcategory.php", request -> StandInServer.ok(new JSONObject().put("category",
				Db.array(db.query("SELECT category, id FROM bazaar_categories ORDER BY id")))));
		server.on("bazzarlist.php", request -> items(db, request, 0, true));
		// SearchBazaar pages its keyword search here too, with the keyword and no category.
		server.on("loadbazzarlist.php", request -> items(db, request, request.getInt("page_id", 1), false));
		server.on("searchbazzar.php", request -> items(db, request, 0, true));
		server.on("mybazzarlist.php", request -> myItems(db, request, 0, true));
		server.on("loadmybazzarlist.php", request -> myItems(db, request, request.getInt("page_id", 1), false));

		server.on("bazzardetails.php", request -> {
			int userId = request.getInt("user_id", 0);
			JSONObject item = db.one(ITEM_ROW + " WHERE i.id = ? AND (i.visible_status = '1' OR i.user_id = ?)", userId,
					request.getInt("item_id", 0), userId);
			if (item == null) {
				return StandInServer.fail("This item is no longer available");
			}
			JSONObject details = itemRow(item, userId)
					.put("pic", item.getString("user_pic"))
					.put("user_id", item.getString("user_id"))
					.put("education", item.getString("education"))
					.put("post_date", "Posted on " + day(item.getString("created")))
					.put("images", Db.array(db.query("SELECT image_name FROM bazaar_images WHERE item_id = ? ORDER BY id",
							item.getInt("id"))))
					.put("country", item.getString("country"))
					.put("country_code", item.getString("country_code"))
					.put("mobile", item.getString("mobile"));
			return StandInServer.ok(new JSONObject().put("details", new JSONArray().put(details)));
		});

		server.on("addbazzarshortlist.php", request -> {
			int userId = request.getInt("user_id", 0);
			JSONObject item = db.one("SELECT * FROM bazaar_items WHERE id = ? AND visible_status = '1'", request.getInt("item_id", 0));
			if (item == null || item.getInt("user_id") == userId) {
				return StandInServer.fail("This item cannot be shortlisted");
			}
			if (db.one("SELECT item_id FROM bazaar_shortlist WHERE item_id = ? AND user_id = ?", item.getInt("id"), userId) == null) {
				db.insert("INSERT INTO bazaar_shortlist (user_id, item_id) VALUES (?, ?)", userId, item.getInt("id"));
			}
			return StandInServer.ok(new JSONObject()).put("message", "Added to your shortlist");
		});
		server.on("removebazzarshortlist.php", request -> {
			db.update("DELETE FROM bazaar_shortlist WHERE item_id = ? AND user_id = ?", request.getInt("item_id", 0),
					request.getInt("user_id", 0));
			return StandInServer.ok(new JSONObject()).put("message", "Removed from your shortlist");
		});

		server.on("changebazzarstatus.php", request -> {
			JSONObject item = db.one("SELECT * FROM bazaar_items WHERE id = ? AND user_id = ?", request.getInt("item_id", 0),
					request.getInt("user_id", 0));
			if (item == null) {
				return StandInServer.fail("You can change your own items only");
			}
			String status = item.getString("visible_status").equals("1") ? "0" : "1";
			db.update("UPDATE bazaar_items SET visible_status = ? WHERE id = ?", status, item.getInt("id"));
			return StandInServer.ok(new JSONObject().put("visible_status", status))
					.put("message", status.equals("1") ? "Your item is published" : "Your item is unpublished");
		});

		server.on("deletebazzar.php", request -> {
			int itemId = request.getInt("item_id", 0);
			if (db.update("DELETE FROM bazaar_items WHERE id = ? AND user_id = ?", itemId, request.getInt("user_id", 0)) == 0) {
				return StandInServer.fail("You can delete your own items only");
			}
			db.update("DELETE FROM bazaar_images WHERE item_id = ?", itemId);
			db.update("DELETE FROM bazaar_shortlist WHERE item_id = ?", itemId);
			return StandInServer.ok(new JSONObject()).put("message", "Item deleted successfully");
		});

		server.on("reportbazzar.php", request -> {
			if (db.one("SELECT id FROM bazaar_items WHERE id = ?", request.getInt("item_id", 0)) == null) {
				return StandInServer.fail("This item is no longer available");
			}
			if (request.get("reasons").trim().isEmpty()) {
				return StandInServer.fail("Please tell us the reason for reporting");
			}
			db.insert("INSERT INTO bazaar_reports (user_id, item_id, report_type, reasons) VALUES (?, ?, ?, ?)",
					request.getInt("user_id", 0), request.getInt("item_id", 0), request.get("report_type"), request.get("reasons"));
			return StandInServer.ok(new JSONObject()).put("message", "Thank you, the item has been reported");
		});

		server.on("postbazzar.php", request -> saveItem(db, request, 0));
		server.on("editbazzar.php", request -> {
			int itemId = request.getInt("item_id", 0);
			if (db.one("SELECT id FROM bazaar_items WHERE id = ? AND user_id = ?", itemId, request.getInt("user_id", 0)) == null) {
				return StandInServer.fail("You can edit your own items only");
			}
			return saveItem(db, request, itemId);
		});
	}

	// ---- jobs ----

	/**
	 * One page of the jobs matching where (whose "?" is the user, or the search pattern), filtered
	 * by the request's domain token, newest first, under results[key]; the first page also counts.
	 */
	static JSONObject jobs(Db db, Request request, String where, String key, int page, boolean withCount) throws Exception {
		int userId = request.getInt("user_id", 0);
		List<Object> values = new ArrayList<>();
		if (where.contains("?")) {
			values.add(where.contains("LIKE") ? "%" + request.get("keyword").trim().toLowerCase() + "%" : (Object) userId);
		}
		String domain = request.get("domain").trim();
		values.add(domain);
		values.add(domain);
		String filter = " WHERE " + where + " AND (? = '' OR j.domain = ?)";
		List<Object> rowValues = new ArrayList<>(values);
		rowValues.add(0, userId);
		rowValues.add(JOB_PAGE);
		rowValues.add(page * JOB_PAGE);
		JSONArray rows = new JSONArray();
		for (JSONObject job : db.query(JOB_ROW + filter + " ORDER BY j.created DESC, j.job_id DESC LIMIT ? OFFSET ?",
				rowValues.toArray())) {
			rows.put(jobRow(job));
		}
		JSONObject results = new JSONObject().put(key, rows);
		if (withCount) {
			results.put("count", String.valueOf(db.count("SELECT COUNT(*) FROM jobs j LEFT JOIN job_domains d ON d.token = j.domain"
					+ filter, values.toArray())));
		}
		return StandInServer.ok(results);
	}

	/** A job as the lists read it. */
	static JSONObject jobRow(JSONObject job) throws Exception {
		String salary = job.getString("salary_from").isEmpty() ? "Not disclosed"
				: (job.getString("currency") + " " + job.getString("salary_from") + " - " + job.getString("salary_to")).trim();
		return new JSONObject()
				.put("job_id", job.getString("job_id"))
				.put("job_token", job.getString("job_token"))
				.put("title", job.getString("title"))
				.put("company", job.getString("company"))
				.put("domain", job.getString("domain_name"))
				.put("exp", job.getString("exp_from") + " - " + job.getString("exp_to") + " Years")
				.put("location", job.getString("location"))
				.put("salary", salary)
				.put("expires", day(job.getString("expires")))
				.put("time", ago(job.getString("created")))
				.put("share_content", job.getString("title") + " at " + job.getString("company") + ", " + job.getString("location")
						+ ". Apply through our alumni app.")
				.put("reference_type", job.getString("reference_type"))
				.put("reference_link", job.getString("ref_link"))
				.put("is_applied", job.getString("applied").equals("0") ? "0" : "1")
				.put("apply_count", job.getString("apply_count"))
				.put("approval_status", job.getString("approval"));
	}

	/** postjob.php (jobId 0) and editjob.php: the form's checks, then the row. */
	static JSONObject saveJob(Db db, Request request, int jobId) throws Exception {
		String[][] required = {{"companyname", "Please enter the company name"}, {"jobdomain", "Please select the job domain"},
				{"designation", "Please enter the designation"}, {"experiencefrom", "Please enter the from experience"},
				{"experienceto", "Please enter the to experience"}, {"location", "Please choose the job location"},
				{"deadlinedate", "Please choose the application deadline"}, {"jobdescription", "Please enter the job description"}};
		for (String[] field : required) {
			if (request.get(field[0]).trim().isEmpty()) {
				return StandInServer.fail(field[1]);
			}
		}
		// postjob sends the domain's token, editjob the domain's label as the form shows it
		JSONObject domain = db.one("SELECT token FROM job_domains WHERE token = ? OR LOWER(value) = LOWER(?)",
				request.get("jobdomain").trim(), request.get("jobdomain").trim());
		if (domain == null) {
			return StandInServer.fail("Please select the job domain");
		}
		String[] date = request.get("deadlinedate").trim().split("-");
		LocalDate deadline;
		try {
			deadline = LocalDate.of(Integer.parseInt(date[0]), Integer.parseInt(date[1]), Integer.parseInt(date[2]));
		} catch (Exception e) {
			return StandInServer.fail("Please choose the application deadline");
		}
		Object[] values = {request.get("companyname").trim(), domain.getString("token"), request.get("designation").trim(),
				request.get("location").trim(), request.get("city"), request.get("state"), request.get("country"),
				request.get("cityurl"), request.get("latitude"), request.get("longitude"), request.get("place_id"),
				request.getInt("experiencefrom", 0), request.getInt("experienceto", 0), request.get("branch"), deadline,
				request.get("expectedsalaryfrom").trim(), request.get("salaryto").trim(), request.get("currency"),
				request.get("contactinfo"), request.get("jobdescription"), request.get("companysite"),
				request.get("externaljoblink"), request.get("referencetype").equals("public") ? "public" : "personal"};
		String columns = "company = ?, domain = ?, title = ?, location = ?, city = ?, state = ?, country = ?, cityurl = ?,"
				+ " latitude = ?, longitude = ?, place_id = ?, exp_from = ?, exp_to = ?, branch = ?, expires = ?, salary_from = ?,"
				+ " salary_to = ?, currency = ?, contact = ?, description = ?, website = ?, ref_link = ?, reference_type = ?";
		String message = "Job updated successfully";
		if (jobId == 0) {
			jobId = (int) db.insert("INSERT INTO jobs (user_id) VALUES (?)", request.getInt("user_id", 0));
			message = "Job posted successfully";
		}
		List<Object> update = new ArrayList<>(List.of(values));
		update.add((request.get("designation") + " " + request.get("companyname")).trim().toLowerCase()
				.replaceAll("[^a-z0-9]+", "-") + "-" + jobId);
		update.add(jobId);
		db.update("UPDATE jobs SET " + columns + ", job_token = ? WHERE job_id = ?", update.toArray());
		return StandInServer.ok(new JSONObject().put("job_id", String.valueOf(jobId))).put("message", message);
	}

	// ---- bazaar ----

	/**
	 * bazzarlist/loadbazzarlist (category_id, sort) and searchbazzar (keyword): one page of the
	 * published items, with the count on the first page.
	 */
	static JSONObject items(Db db, Request request, int page, boolean withCount) throws Exception {
		int userId = request.getInt("user_id", 0);
		String keyword = request.get("keyword").trim().toLowerCase();
		String category = request.get("category_id").trim();
		String where = " WHERE i.visible_status = '1' AND (? = '' OR CAST(i.category_id AS VARCHAR) = ?)"
				+ " AND LOWER(CONCAT_WS(' ', i.title, i.description, c.category)) LIKE ?";
		Object[] values = {category, category, "%" + keyword + "%"};
		String order;
		switch (request.get("sort")) {
			case "old":
				order = "i.created, i.id";
				break;
			case "high":
				order = "i.price DESC, i.id DESC";
				break;
			case "low":
				order = "i.price, i.id DESC";
				break;
			default:
				order = "i.created DESC, i.id DESC";
		}
		return itemPage(db, userId, where, values, order, page, withCount, false);
	}

	static JSONObject myItems(Db db, Request request, int page, boolean withCount) throws Exception {
		int userId = request.getInt("user_id", 0);
		return itemPage(db, userId, " WHERE i.user_id = ?", new Object[]{userId}, "i.created DESC, i.id DESC", page, withCount, true);
	}

	static JSONObject itemPage(Db db, int userId, String where, Object[] values, String order, int page, boolean withCount,
							   boolean mine) throws Exception {
		List<Object> rowValues = new ArrayList<>(List.of(values));
		rowValues.add(0, userId);
		rowValues.add(BAZAAR_PAGE);
		rowValues.add(page * BAZAAR_PAGE);
		JSONArray list = new JSONArray();
		for (JSONObject item : db.query(ITEM_ROW + where + " ORDER BY " + order + " LIMIT ? OFFSET ?", rowValues.toArray())) {
			JSONObject row = itemRow(item, userId);
			if (mine) {
				row.put("post_date", day(item.getString("created")))
						.put("visible_status", item.getString("visible_status"))
						.put("status_text", item.getString("visible_status").equals("1") ? "Published" : "Unpublished");
			}
			list.put(row);
		}
		JSONObject results = new JSONObject().put("list", list);
		if (withCount) {
			results.put("count", String.valueOf(db.count("SELECT COUNT(*) FROM bazaar_items i"
					+ " LEFT JOIN bazaar_categories c ON c.id = i.category_id" + where, values)));
		}
		return StandInServer.ok(results);
	}

	/** An item as the lists read it; the seller is called on "+" + phone. */
	static JSONObject itemRow(JSONObject item, int userId) throws Exception {
		return new JSONObject()
				.put("id", item.getString("id"))
				.put("category_id", item.getString("category_id"))
				.put("category_name", item.getString("category_name"))
				.put("image", item.getString("image"))
				.put("title", item.getString("title"))
				.put("description", item.getString("description"))
				.put("price", item.getString("price"))
				.put("currency", item.getString("currency"))
				.put("phone", item.getString("country_code") + item.getString("mobile"))
				.put("email", item.getString("email"))
				.put("username", item.getString("username"))
				.put("show_shorlist", item.getInt("user_id") == userId ? "0" : "1")
				.put("shortlist", item.getString("shortlisted").equals("0") ? "0" : "1");
	}

	/** postbazzar.php (itemId 0) and editbazzar.php: the form's checks, the row, then the photos sent. */
	static JSONObject saveItem(Db db, Request request, int itemId) throws Exception {
		if (db.one("SELECT id FROM bazaar_categories WHERE id = ?", request.getInt("category_id", 0)) == null) {
			return StandInServer.fail("Please select the category");
		}
		String[][] required = {{"title", "Please enter the title"}, {"description", "Please enter the description"},
				{"price", "Please enter the price"}, {"currency", "Please select the currency"},
				{"country_code", "Please select the country code"}, {"mobile", "Please enter your phone number"}};
		for (String[] field : required) {
			if (request.get(field[0]).trim().isEmpty()) {
				return StandInServer.fail(field[1]);
			}
		}
		int price = request.getInt("price", -1);
		if (price < 0) {
			return StandInServer.fail("Please enter a valid price");
		}
		String message = "Your item is updated";
		if (itemId == 0) {
			itemId = (int) db.insert("INSERT INTO bazaar_items (user_id) VALUES (?)", request.getInt("user_id", 0));
			message = "Your item is posted";
		}
		db.update("UPDATE bazaar_items SET category_id = ?, title = ?, description = ?, price = ?, currency = ?, country = ?,"
						+ " country_code = ?, mobile = ?, email = ? WHERE id = ?", request.getInt("category_id", 0),
				request.get("title").trim(), request.get("description").trim(), price, request.get("currency"), request.get("country"),
				request.get("country_code").trim(), request.get("mobile").trim(), request.get("email").trim(), itemId);
		// image0, image1... in the order the form lists them
		for (String part : new TreeMap<>(request.files).keySet()) {
			String name = "bazaar_" + itemId + "_" + System.nanoTime() + ".jpg";
			db.saveFile(name, request.files.get(part));
			db.insert("INSERT INTO bazaar_images (item_id, image_name) VALUES (?, ?)", itemId, name);
		}
		return StandInServer.ok(new JSONObject().put("item_id", String.valueOf(itemId))).put("message", message);
	}

	static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	// ---- dates ----

	static String day(String timestamp) {
		return LocalDate.parse(timestamp.substring(0, 10)).format(DAY);
	}

	static String ago(String timestamp) {
		long days = ChronoUnit.DAYS.between(LocalDate.parse(timestamp.substring(0, 10)), LocalDate.now());
		return days <= 0 ? "Today" : days == 1 ? "Yesterday" : days + " days ago";
	}
}
