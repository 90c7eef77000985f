/*
 * An ArchiveGroup whose title is stored as the group's name and read back from it.
 */
package com.solvato.widgets.history;

import com.solvato.id3.ArchiveGroup;

/**
 * A session of the play history; the groups tree shows it under its title.
 */
public class PlayHistorySession extends ArchiveGroup {

	public PlayHistorySession(String title) {
		super(title);
	}

	public String getTitle() {
		return getName();
	}
}
