package com.solvato.widgets.filearchive;

import com.solvato.widgets.video.VideoMixPreviewWidget;
import com.solvato.widgets.video.VideosPreviewWidget;

import java.util.Vector;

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
		widgets.add(new VideoMixPreviewWidget());
		widgets.add(new VideosPreviewWidget());
	}

	/**
	 * The widgets that the chooser can show; every chooser can show every widget.
	 */
	public Vector<UMWidget_AC> getWidgets(String chooserId) {
		return widgets;
	}
}
