/*
 * STAND-IN for the video renderer's output in a widget, which is not part of this program: an
 * empty black video area.
 */
package com.solvato.widgets.video;

import com.solvato.main.view.swingcomponents.MyMigLayout;
import com.solvato.widgets.filearchive.UMWidget_AC;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.JPanel;

public abstract class VideoPreviewWidget_AC extends UMWidget_AC {

	private final JPanel videoArea = new JPanel();

	protected VideoPreviewWidget_AC() {
		super(new MyMigLayout("ins 0,fill"));
		videoArea.setBackground(Color.black);
		add(videoArea, "grow");
	}

	public JComponent getVideoArea() {
		return videoArea;
	}
}
