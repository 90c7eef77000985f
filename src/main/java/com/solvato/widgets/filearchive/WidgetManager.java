/*
 * Creates the program's widgets once, in a fixed order, and hands the same list to every chooser.
 * Creating the manager also creates the archive panel, and with it the archive database. The video
 * mix widget gets a context menu whose single item opens the setup dialog, placed relative to the
 * widget.
 */
package com.solvato.widgets.filearchive;

import com.solvato.main.view.swingcomponents.UMSwingFactory_HC;
import com.solvato.options.SetupDialog;
import com.solvato.widgets.video.VideoMixPreviewWidget;
import com.solvato.widgets.video.VideosPreviewWidget;

import java.util.Vector;

import javax.swing.JPopupMenu;

/**
 * The widgets of the program. There is one of each, so a widget is shown by one chooser slot at a
 * time.
 */
public class WidgetManager {

	private static WidgetManager instance;

	private final Vector<UMWidget_AC> widgets = new Vector<UMWidget_AC>();

	public static synchronized WidgetManager getInstance() {
		if (instance == null)
			instance = new WidgetManager();
		return instance;
	}

	private WidgetManager() {
		// the first widget is the one a new chooser shows
		widgets.add(FileArchivePanel.getInstance());
		VideoMixPreviewWidget videoMix = new VideoMixPreviewWidget();
		// its context menu opens the setup's Video page off the widget, so the video stays in sight
		videoMix.setComponentPopupMenu(new JPopupMenu());
		videoMix.getComponentPopupMenu().add(UMSwingFactory_HC.getInstance().createMessageNew("widgetchooser/widgets/widget[@id='VideoMixPreviewWidget']/item[@id='setup']/text"))
				.addActionListener(e -> SetupDialog.getInstance().positionDialog(true, videoMix));
		// The video area takes the widget's popup menu, so the menu also opens over the video.
		videoMix.getVideoArea().setInheritsPopupMenu(true);
		widgets.add(videoMix);
		widgets.add(new VideosPreviewWidget());
	}

	/**
	 * The widgets that the chooser can show; every chooser can show every widget.
	 */
	public Vector<UMWidget_AC> getWidgets(String chooserId) {
		// Returns the shared Vector itself, whatever the chooser id.
		return widgets;
	}
}
