/*
 * Runs the iTunes import end to end against the itunes-library.xml test resource. The dialog is
 * opened on the event thread in archive or playlist mode, all playlists are selected and Import is
 * pressed. The test then polls the archive or the player's playlist, since the import goes on
 * after the click returns. The third test runs the task directly on the test thread to check
 * cancelling and the rating kept without override.
 */
package com.solvato.widgets.filearchive.itunes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solvato.id3.ArchiveGroup;
import com.solvato.itunes.ITunesManager;
import com.solvato.preferences.SystemPreferences;
import com.solvato.widgets.dualsoundplayer.DualSoundPlayerPanel;
import com.solvato.widgets.dualsoundplayer.soundplayer.playlist.PlayListTable_AC;
import com.solvato.widgets.filearchive.FileArchive;
import com.solvato.widgets.filearchive.FileArchiveDBHSQL;
import com.solvato.widgets.filearchive.UMFileArchiveFile;

import java.io.File;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The iTunes import as the program joins it: the dialog hands the chosen playlists to the tasks.
 */
class ITunesImportTasksTest {

	/**
	 * The archive is the shared instance, so groups and tracks from other tests remain in it.
	 */
	FileArchive archive = FileArchive.getInstance();

	@BeforeEach
	void library() throws Exception {
		// The library location must be stored before the dialog is made.
		SystemPreferences.getInstance().fa_setITunesLocation(new File(getClass().getResource("/itunes-library.xml").toURI()));
		// the first import of a track decides its stored tags
		FileArchiveDBHSQL.getInstance().update("DELETE FROM fa_tracks WHERE track_key = ?", "/music/a b.mp3");
	}

	/**
	 * Polls up to 100 times 100 ms apart, then asserts the condition once more so that a timeout
	 * fails the test.
	 */
	static void waitFor(BooleanSupplier condition) throws Exception {
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++)
			Thread.sleep(100);
		assertTrue(condition.getAsBoolean());
	}

	/**
	 * The supplier decides where the import goes. find() locates the button by its text "Import",
	 * and the click returns while the import is still running.
	 */
	static void importAll(Supplier<iTunesImporterDialog> open) throws Exception {
		AtomicReference<iTunesImporterDialog> d = new AtomicReference<iTunesImporterDialog>();
		SwingUtilities.invokeAndWait(() -> d.set(open.get()));
		SwingUtilities.invokeAndWait(() -> {
			d.get().selectAll();
			ITunesImporterDialogTest.find(d.get(), AbstractButton.class, "Import").doClick();
		});
	}

	/**
	 * getFiles is given a group built with only the id set.
	 */
	List<UMFileArchiveFile> files(String groupId) {
		ArchiveGroup g = new ArchiveGroup("");
		g.setId(groupId);
		return archive.getFiles(g);
	}

	@Test
	void archiveImportMakesOneGroupPerPlaylistWithItsSupportedLocalTracks() throws Exception {
		// With override on, the rating from the library replaces the stored one; the finally
		// switches it off again for the other tests.
		SystemPreferences.getInstance().fa_setITunesImportOverrideRating(true);
		try {
			importAll(iTunesImporterDialog::importIntoArchive);
			// the last playlist's group is made once the others are filled
			waitFor(() -> archive.getGroups().keySet().stream().filter(g -> g.getKey().startsWith("ITUNES-PLAYLIST:")).count() == 3);
			List<UMFileArchiveFile> party = files("ITUNES-PLAYLIST:10");
			assertEquals("[/music/a b.mp3]", party.stream().map(UMFileArchiveFile::getArchiveKey).toList().toString());
			// Rating 4 comes from the library because override is on; the last test expects 0
			// without it.
			assertEquals(4, party.get(0).getRating());
			// no location, and a file type the players don't take
			assertTrue(files("ITUNES-PLAYLIST:C1").isEmpty());
		} finally {
			SystemPreferences.getInstance().fa_setITunesImportOverrideRating(false);
		}
	}

	@Test
	void playlistImportFillsPlayer2AndTheArchiveWithoutDoubles() throws Exception {
		// Player 2's playlist is the target, and player 1's is checked to stay unchanged.
		PlayListTable_AC two = DualSoundPlayerPanel.getInstance().getPlayer(2).getPlayList();
		PlayListTable_AC one = DualSoundPlayerPanel.getInstance().getPlayer(1).getPlayList();
		int before = one.getRowCount();
		int start = two.getRowCount();
		importAll(() -> iTunesImporterDialog.importIntoPlaylist(two));
		// Each import adds two rows. The second import adds the rows again, but the archive's
		// track count stays the same.
		waitFor(() -> two.getRowCount() == start + 2);
		int tracks = FileArchiveDBHSQL.getInstance().getTrackCount();
		importAll(() -> iTunesImporterDialog.importIntoPlaylist(two));
		waitFor(() -> two.getRowCount() == start + 4);
		assertEquals(tracks, FileArchiveDBHSQL.getInstance().getTrackCount());
		assertEquals(before, one.getRowCount());
	}

	@Test
	void withoutOverrideTheTagsStayAndACancelledTaskImportsNothing() throws Exception {
		ITunesManager manager = ITunesManager.getInstance();
		manager.loadITunesLibrary(new File(getClass().getResource("/itunes-library.xml").toURI()));
		// Only the library's first playlist is imported here.
		Vector<PlayListObject> party = new Vector<PlayListObject>(List.of(new PlayListObject(manager.getPlaylists().get(0))));
		ArchiveGroup parent = new ArchiveGroup("plain");
		archive.addGroup(null, parent);
		// The last argument is false, so the library's tags do not replace the stored ones.
		Task_ImportITunesPlaylistsToFAGroup cancelled = new Task_ImportITunesPlaylistsToFAGroup(manager, party, parent, false);
		cancelled.cancel(true);
		// doInBackground is called directly, so the work runs on this thread and is done when it
		// returns.
		cancelled.doInBackground();
		assertTrue(archive.getFiles(parent).isEmpty());
		new Task_ImportITunesPlaylistsToFAGroup(manager, party, parent, false).doInBackground();
		// The setup removed this track, so this import stores it first, and with no override the
		// rating stays 0.
		assertEquals(0, archive.getFiles(parent).get(0).getRating());
	}
}
