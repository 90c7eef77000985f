/*
 * Opens one HSQLDB file database for the archive, runs the schema script on it, and gives the rest
 * of the archive three entry points: update, query and count. Every statement is prepared with its
 * values bound by position, and SQL errors come out as an unchecked IllegalStateException. update
 * and query are synchronized, so the one connection serves one statement at a time.
 */
package com.solvato.widgets.filearchive;

import com.solvato.preferences.SystemPreferences;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * The file archive's HSQLDB database, a file database in the program's data folder. Its schema
 * is the resource /res/filearchive/schema.sql. Values always go in as statement parameters.
 */
public class FileArchiveDBHSQL {

	/** reads one row of a result */
	public interface Row<T> {
		T read(ResultSet rs) throws SQLException;
	}

	private static FileArchiveDBHSQL instance;
	private Connection connection;

	public static synchronized FileArchiveDBHSQL getInstance() {
		if (instance == null)
			instance = new FileArchiveDBHSQL();
		return instance;
	}

	/**
	 * The schema runs on every open, so each of its statements must also succeed on a database
	 * that already has the tables. The script is split at every semicolon, so no semicolon may sit
	 * inside a statement. write_delay=false has HSQLDB write each change to disk at once.
	 */
	private FileArchiveDBHSQL() {
		File db = new File(SystemPreferences.getInstance().getDataFolder(), "filearchive" + File.separator + "archive");
		try (InputStream in = getClass().getResourceAsStream("/res/filearchive/schema.sql")) {
			connection = DriverManager.getConnection("jdbc:hsqldb:file:" + db.getPath() + ";hsqldb.write_delay=false", "SA", "");
			try (Statement st = connection.createStatement()) {
				for (String sql : new String(in.readAllBytes(), StandardCharsets.UTF_8).split(";"))
					if (!sql.isBlank())
						st.execute(sql);
			}
		} catch (Exception e) {
			// A failed open, including a missing schema resource, leaves instance null, so the
			// next getInstance call tries again.
			throw new IllegalStateException("The file archive database " + db + " can't be opened", e);
		}
	}

	private PreparedStatement prepare(String sql, Object... params) throws SQLException {
		PreparedStatement ps = connection.prepareStatement(sql);
		for (int i = 0; i < params.length; i++)
			ps.setObject(i + 1, params[i]);
		return ps;
	}

	/**
	 * Runs an INSERT, UPDATE or DELETE; answers the number of rows changed.
	 */
	public synchronized int update(String sql, Object... params) {
		try (PreparedStatement ps = prepare(sql, params)) {
			return ps.executeUpdate();
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}

	public synchronized <T> List<T> query(String sql, Row<T> row, Object... params) {
		List<T> result = new ArrayList<T>();
		try (PreparedStatement ps = prepare(sql, params); ResultSet rs = ps.executeQuery()) {
			while (rs.next())
				result.add(row.read(rs));
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
		return result;
	}

	public int count(String sql, Object... params) {
		// Reads the first column of the first row, which an aggregate such as COUNT(*) always
		// returns.
		return query(sql, rs -> rs.getInt(1), params).get(0);
	}

	public int getTrackCount() {
		return count("SELECT COUNT(*) FROM fa_tracks");
	}

	/**
	 * The number of groups; hidden ones only when withHidden is set.
	 */
	public int getGroupCount(boolean withHidden) {
		return count("SELECT COUNT(*) FROM fa_groups" + (withHidden ? "" : " WHERE NOT hidden"));
	}

	/**
	 * The number of different genres the tracks have.
	 */
	public int getGenreCount() {
		// Empty genres are left out, and COUNT(DISTINCT) also skips NULL ones.
		return count("SELECT COUNT(DISTINCT genre) FROM fa_tracks WHERE genre <> ''");
	}
}
