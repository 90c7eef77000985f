/*
 * Reads an audio file's tags with jaudiotagger into a UMFileArchiveFile. Empty or missing text
 * fields become null, and numbers that can't be parsed become 0.
 */
package com.solvato.widgets.filearchive;

import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;

/**
 * Reads the tags of audio files.
 */
public class TagManager {

	private static TagManager instance;

	public static synchronized TagManager getInstance() {
		if (instance == null)
			instance = new TagManager();
		return instance;
	}

	private static String text(Tag tag, FieldKey key) {
		try {
			String value = tag.getFirst(key);
			return value == null || value.isEmpty() ? null : value;
		} catch (RuntimeException e) {
			// not every tag format has every field
			return null;
		}
	}

	/**
	 * Parses after trimming; null or non-numeric text gives 0, so a year of "abcd" becomes 0.
	 */
	private static double number(String value) {
		try {
			return value == null ? 0 : Double.parseDouble(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * Reads the tags of the track's file into it; throws when the file can't be read.
	 */
	public void readTags(UMFileArchiveFile faf) throws Exception {
		Tag tag = AudioFileIO.read(faf.getFile()).getTag();
		// A file without tags leaves the track's fields as they were.
		if (tag == null)
			return;
		faf.setTitle(text(tag, FieldKey.TITLE));
		faf.setArtist(text(tag, FieldKey.ARTIST));
		faf.setAlbum(text(tag, FieldKey.ALBUM));
		faf.setGenreName(text(tag, FieldKey.GENRE));
		faf.setComments(text(tag, FieldKey.COMMENT));
		String year = text(tag, FieldKey.YEAR);
		// a date such as 2001-05-03 starts with its year
		faf.setYear((int) number(year != null && year.length() > 4 ? year.substring(0, 4) : year));
		faf.setBPM(number(text(tag, FieldKey.BPM)));
		// ID3 keeps the rating as 0 to 255
		int rating = (int) number(text(tag, FieldKey.RATING));
		// Values above 5 are scaled to 0 to 5; for example, 128 gives round(2.51) = 3 and 255
		// gives 5. Values up to 5 are kept as they are.
		faf.setRating(rating > 5 ? Math.round(rating * 5 / 255f) : rating);
	}
}
