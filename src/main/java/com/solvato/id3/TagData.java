/*
 * Declares the tags of a track as getter and setter pairs: a file reference, text tags, year,
 * rating and BPM.
 */
package com.solvato.id3;

/**
 * The tags of a track.
 */
public interface TagData {

	String getFileReference();

	void setFileReference(String fileReference);

	String getTitle();

	void setTitle(String title);

	String getAlbum();

	void setAlbum(String album);

	String getComments();

	void setComments(String comments);

	String getGenreName();

	void setGenreName(String genreName);

	String getArtist();

	void setArtist(String artist);

	int getYear();

	void setYear(int year);

	/** 0 to 5 stars */
	int getRating();

	void setRating(int rating);

	double getBPM();

	void setBPM(double bpm);
}
