/*
 * Setup page with one checkbox for the video mode: createControls builds the box from its
 * catalogue path, readState copies the stored preference into it and applyChanges writes the box
 * back, so an edit stays only in the box until it is applied.
 */
package com.solvato.widgets.video;

import com.solvato.main.controls.AbstractOptions;
import com.solvato.preferences.SystemPreferences;

import javax.swing.JCheckBox;

/**
 * The setup page "Video": the video mode, which the widget choosers read each time they open.
 */
public class VideoMixConfig extends AbstractOptions {

	private static VideoMixConfig instance;

	private JCheckBox videoMode;

	public static synchronized VideoMixConfig getInstance() {
		if (instance == null)
			instance = new VideoMixConfig();
		return instance;
	}

	private VideoMixConfig() {
		super("video");
	}

	@Override
	protected void createControls() {
		videoMode = addCheckBox("setup/video/checkbox[@id='video_mode']");
	}

	@Override
	public void readState() {
		videoMode.setSelected(SystemPreferences.getInstance().isVideoMode());
	}

	@Override
	public boolean applyChanges() {
		SystemPreferences.getInstance().setVideoMode(videoMode.isSelected());
		return false;
	}
}
