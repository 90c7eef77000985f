/*
 * Drives the setup dialog through its buttons, tabs and navigation calls on the event thread, and
 * checks what reaches the shared SystemPreferences singleton. Each test opens the single
 * SetupDialog instance, and the AfterEach step closes it with Cancel. Controls are found by the
 * text of their buttons and labels, and the page on show is the dialog's last child. Order 1 is
 * fixed because that test needs the video page not yet built in this run.
 */
package com.solvato.options;

import static org.junit.jupiter.api.Assertions.*;

import com.solvato.main.view.skinning.UMUIManager;
import com.solvato.options.appearance.GUIOptions;
import com.solvato.options.filearchive.FileArchiveOptions;
import com.solvato.preferences.SystemPreferences;
import com.solvato.widgets.filearchive.WidgetChooser;
import com.solvato.widgets.filearchive.WidgetChooserButton;
import com.solvato.widgets.video.VideoMixConfig;
import com.solvato.widgets.video.VideoMixPreviewWidget;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.MethodOrderer.OrderAnnotation;

@TestMethodOrder(OrderAnnotation.class)
class SetupDialogTest {

	static SystemPreferences prefs = SystemPreferences.getInstance();
	static SetupDialog setup;

	interface Step {
		void run() throws Exception;
	}

	/**
	 * Runs the step on the event thread and waits. Checked exceptions are wrapped so they can
	 * leave the Runnable, and every failure reaches the test as the InvocationTargetException that
	 * invokeAndWait throws.
	 */
	static void edt(Step s) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			try {
				s.run();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}

	@SuppressWarnings("unchecked")
	static <T extends Component> T find(Container c, String text) {
		for (Component child : c.getComponents()) {
			Object t = child instanceof AbstractButton ? ((AbstractButton) child).getText()
				: child instanceof JLabel ? ((JLabel) child).getText() : null;
			if (text.equals(t))
				return (T) child;
			T found = child instanceof Container ? find((Container) child, text) : null;
			if (found != null)
				return found;
		}
		return null;
	}

	static void click(String text) {
		((AbstractButton) find(setup, text)).doClick();
	}

	static Component page() {
		// The dialog's last child is taken as the page on show.
		return setup.getComponent(setup.getComponentCount() - 1);
	}

	static void open() throws Exception {
		edt(() -> {
			setup = SetupDialog.getInstance();
			setup.showDefault();
		});
	}

	@AfterEach
	void close() throws Exception {
		// Cancel discards unapplied edits and hides the dialog, so the next test starts from the
		// stored settings.
		edt(() -> click("Cancel"));
	}

	@Test
	@Order(1)
	void navigationRules() throws Exception {
		prefs.setVideoMode(true);
		// Stored before opening, so the dialog starts on the mixing page.
		prefs.setSetupMainNaviItemID(SetupDialog.mixingTabId);
		open();
		edt(() -> {
			Component before = page();
			setup.selectNavigation("nope", null);
			assertSame(before, page());
			assertEquals(SetupDialog.mixingTabId, prefs.getSetupMainNaviItemID());

			// first time: the page is built and reads the stored setting
			assertFalse(VideoMixConfig.getInstance().isGuiCreated());
			setup.selectNavigation(SetupDialog.videoTabId, null);
			assertSame(VideoMixConfig.getInstance(), page());
			AbstractButton box = find(setup, "Video mode");
			assertTrue(box.isSelected());
			// Unchecks the box without applying the change.
			box.doClick();

			// shown again: the same controls; the edit is kept, not stored
			click("Audio");
			click("Video");
			assertSame(box, find(setup, "Video mode"));
			assertFalse(box.isSelected());
			assertTrue(prefs.isVideoMode());
		});
	}

	@Test
	void eachTabShowsItsPage() throws Exception {
		open();
		// Tabs and page classes are parallel arrays, paired by index.
		String[] tabs = { "Audio", "User interface", "File archive", "Mixing", "Keyboard", "Controllers", "Video", "Light", "Extras" };
		Class<?>[] pages = { AudioOptions.class, GUIOptions.class, FileArchiveOptions.class, MixingOptions.class,
			KeyMapOptions.class, ControlOptions.class, VideoMixConfig.class, LightOptions.class, ExtraOptions.class };
		edt(() -> {
			assertTrue(setup.getFrame().isVisible());
			for (int i = 0; i < tabs.length; i++) {
				click(tabs[i]);
				assertInstanceOf(pages[i], page(), tabs[i]);
				// Each page shows a label or button carrying its tab's own text.
				assertTrue(find((Container) page(), tabs[i]).isShowing(), tabs[i]);
			}
			click("Audio");
			// The audio page shows the pro-only message, found by its exact text.
			assertTrue(find(setup, SetupDialog.proOnlyMessage).isShowing());
		});
	}

