/*
 * Tests of the shared message catalogue, the skin switch and the build information, all reached
 * through their singletons.
 */
package com.bley.javax.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solvato.main.view.skinning.UMUIManager;
import com.solvato.preferences.AppBuildInfo;

import java.net.URL;
import java.net.URLClassLoader;

import javax.swing.JButton;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

class SwingFactory_HCTest {

	SwingFactory_HC sf = SwingFactory_HC.getInstance();

	@Test
	void catalogueAnswersNewOldAndButtonPaths() {
		// The slash path and the comma path name the same entry and answer the same text.
		assertEquals("Groups", sf.createMessageNew("filearchive/tree/header"));
		assertEquals("Groups", sf.createMessage("filearchive,tree,header"));
		// A path written without @ in its predicate finds nothing here and answers the empty
		// string.
		assertEquals("", sf.createMessageNew("general/message[id='error']"));
		JButton b = new JButton();
		sf.updateJButtonNew(b, "general/jbutton[@id='close']");
		assertEquals("Close", b.getText());
	}

	@Test
	void skinChangeThemesHtmlAndCallsListeners() {
		int[] calls = { 0 };
		JPanel owner = new JPanel();
		UMUIManager.addThemeChangeListener(owner, e -> calls[0]++);
		// The skin is flipped from whatever it is now, and the finally puts it back, so the test
		// works from either starting skin and leaves the state as it found it.
		boolean wasDark = UMUIManager.isDarkSkin(owner);
		UMUIManager.getInstance().setDarkSkin(!wasDark);
		try {
			assertEquals(1, calls[0]);
			assertEquals(!wasDark, UMUIManager.isDarkMode(null));
			// In dark mode applyTheme adds a text colour style to the body tag and leaves the
			// content as it was.
			assertEquals("<html><body style=\"color:#DDDDDD\">x</body></html>", UMUIManager.getInstance().applyTheme(true, "<html><body>x</body></html>"));
		} finally {
			UMUIManager.getInstance().setDarkSkin(wasDark);
		}
	}

	@Test
	void buildInfoComesFromTheBuild() {
		assertEquals("6.2.9", AppBuildInfo.getInstance().getAppVersion());
		assertTrue(AppBuildInfo.getInstance().getBuildId().matches("\\d{12}"));
	}

	@Test
	void buildInfoKeepsItsDefaultsWithoutItsFile() throws Exception {
		URL classes = AppBuildInfo.class.getProtectionDomain().getCodeSource().getLocation();
		// With a null parent and the properties file hidden, this loader defines a second copy of
		// AppBuildInfo that never sees the file, so the version it reports must come from the
		// class's own defaults.
		try (URLClassLoader withoutFile = new URLClassLoader(new URL[] { classes }, null) {
			@Override
			public URL getResource(String name) {
				return name.equals("appmeta.properties") ? null : super.getResource(name);
			}
		}) {
			Object info = withoutFile.loadClass(AppBuildInfo.class.getName()).getMethod("getInstance").invoke(null);
			assertEquals("6.2.9", info.getClass().getMethod("getAppVersion").invoke(info));
		}
	}
}
