/*
 * Base for setup pages: a panel whose first row is a bold title from the message catalogue, with
 * the controls a subclass adds in createControls below it. initGUI builds both at most once and
 * then runs the caller's task on every call. readState and applyChanges are hooks that do nothing
 * by default, applyChanges returning false; cancelChanges rereads the state. addCheckBox gives
 * subclasses a check box labelled from the catalogue, added in order below the earlier controls.
 */
package com.solvato.main.controls;

import com.solvato.main.view.swingcomponents.MyMigLayout;
import com.solvato.main.view.swingcomponents.UMJLabel;
import com.solvato.main.view.swingcomponents.UMSwingFactory_HC;

import java.awt.Font;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * A page of the setup: its title above its controls. The controls are built once, by the first
 * initGUI; readState loads them from the preferences, applyChanges stores them there.
 */
public abstract class AbstractOptions extends JPanel {

	protected UMSwingFactory_HC sf = UMSwingFactory_HC.getInstance();
	private String titleId;
	/**
	 * Set after createControls, so initGUI adds the title and controls only on its first call.
	 */
	private boolean guiCreated;

	/**
	 * @param titleId id of the page's title under setup/navigation/button
	 */
	protected AbstractOptions(String titleId) {
		super(new MyMigLayout("wrap 1,ins 15", "[grow,fill]", "[]15[]"));
		this.titleId = titleId;
	}

	public JComponent getLayer() {
		return this;
	}

	public boolean isGuiCreated() {
		return guiCreated;
	}

	/**
	 * Builds the title and the controls the first time only, then runs the task.
	 */
	public void initGUI(Runnable postTask) {
		if (!guiCreated) {
			UMJLabel title = new UMJLabel();
			// For a titleId "audio" the text is read at setup/navigation/button[@id='audio']/text.
			sf.updateJLabelNew(title, "setup/navigation/button[@id='" + titleId + "']");
			// Derived from the label's current font, so it keeps the family and becomes bold at 16
			// points.
			title.setFont(title.getFont().deriveFont(Font.BOLD, 16f));
			add(title);
			createControls();
			guiCreated = true;
		}
		// Runs on every call, also when the page was built earlier; postTask must not be null.
		postTask.run();
	}

	/**
	 * Adds the page's controls below its title. A page without settings has none.
	 */
	protected void createControls() {
	}

	/**
	 * Loads the controls from the preferences.
	 */
	public void readState() {
	}

	/**
	 * Stores the controls in the preferences.
	 * @return true when a change takes effect only at the next start
	 */
	public boolean applyChanges() {
		return false;
	}

	/**
	 * Throws the edits away: the controls show the stored settings again.
	 */
	public void cancelChanges() {
		// Cancel relies on readState, so a page that overrides readState also gets a working
		// cancel.
		readState();
	}

	public void showIt() {
		setVisible(true);
		repaint();
	}

	/**
	 * Shows the sub page with this id. These pages have no sub pages.
	 */
	public void showSubNaviItem(String id) {
	}

	/**
	 * Hands over the panel that holds the sub pages. These pages have no sub pages.
	 */
	public void setCardPanel(JPanel cardPanel) {
	}

	/**
	 * Adds a check box whose text is at path + "/text".
	 */
	protected JCheckBox addCheckBox(String path) {
		JCheckBox box = new JCheckBox();
		sf.updateJButtonNew(box, path);
		// Not opaque, so the page's background shows behind the box.
		box.setOpaque(false);
		add(box);
		return box;
	}
}
