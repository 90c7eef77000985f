/*
 * Fills the emptied archive with a shown and a hidden group and four tracks, opens the statistics
 * dialog from menu item 0 and reads every label text in order. The expected track count of 4
 * includes the track in the hidden group. The group count of 1 leaves the hidden group out. The 2
 * genres are House and Disco, the repeated House counted once.
 */
package com.solvato.widgets.filearchive;

import static com.solvato.widgets.filearchive.FAImporterDialogControllerTest.*;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.solvato.id3.ArchiveGroup;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

class FileArchiveStatisticDLTest {

	/**
	 * Depth first: a label's text is added before anything below it. Every child is searched as a
	 * container.
	 */
	static List<String> labels(Container c, List<String> texts) {
		for (Component child : c.getComponents()) {
			if (child instanceof JLabel)
				texts.add(((JLabel) child).getText());
			labels((Container) child, texts);
		}
		return texts;
	}

	@Test
	void showsTheCountsOfTheArchiveWithoutHiddenGroups() throws Exception {
		clear();
		ArchiveGroup shown = new ArchiveGroup("Shown");
		ArchiveGroup hidden = new ArchiveGroup("Hidden");
		hidden.setHidden(true);
		FileArchive.getInstance().addGroup(null, shown);
		FileArchive.getInstance().addGroup(null, hidden);
		String[][] tracks = { { "/a.mp3", "House" }, { "/b.mp3", "Disco" }, { "/c.mp3", null }, { "/d.mp3", "House" } };
		for (String[] t : tracks) {
			UMFileArchiveFile faf = new UMFileArchiveFile();
			faf.setLocation(t[0]);
			faf.setGenreName(t[1]);
			// The track without a genre goes into the hidden group.
			FileArchive.getInstance().addFileToGroup(t[1] == null ? hidden : shown, faf);
		}
		FileArchiveStatisticDL d = open(0, FileArchiveStatisticDL.class);
		assertEquals("[Tracks:, 4, Groups:, 1, Genres:, 2]", edt(() -> labels(d.getContentPane(), new ArrayList<String>()).toString()));
		// ok() closes the dialog on the event thread.
		run(d::ok);
	}
}
