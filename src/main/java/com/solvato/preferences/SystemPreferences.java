/*
 * Lazily created singleton around one java.util.prefs node under the user root; each getter reads
 * a key with a default, and each setter puts the value back into that node. Puts may reach the
 * backing store later; flush forces the write, and listeners registered on the node hear each
 * change. Besides the keys, it gives the data folder and locale from system properties and the
 * JVM, and OS checks through HC_OS.
 */
package com.solvato.preferences;

import com.solvato.util.HC_OS;

import java.io.File;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.BackingStoreException;
import java.util.prefs.PreferenceChangeListener;
import java.util.prefs.Preferences;

/**
 * The program's settings, kept in java.util.prefs. Listeners added with
 * addPreferencesChangeListener hear every change of a key.
 */
public class SystemPreferences {

	private static SystemPreferences instance;

	private Logger logger = Logger.getLogger(getClass().getName());
	private Preferences prefs = Preferences.userRoot().node("com/solvato/deckstudio");

	/**
	 * The header mode of a widget chooser.
	 */
	public static class HeaderMode {
		/**
		 * Public and mutable; changing it stores nothing, only wc_setHeaderMode does.
		 */
		public int mode;

		public HeaderMode(int mode) {
			this.mode = mode;
		}
	}

	public static synchronized SystemPreferences getInstance() {
		if (instance == null)
			instance = new SystemPreferences();
		return instance;
	}

	private SystemPreferences() {
	}

	public void flush() {
		try {
			prefs.flush();
		} catch (BackingStoreException e) {
			// Logs the failure and returns; callers are not told.
			logger.log(Level.WARNING, "", e);
		}
	}

	public void addPreferencesChangeListener(PreferenceChangeListener listener) {
		prefs.addPreferenceChangeListener(listener);
	}

	/**
	 * The folder of the program's data (the file archive database): the system property
	 * deckstudio.home, else .deckstudio in the user's home.
	 */
	public File getDataFolder() {
		// Example: without deckstudio.home and with the home folder /home/u, the folder is
		// /home/u/.deckstudio.
		File folder = new File(System.getProperty("deckstudio.home", System.getProperty("user.home") + File.separator + ".deckstudio"));
		// Creates missing folders and leaves an existing folder as it is.
		folder.mkdirs();
		return folder;
	}

	public String getAppWebsite() {
		return AppBuildInfo.getInstance().getAppWebsite();
	}

	public Locale getLocale() {
		// The JVM's default locale, not a stored key.
		return Locale.getDefault();
	}

	/**
	 * The edition bought with a licence. No licence is activated in this program, so it answers
	 * false.
	 */
	public boolean isSolvaToProEntertain() {
		return false;
	}

	public boolean checkMacOSVersion(int major, int minor) {
		// False on any other OS, without checking the version.
		return HC_OS.isMacOSX() && HC_OS.isOSVersionAtLeast(major, minor);
	}

	// GUI

	public boolean g_getFullscreen() {
		return prefs.getBoolean("gui.fullscreen", false);
	}

	public void g_setFullscreen(boolean fullscreen) {
		prefs.putBoolean("gui.fullscreen", fullscreen);
	}

	public boolean gui_useUpperCaseFontInTable() {
		return prefs.getBoolean("gui.use_uppercase_font", false);
	}

	public void gui_setUseUpperCaseFontInTable(boolean upperCase) {
		prefs.putBoolean("gui.use_uppercase_font", upperCase);
	}

	public boolean gui_isDarkSkin() {
		return prefs.getBoolean("gui.dark_skin", false);
	}

	public void gui_setDarkSkin(boolean dark) {
		prefs.putBoolean("gui.dark_skin", dark);
	}

	// setup

	public String getSetupMainNaviItemID() {
		// Defaults to "userinterface" while nothing is stored.
		return prefs.get("setup.main_navi_item", "userinterface");
	}

	public void setSetupMainNaviItemID(String id) {
		prefs.put("setup.main_navi_item", id);
	}

	public String getSetupSubNaviItemID() {
		// null while nothing is stored under the key.
		return prefs.get("setup.sub_navi_item", null);
	}

	// video and widgets

	public boolean isVideoMode() {
		return prefs.getBoolean("video.mode", false);
	}

	public void setVideoMode(boolean videoMode) {
		prefs.putBoolean("video.mode", videoMode);
	}

	public HeaderMode wc_getHeaderMode(String chooserId) {
		// One key per chooser: for example, id "left" reads wc.header_mode.left with default 0.
		// Each call builds a new HeaderMode.
		return new HeaderMode(prefs.getInt("wc.header_mode." + chooserId, 0));
	}

	public void wc_setHeaderMode(String chooserId, int mode) {
		prefs.putInt("wc.header_mode." + chooserId, mode);
	}

	// file archive

	public String fa_getLastFAImporterFile() {
		return prefs.get("fa.last_importer_file", "");
	}

	public void fa_setLastFAImporterFile(String path) {
		prefs.put("fa.last_importer_file", path);
	}

	public File fa_getITunesLocation() {
		// The default path is built from user.home; for example, /home/u gives
		// /home/u/Music/iTunes/iTunes Music Library.xml.
		return new File(prefs.get("fa.itunes_location",
				System.getProperty("user.home") + "/Music/iTunes/iTunes Music Library.xml"));
	}

	public void fa_setITunesLocation(File file) {
		// Stores getPath(), so a relative File stays relative.
		prefs.put("fa.itunes_location", file.getPath());
	}

	public File fa_getMusikMediathekLocation() {
		return new File(prefs.get("fa.music_library_location",
				System.getProperty("user.home") + "/Music/Music/Library.xml"));
	}

	public void fa_setMusikMediathekLocation(File file) {
		prefs.put("fa.music_library_location", file.getPath());
	}

	public boolean isUseFACaching() {
		// Caching is on unless turned off; the other flags here default to false.
		return prefs.getBoolean("fa.use_caching", true);
	}

	public void setUseFACaching(boolean caching) {
		prefs.putBoolean("fa.use_caching", caching);
	}

	public boolean fa_isITunesImportOverrideBpm() {
		return prefs.getBoolean("fa.itunes_override_bpm", false);
	}

	public void fa_setITunesImportOverrideBpm(boolean override) {
		prefs.putBoolean("fa.itunes_override_bpm", override);
	}

	public boolean fa_isITunesImportOverrideRating() {
		return prefs.getBoolean("fa.itunes_override_rating", false);
	}

	public void fa_setITunesImportOverrideRating(boolean override) {
		prefs.putBoolean("fa.itunes_override_rating", override);
	}
}
