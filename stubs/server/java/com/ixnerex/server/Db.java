package com.ixnerex.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/** The stand-in's in-memory H2 store. Every value reaches SQL as a parameter. */
public class Db {

	private static final AtomicInteger instances = new AtomicInteger();
	private final Connection connection;

	Db() throws Exception {
		Class.forName("org.h2.Driver");
		connection = DriverManager.getConnection("jdbc:h2:mem:alumbook" + instances.incrementAndGet() + ";DB_CLOSE_DELAY=-1;MODE=MySQL;NON_KEYWORDS=YEAR,MONTH,DAY,HOUR,MINUTE,SECOND,VALUE,KEY,USER");
		execute("CREATE TABLE files (name VARCHAR PRIMARY KEY, data BLOB)");
	}

	/** Runs a statement that takes no values, such as a CREATE TABLE. */
	public synchronized void execute(String sql) throws Exception {
		try (Statement statement = connection.createStatement()) {
			statement.execute(sql);
		}
	}

	/** Rows as JSON objects keyed by lower-case column names; every value a string, null as "". */
	public synchronized List<JSONObject> query(String sql, Object... values) throws Exception {
		try (PreparedStatement statement = prepare(sql, false, values); ResultSet rs = statement.executeQuery()) {
			List<JSONObject> rows = new ArrayList<>();
			ResultSetMetaData meta = rs.getMetaData();
			while (rs.next()) {
				JSONObject row = new JSONObject();
				for (int i = 1; i <= meta.getColumnCount(); i++) {
					Object value = rs.getObject(i);
					row.put(meta.getColumnLabel(i).toLowerCase(), value == null ? "" : String.valueOf(value));
				}
				rows.add(row);
			}
			return rows;
		}
	}

	/** The first row, or null. */
	public JSONObject one(String sql, Object... values) throws Exception {
		List<JSONObject> rows = query(sql, values);
		return rows.isEmpty() ? null : rows.get(0);
	}

	/** The first column of the first row as an int (0 when there is none), for counts. */
	public int count(String sql, Object... values) throws Exception {
		JSONObject row = one(sql, values);
		return row == null ? 0 : Integer.parseInt(row.getString(row.keys().next()));
	}

	public synchronized int update(String sql, Object... values) throws Exception {
		try (PreparedStatement statement = prepare(sql, false, values)) {
			return statement.executeUpdate();
		}
	}

	/** Runs an INSERT and gives back the generated key (0 where the table's key is not a number). */
	public synchronized long insert(String sql, Object... values) throws Exception {
		try (PreparedStatement statement = prepare(sql, true, values)) {
			statement.executeUpdate();
			try (ResultSet keys = statement.getGeneratedKeys()) {
				Object key = keys.next() ? keys.getObject(1) : null;
				return key instanceof Number ? ((Number) key).longValue() : 0;
			}
		}
	}

	public static JSONArray array(List<JSONObject> rows) {
		return new JSONArray(rows);
	}

	/**
	 * Loads a seed file from the class path (seed/NAME): {"table": [{"column": value, ...}, ...], ...}.
	 * The key "images" lists image names that get a placeholder picture.
	 */
	public void seed(String name) throws Exception {
		InputStream in = Db.class.getResourceAsStream("/seed/" + name);
		JSONObject seed = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		for (Iterator<String> tables = seed.keys(); tables.hasNext(); ) {
			String table = tables.next();
			JSONArray rows = seed.getJSONArray(table);
			for (int i = 0; i < rows.length(); i++) {
				if (table.equals("images")) {
					saveFile(rows.getString(i), placeholder(rows.getString(i)));
					continue;
				}
				JSONObject row = rows.getJSONObject(i);
				List<String> columns = new ArrayList<>();
				List<Object> values = new ArrayList<>();
				for (Iterator<String> keys = row.keys(); keys.hasNext(); ) {
					String column = keys.next();
					columns.add(column);
					values.add(row.get(column));
				}
				insert("INSERT INTO " + table + " (" + String.join(", ", columns) + ") VALUES ("
						+ String.join(", ", java.util.Collections.nCopies(columns.size(), "?")) + ")", values.toArray());
			}
		}
	}

	public void saveFile(String name, byte[] data) throws Exception {
		update("MERGE INTO files (name, data) KEY (name) VALUES (?, ?)", name, data);
	}

	public synchronized byte[] file(String name) throws Exception {
		try (PreparedStatement statement = prepare("SELECT data FROM files WHERE name = ?", false, name);
			 ResultSet rs = statement.executeQuery()) {
			return rs.next() ? rs.getBytes(1) : null;
		}
	}

	void close() {
		try {
			execute("SHUTDOWN");
			connection.close();
		} catch (Exception ignored) {
		}
	}

	private PreparedStatement prepare(String sql, boolean keys, Object... values) throws Exception {
		PreparedStatement statement = keys ? connection.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS) : connection.prepareStatement(sql);
		for (int i = 0; i < values.length; i++) {
			statement.setObject(i + 1, values[i]);
		}
		return statement;
	}

	/** A 32x32 PNG of one colour taken from the name, so that seeded pictures tell apart. */
	static byte[] placeholder(String name) throws Exception {
		int rgb = name.hashCode() & 0x7f7f7f | 0x404040;
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < 32; y++) {
			raw.write(0);
			for (int x = 0; x < 32; x++) {
				raw.write(rgb >> 16 & 0xff);
				raw.write(rgb >> 8 & 0xff);
				raw.write(rgb & 0xff);
			}
		}
		Deflater deflater = new Deflater();
		deflater.setInput(raw.toByteArray());
		deflater.finish();
		byte[] buffer = new byte[8192];
		int length = deflater.deflate(buffer);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(png);
		out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
		chunk(out, "IHDR", new byte[]{0, 0, 0, 32, 0, 0, 0, 32, 8, 2, 0, 0, 0});
		chunk(out, "IDAT", java.util.Arrays.copyOf(buffer, length));
		chunk(out, "IEND", new byte[0]);
		return png.toByteArray();
	}

	private static void chunk(DataOutputStream out, String type, byte[] data) throws Exception {
		out.writeInt(data.length);
		byte[] typeBytes = type.getBytes(StandardCharsets.ISO_8859_1);
		out.write(typeBytes);
		out.write(data);
		CRC32 crc = new CRC32();
		crc.update(typeBytes);
		crc.update(data);
		out.writeInt((int) crc.getValue());
	}
}
