/*
 * Keeps the archive's tracks, groups and group memberships in the database reached through
 * FileArchiveDBHSQL. It turns tracks into statement parameters and turns result rows back into
 * UMFileArchiveFile objects. Every public method is synchronized on the one instance, so a check
 * followed by an insert, as in addFile and addGroup, runs with no other archive call in between.
 * The root group has no membership rows: getFiles reads every track for it, and addFileToGroup
 * only adds the track to the archive. getGroups hands groups out in their stored order.
 */
package com.solvato.widgets.filearchive;

import com.solvato.id3.ArchiveGroup;
import com.solvato.id3.SystemGroup;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The file archive: its tracks, its groups and which tracks each group holds. A track's key is
 * its archive key (its path).
 */
public class FileArchive {

	/**
	 * The column order here must match tags() and the column indexes 2 to 9 in toFile(), because
	 * values are bound and read by position.
	 */
	private static final String TAGS = "title, artist, album, genre, comments, track_year, rating, bpm";

	private static FileArchive instance;
	/**
	 * Creating the archive opens the database, so a failure to open it comes out when the archive
	 * is first asked for.
	 */
	private final FileArchiveDBHSQL db = FileArchiveDBHSQL.getInstance();

	public static synchronized FileArchive getInstance() {
		if (instance == null)
			instance = new FileArchive();
		return instance;
	}

	private static Object[] tags(UMFileArchiveFile f) {
		return new Object[] { f.getTitle(), f.getArtist(), f.getAlbum(), f.getGenreName(), f.getComments(), f.getYear(), f.getRating(), f.getBPM() };
	}

	/**
	 * Appends one value; for example, the eight tags plus the track key give the nine parameters
	 * of the INSERT and UPDATE statements.
	 */
	private static Object[] with(Object[] values, Object last) {
		Object[] all = Arrays.copyOf(values, values.length + 1);
		all[values.length] = last;
		return all;
	}

	/**
	 * Reads a row whose first column is track_key, followed by the TAGS columns; SQL NULL in the
	 * numeric columns becomes 0.
	 */
	private static UMFileArchiveFile toFile(ResultSet rs) throws SQLException {
		UMFileArchiveFile f = new UMFileArchiveFile();
		f.setLocation(rs.getString(1));
		f.setTitle(rs.getString(2));
		f.setArtist(rs.getString(3));
		f.setAlbum(rs.getString(4));
		f.setGenreName(rs.getString(5));
		f.setComments(rs.getString(6));
		f.setYear(rs.getInt(7));
		f.setRating(rs.getInt(8));
		f.setBPM(rs.getDouble(9));
		return f;
	}

	/**
	 * Adds the track with its tags unless it is in the archive; true when it was added.
	 */
	public synchronized boolean addFile(UMFileArchiveFile faf) {
		// The check compares keys exactly, so a key that differs only in case is added as another
		// track.
		if (isInArchive(faf, false))
			return false;
		return db.update("INSERT INTO fa_tracks (" + TAGS + ", track_key) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)",
				with(tags(faf), faf.getArchiveKey())) > 0;
	}

	/**
	 * Puts the track into the group, and into the archive when it is not there. Every track is in
	 * the root group.
	 */
	public synchronized void addFileToGroup(ArchiveGroup group, UMFileArchiveFile faf) {
		addFile(faf);
		// A membership row is added once per group and track; the root group never gets one.
		if (!SystemGroup.ROOT.equals(group)
				&& db.count("SELECT COUNT(*) FROM fa_group_tracks WHERE group_id = ? AND track_key = ?", group.getKey(), faf.getArchiveKey()) == 0)
			db.update("INSERT INTO fa_group_tracks (group_id, track_key) VALUES (?, ?)", group.getKey(), faf.getArchiveKey());
	}

	/**
	 * Whether a track with the file's archive key is in the archive; ignoreCase compares the keys
	 * without regard to case.
	 */
	public synchronized boolean isInArchive(UMFileArchiveFile faf, boolean ignoreCase) {
		return db.count("SELECT COUNT(*) FROM fa_tracks WHERE "
				+ (ignoreCase ? "LOWER(track_key) = LOWER(?)" : "track_key = ?"), faf.getArchiveKey()) > 0;
	}

	/**
	 * The track with this archive key, or null.
	 */
	public synchronized UMFileArchiveFile getFile(String archiveKey) {
		List<UMFileArchiveFile> files = db.query("SELECT track_key, " + TAGS + " FROM fa_tracks WHERE track_key = ?", FileArchive::toFile, archiveKey);
		return files.isEmpty() ? null : files.get(0);
	}

	/**
	 * Stores the tags of the track; true when they differed from the stored ones.
	 */
	public synchronized boolean updateFile(UMFileArchiveFile faf) {
		// Comparing all eight tags, boxed numbers included, skips the write when nothing changed;
		// a track that is not stored is never inserted here.
		UMFileArchiveFile stored = getFile(faf.getArchiveKey());
		if (stored == null || Arrays.equals(tags(stored), tags(faf)))
			return false;
		db.update("UPDATE fa_tracks SET title = ?, artist = ?, album = ?, genre = ?, comments = ?, track_year = ?, rating = ?, bpm = ? WHERE track_key = ?",
				with(tags(faf), faf.getArchiveKey()));
		return true;
	}

	/**
	 * Stores the group under its parent (null: the root) unless it is stored; true when it was
	 * stored.
	 */
	public synchronized boolean addGroup(ArchiveGroup parent, ArchiveGroup group) {
		if (db.count("SELECT COUNT(*) FROM fa_groups WHERE group_id = ?", group.getKey()) > 0)
			return false;
		db.update("INSERT INTO fa_groups (group_id, parent_id, name, hidden) VALUES (?, ?, ?, ?)", group.getKey(),
				(parent == null ? SystemGroup.ROOT : parent).getKey(), group.getName(), group.isHidden());
		return true;
	}

	/**
	 * The stored groups in the order they were stored, each with the key of its parent.
	 */
	public synchronized Map<ArchiveGroup, String> getGroups() {
		Map<ArchiveGroup, String> groups = new LinkedHashMap<ArchiveGroup, String>();
		// Each row becomes a group rebuilt from its name, id and hidden flag. The LinkedHashMap
		// keeps the pos order, so the tree adds the groups in that order.
		db.query("SELECT group_id, parent_id, name, hidden FROM fa_groups ORDER BY pos", rs -> {
			ArchiveGroup g = new ArchiveGroup(rs.getString(3));
			g.setId(rs.getString(1));
			g.setHidden(rs.getBoolean(4));
			return groups.put(g, rs.getString(2));
		});
		return groups;
	}

	/**
	 * The tracks of the group in the order they were added; the root holds every track, by path.
	 */
	public synchronized List<UMFileArchiveFile> getFiles(ArchiveGroup group) {
		if (SystemGroup.ROOT.equals(group))
			return db.query("SELECT track_key, " + TAGS + " FROM fa_tracks ORDER BY track_key", FileArchive::toFile);
		return db.query("SELECT t.track_key, " + TAGS + " FROM fa_tracks t JOIN fa_group_tracks g ON g.track_key = t.track_key WHERE g.group_id = ? ORDER BY g.pos",
				FileArchive::toFile, group.getKey());
	}
}
