/*
 * Loads a library XML from the test resources through the shared ITunesManager singleton and
 * checks the playlists, their ids and the fields of their tracks. The second test checks that a
 * missing file, or an XML without the library's contents, answers false.
 */
package com.solvato.itunes;

import static org.junit.jupiter.api.Assertions.*;

import com.solvato.itunes.library.ITunesTrack;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ITunesManagerTest {

	@Test
	void readsPlaylistsAndTracks() throws Exception {
		ITunesManager m = ITunesManager.getInstance();
		assertTrue(m.loadITunesLibrary(new File(getClass().getResource("/itunes-library.xml").toURI())));
		// Playlists keep their order in the file, and an empty playlist is still listed.
		assertEquals("[Party, Chill, Empty]", m.getPlaylists().toString());
		assertEquals("C1", m.getPlaylists().get(1).getId());
		List<ITunesTrack> party = m.getPlaylistTracks("10");
		ITunesTrack a = party.get(0), radio = party.get(1);
		assertTrue(a.isLocalFile());
		// The expected path is built with File so its separator matches the platform.
		assertEquals(new File("/music/a b.mp3").getPath(), a.getLocation());
		assertEquals(80, a.getRating());
		assertFalse(radio.isLocalFile());
		// A track that is not a local file has no location.
		assertNull(radio.getLocation());
		List<ITunesTrack> chill = m.getPlaylistTracks("C1");
		assertTrue(chill.get(0).isLocalFile());
		// Being a local file does not ensure a location: this track has none.
		assertNull(chill.get(0).getLocation());
		assertTrue(chill.get(1).isLocalFile());
		assertTrue(m.getPlaylistTracks("12").isEmpty());
	}

	@Test
	void missingFileOrNoLibraryAnswersFalse(@TempDir Path dir) throws Exception {
		ITunesManager m = ITunesManager.getInstance();
		assertFalse(m.loadMediaLibrary(dir.resolve("none.xml").toFile()));
		Path other = Files.writeString(dir.resolve("other.xml"),
				"<plist><dict><key>Name</key><string>x</string></dict></plist>");
		assertFalse(m.loadITunesLibrary(other.toFile()));
	}
}
