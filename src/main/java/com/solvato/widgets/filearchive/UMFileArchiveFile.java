package com.solvato.widgets.filearchive;

import com.solvato.id3.TagData;

import java.awt.Image;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.images.Artwork;

/**
 * A track of the file archive: its location and its tags. Tracks are the same when their archive
 * keys (their paths) are.
 */
public class UMFileArchiveFile implements TagData {

	private String location;
	private String title;
	private String album;
	private String comments;
	private String genreName;
	private String artist;
	private int year;
	private int rating;
	private double bpm;

	public UMFileArchiveFile() {
	}

	public void setLocation(String location) {
		this.location = location;
	}

	/**
	 * The location as it was set (stripped = false), or the file's path (stripped = true).
	 */
	public String getPath(boolean stripped) {
		return stripped ? getFile().getPath() : location;
	}

	public File getFile() {
		return new File(location.startsWith("file://") ? location.substring(7) : location);
	}

	public String getFileName() {
		return getFile().getName();
	}

	/**
	 * The key of the track in the archive: its path.
	 */
	public String getArchiveKey() {
		// A null location gives a null key rather than an exception; otherwise the key is the path
		// of the File built by getFile.
		return location == null ? null : getFile().getPath();
	}

	/**
	 * The cover art stored in the file's tags, or null when it has none.
	 */
	public Image getPicture() throws Exception {
		Tag tag = AudioFileIO.read(getFile()).getTag();
		Artwork artwork = tag == null ? null : tag.getFirstArtwork();
		if (artwork == null)
			return null;
		try {
			// Image bytes that ImageIO can't read give null, but an audio file that can't be read
			// throws.
			return ImageIO.read(new ByteArrayInputStream(artwork.getBinaryData()));
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Takes over the tags that the other file has and this one lacks.
	 */
	public void mergeFrom(UMFileArchiveFile other) {
		// Only empty fields change, meaning null text and 0 numbers. For example, a track with
		// year 0 and title "A" that merges from one with year 1999 and title "B" keeps "A" and
		// takes 1999.
		if (title == null) title = other.title;
		if (album == null) album = other.album;
		if (comments == null) comments = other.comments;
		if (genreName == null) genreName = other.genreName;
		if (artist == null) artist = other.artist;
		if (year == 0) year = other.year;
		if (rating == 0) rating = other.rating;
		if (bpm == 0) bpm = other.bpm;
	}

	public String getFileReference() { return location; }
	public void setFileReference(String fileReference) { location = fileReference; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getAlbum() { return album; }
	public void setAlbum(String album) { this.album = album; }
	public String getComments() { return comments; }
	public void setComments(String comments) { this.comments = comments; }
	public String getGenreName() { return genreName; }
	public void setGenreName(String genreName) { this.genreName = genreName; }
	public String getArtist() { return artist; }
	public void setArtist(String artist) { this.artist = artist; }
	public int getYear() { return year; }
	public void setYear(int year) { this.year = year; }
	public int getRating() { return rating; }
	public void setRating(int rating) { this.rating = rating; }
	public double getBPM() { return bpm; }
	public void setBPM(double bpm) { this.bpm = bpm; }

	@Override
	public boolean equals(Object o) {
		// A track without a location equals nothing, not even itself.
		return o instanceof UMFileArchiveFile && getArchiveKey() != null && getArchiveKey().equals(((UMFileArchiveFile) o).getArchiveKey());
	}

	@Override
	public int hashCode() {
		return getArchiveKey() == null ? 0 : getArchiveKey().hashCode();
	}

	@Override
	public String toString() {
		// Prefers "artist - title", then the title alone, then the file name, which needs a
		// location.
		return title != null && !title.isEmpty() ? (artist != null && !artist.isEmpty() ? artist + " - " + title : title) : getFileName();
	}
}
