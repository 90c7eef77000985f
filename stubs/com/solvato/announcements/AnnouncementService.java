/*
 * STAND-IN for the announcement (news and ads) web service, which is not part of this program.
 * It reads the announcement of a request type from the file <type>.html in the folder named by the
 * system property deckstudio.announcements.dir; with the property unset there is none.
 */
package com.solvato.announcements;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class AnnouncementService {

	/**
	 * The announcement's HTML, or null when there is none.
	 */
	public static String getAnnouncement(String requestType) {
		String dir = System.getProperty("deckstudio.announcements.dir");
		if (dir == null)
			return null;
		File file = new File(dir, requestType + ".html");
		try {
			return file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
		} catch (IOException e) {
			return null;
		}
	}
}
