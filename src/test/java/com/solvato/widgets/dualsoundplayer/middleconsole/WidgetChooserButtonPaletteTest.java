/*
 * Tests the palette that a chooser button opens in a WidgetChooser, with each test running its
 * Swing work on the event thread. Before each test the shared preferences are set to header mode 0
 * (one widget) and video mode off for the chooser ID. A test then opens a frame with a fresh
 * chooser, clicks the button of a place and reads the palette's entries by their text. It clicks
 * entries and checks which widget shows, which entries are enabled or ticked, and that header mode
 * 1 (two widgets) is stored and survives reopening the chooser.
 */
package com.solvato.widgets.dualsoundplayer.middleconsole;

import static org.junit.jupiter.api.Assertions.*;

import com.solvato.preferences.SystemPreferences;
import com.solvato.widgets.filearchive.UMWidget_AC;
import com.solvato.widgets.filearchive.WidgetChooser;
import com.solvato.widgets.filearchive.WidgetChooserButton;
import com.solvato.widgets.filearchive.WidgetManager;
import com.solvato.widgets.video.*;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.InvocationTargetException;
import java.util.*;

import javax.swing.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class WidgetChooserButtonPaletteTest {

	private static final String ID = "test", USE2 = "use 2 widgets";
	/**
	 * The preferences object is one instance shared by every test, so reset() has to put back what
	 * a test changed.
	 */
	private final SystemPreferences prefs = SystemPreferences.getInstance();
	private JFrame frame;
	private WidgetChooser chooser;
	private WidgetChooserButtonPalette palette;

	@BeforeEach
	void reset() {
		// Mode 0 gives one place with no second widget, and mode 1 gives two places, as the tests
		// below check through getComponentCount and getSecondWidget.
		prefs.wc_setHeaderMode(ID, 0);
		prefs.setVideoMode(false);
	}

	@AfterEach
	void close() throws Throwable {
		// Every test calls open(), so a frame exists here to dispose; later tests build their own.
		edt(() -> frame.dispose());
	}

	/**
	 * Runs the job on the event thread and waits for it. The InvocationTargetException is
	 * unwrapped so that an assertion failing inside the job reaches JUnit as that AssertionError
	 * itself.
	 */
	private static void edt(Runnable job) throws Throwable {
		try {
			SwingUtilities.invokeAndWait(job);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}

	/**
	 * Must run on the event thread; the frame is made visible so that isShowing() can become true
	 * for the chooser's widgets.
	 */
	private void open() {
		frame = new JFrame();
		chooser = new WidgetChooser(ID, 3);
		frame.add(chooser);
		frame.setSize(600, 400);
		frame.setVisible(true);
	}

	private static Vector<UMWidget_AC> widgets() {
		return WidgetManager.getInstance().getWidgets(ID);
	}

	/**
	 * Only these two types count as video widgets; the palette greys them out outside video mode
	 * while a second widget is in use.
	 */
	private static boolean isVideo(UMWidget_AC w) {
		return w instanceof VideoMixPreviewWidget || w instanceof VideosPreviewWidget;
	}

	/** Clicks the chooser button of the place; answers the entries of the palette it opens, by name. */
	private Map<String, JMenuItem> palette(int place) {
		// Each child of the chooser is a container whose first child is the button: place 0 is the
		// first, and place 1 is the second half once the chooser is split.
		WidgetChooserButton button = (WidgetChooserButton) ((Container) chooser.getComponent(place)).getComponent(0);
		button.doClick();
		// The click opens the palette as a popup, so it is the first element of the menu selection
		// path; it is kept in the field for later checks.
		palette = (WidgetChooserButtonPalette) MenuSelectionManager.defaultManager().getSelectedPath()[0];
		Map<String, JMenuItem> items = new LinkedHashMap<>();
		// Only menu items are kept, in palette order. Two items with the same text would leave one
		// key, holding the later item.
		for (Component c : palette.getComponents())
			if (c instanceof JMenuItem)
				items.put(((JMenuItem) c).getText(), (JMenuItem) c);
		return items;
	}

	@Test
	void paletteListsTheWidgets() throws Throwable {
		edt(() -> {
			open();
			assertTrue(widgets().get(0).isShowing());
			List<String> names = new ArrayList<>();
			widgets().forEach(w -> names.add(w.getWidgetName()));
			// The expected order is every widget name in the manager's order, followed by the "use
			// 2 widgets" entry.
			names.add(USE2);
			Map<String, JMenuItem> items = palette(0);
			assertEquals(names, new ArrayList<>(items.keySet()));
			// The widget showing in place 0 is the ticked entry.
			assertTrue(items.get(names.get(0)).isSelected());
			// not the Pro edition: the video is not hidden while the palette is open
			assertFalse(Arrays.asList(palette.getPropertyChangeListeners()).contains(palette));
		});
	}

	@Test
	void choosingAVideoWidgetShowsIt() throws Throwable {
		edt(() -> {
			open();
			// The first VideosPreviewWidget in the list is used; get() throws if there is none.
			VideosPreviewWidget video = (VideosPreviewWidget) widgets().stream().filter(w -> w instanceof VideosPreviewWidget).findFirst().get();
			palette(0).get(video.getWidgetName()).doClick();
			assertTrue(video.isShowing());
			// Choosing an entry also closes the palette.
			assertFalse(palette.isVisible());
			// Switching the video off and on must hide and show the video area of the widget just
			// chosen.
			VideoMixController.getInstance().setVideoInWidgetVisible(false, 3);
			assertFalse(video.getVideoArea().isVisible());
			VideoMixController.getInstance().setVideoInWidgetVisible(true, 3);
			assertTrue(video.getVideoArea().isVisible());
		});
	}

	@Test
	void use2WidgetsSplitsTheChooserAndIsKeptAfterARestart() throws Throwable {
		edt(() -> {
			open();
			// Ticking the entry stores mode 1, splits the chooser and keeps the first widget in
			// place 0.
			palette(0).get(USE2).doClick();
			assertEquals(1, chooser.getHeaderMode());
			assertTrue(chooser.getSecondWidget().isShowing());
			assertTrue(widgets().get(0).isShowing());
			// Reopening builds a new chooser, which reads mode 1 back from the preferences for the
			// same ID, so the split is restored.
			frame.dispose();
			open();
			assertEquals(1, chooser.getHeaderMode());
			assertEquals(2, chooser.getComponentCount());
			assertTrue(chooser.getSecondWidget().isShowing());
		});
	}

	@Test
	void twoWidgetsGreyTheSecondAndTheVideoWidgetsOutsideVideoMode() throws Throwable {
		// The mode is stored before open(), so the chooser starts split.
		prefs.wc_setHeaderMode(ID, 1);
		edt(() -> {
			open();
			Map<String, JMenuItem> items = palette(0);
			// With video mode off, an entry is expected to be enabled only when it is neither the
			// second widget nor a video widget; the widget ID labels a failure.
			for (UMWidget_AC w : widgets())
				assertEquals(w != chooser.getSecondWidget() && !isVideo(w), items.get(w.getWidgetName()).isEnabled(), w.getWidgetID());
		});
	}

	@Test
	void untickingGoesBackToOneWidget() throws Throwable {
		prefs.wc_setHeaderMode(ID, 1);
		edt(() -> {
			open();
			// The second widget is kept so that, after unticking, the test can check it moved into
			// the single place.
			UMWidget_AC second = chooser.getSecondWidget();
			// The palette of place 1, the second half, shows the entry ticked in mode 1.
			JMenuItem use2 = palette(1).get(USE2);
			assertTrue(use2.isSelected());
			use2.doClick();
			assertEquals(0, prefs.wc_getHeaderMode(ID).mode);
			assertNull(chooser.getSecondWidget());
			assertEquals(1, chooser.getComponentCount());
			assertTrue(second.isShowing());
		});
	}

	@Test
	void enablingRules() throws Throwable {
		// Video mode on: only the second widget's entry is greyed, video widgets included.
		prefs.wc_setHeaderMode(ID, 1);
		prefs.setVideoMode(true);
		edt(() -> {
			open();
			Map<String, JMenuItem> items = palette(0);
			for (UMWidget_AC w : widgets())
				assertEquals(w != chooser.getSecondWidget(), items.get(w.getWidgetName()).isEnabled(), w.getWidgetID());
		});
		// no second widget: every entry is enabled, a video widget outside video mode too
		prefs.setVideoMode(false);
		// Only VideoMixPreviewWidget entries are left in the manager's list. The reopened chooser
		// then has no second widget, though the stored mode is still 1. The check is that a video
		// entry stays enabled with video mode off.
		Vector<UMWidget_AC> all = widgets(), saved = new Vector<>(all);
		all.removeIf(w -> !(w instanceof VideoMixPreviewWidget));
		try {
			edt(() -> {
				frame.dispose();
				open();
				assertNull(chooser.getSecondWidget());
				assertTrue(palette(0).get(all.get(0).getWidgetName()).isEnabled());
			});
		} finally {
			// The saved entries are put back even when an assertion fails, so later tests see the
			// full list.
			all.clear();
			all.addAll(saved);
		}
	}
}