	@Test
	void applyAndOkKeepCancelCloseBoxAndEscapeDiscard() throws Exception {
		String bpm = "iTunes import takes over BPM";
		prefs.fa_setITunesImportOverrideBpm(false);
		open();
		edt(() -> {
			setup.selectNavigation(SetupDialog.fileArchiveTabId, null);
			// Each click flips the checkbox. The stored value starts false, so after Apply it is
			// true, and after the second flip and OK it is false again.
			click(bpm);
			click("Apply");
			assertTrue(prefs.fa_isITunesImportOverrideBpm());
			assertTrue(setup.getFrame().isVisible());
			click(bpm);
			click("OK");
			assertFalse(prefs.fa_isITunesImportOverrideBpm());
			assertFalse(setup.getFrame().isVisible());
		});
		// Three ways to close without applying: the Cancel button, the window's closing event, and
		// Escape pressed on a control of the page.
		Step[] closers = { () -> click("Cancel"),
			() -> setup.getFrame().dispatchEvent(new WindowEvent(setup.getFrame(), WindowEvent.WINDOW_CLOSING)),
			() -> {
				Component box = find(setup, bpm);
				box.dispatchEvent(new KeyEvent(box, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ESCAPE,
					KeyEvent.CHAR_UNDEFINED));
			} };
		for (Step closer : closers) {
			open();
			edt(() -> {
				// Reopening returns to the file archive page, the last one shown.
				assertInstanceOf(FileArchiveOptions.class, page());
				click(bpm);
				closer.run();
				assertFalse(setup.getFrame().isVisible());
				assertFalse(prefs.fa_isITunesImportOverrideBpm());
				// After closing, the box already shows the stored value again, so the discarded
				// edit is gone.
				assertFalse(((AbstractButton) find(setup, bpm)).isSelected());
			});
		}
	}

	@Test
	void reopeningShowsThePageLastUsed() throws Exception {
		// The stored start page is first set to another page, so that Light being shown on
		// reopening proves it was remembered.
		prefs.setSetupMainNaviItemID(SetupDialog.userInterfaceTabId);
		open();
		edt(() -> click("Light"));
		close();
		open();
		edt(() -> assertInstanceOf(LightOptions.class, page()));
	}

	@Test
	void darkSkinAndUpperCaseTakeEffectAtOnce() throws Exception {
		prefs.gui_setUseUpperCaseFontInTable(false);
		prefs.gui_setDarkSkin(false);
		JPanel themed = new JPanel();
		AtomicBoolean rethemed = new AtomicBoolean();
		CountDownLatch upper = new CountDownLatch(1);
		// The preference change is counted down in this listener and awaited below, off the event
		// thread, so it may arrive after Apply returns.
		prefs.addPreferencesChangeListener(e -> {
			if (e.getKey().equals("gui.use_uppercase_font") && "true".equals(e.getNewValue()))
				upper.countDown();
		});
		open();
		edt(() -> {
			UMUIManager.getInstance().setDarkSkin(false);
			UMUIManager.addThemeChangeListener(themed, e -> rethemed.set(true));
			setup.selectNavigation(SetupDialog.userInterfaceTabId, null);
			// readAllStates loads the stored false values into the boxes, so each click turns its
			// option on.
			setup.readAllStates();
			click("Dark skin");
			click("Names in the archive tree in upper case");
			click("Apply");
			// Asserted inside the same event-thread task as Apply, so the theme listener must
			// already have run.
			assertTrue(rethemed.get());
			assertTrue(UMUIManager.isDarkSkin(themed));
		});
		assertTrue(upper.await(5, TimeUnit.SECONDS));
		// Puts the light skin back for later tests.
		edt(() -> UMUIManager.getInstance().setDarkSkin(false));
	}

	@Test
	void videoMixWidgetOpensTheVideoPageBelowOrAboveIt() throws Exception {
		JFrame window = new JFrame();
		try {
			// the setup opens over the screen's middle, where the widget is: there is room below
			// the widget, then, as it reaches the screen's bottom, above it
			for (int[] bounds : new int[][] { { 250, 450 }, { 400, 624 } }) {
				edt(() -> {
					setup = SetupDialog.getInstance();
					WidgetChooser chooser = new WidgetChooser("video-setup-test", 2);
					window.setContentPane(chooser);
					// The window spans y 250 to 700 in the first round and y 400 to 1024 in the
					// second, always at full width 1280.
					window.setBounds(0, bounds[0], 1280, bounds[1]);
					window.setVisible(true);
					// The chooser's first child holds the chooser button as its own first child.
					WidgetChooserButton button = (WidgetChooserButton) ((Container) chooser.getComponent(0)).getComponent(0);
					button.doClick();
					((AbstractButton) find((Container) MenuSelectionManager.defaultManager().getSelectedPath()[0], "Video mix")).doClick();
					VideoMixPreviewWidget video = (VideoMixPreviewWidget) button.getWidget();
					window.validate();
					// a right click on the video area shows the widget's menu
					((AbstractButton) find(video.getVideoArea().getComponentPopupMenu(), "Video setup…")).doClick();
					assertTrue(setup.getFrame().isShowing());
					assertInstanceOf(VideoMixConfig.class, page());
					Rectangle frame = setup.getFrame().getBounds();
					// The setup frame must not overlap the widget's rectangle on screen, and it
					// must fit within its screen.
					assertFalse(frame.intersects(new Rectangle(video.getLocationOnScreen(), video.getSize())), frame.toString());
					assertTrue(setup.getFrame().getGraphicsConfiguration().getBounds().contains(frame), frame.toString());
				});
				// Closed between rounds so that the next round opens the dialog again from the
				// widget.
				close();
			}
		} finally {
			// Disposes of the window on the event thread, even when an assertion has failed.
			edt(window::dispose);
		}
	}
}
