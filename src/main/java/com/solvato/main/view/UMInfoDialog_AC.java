/*
 * Base for modal info dialogs: both constructors go through init, which binds the close box and
 * the Escape key to the subclass's cancel(). A subclass calls createBasicGUI, builds its buttons
 * on createEmptyButtonPanel and its message with createMainPanel, and ends with showMainPanel,
 * which installs the content and packs. ok() and cancel() are left to the subclass, and the dialog
 * closes only if they dispose it.
 */
package com.solvato.main.view;

import com.solvato.main.view.skinning.UMUIManager;
import com.solvato.main.view.swingcomponents.MyMigLayout;
import com.solvato.main.view.swingcomponents.UMJDialog;
import com.solvato.preferences.AppBuildInfo;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

import org.jdesktop.swingx.JXPanel;

/**
 * Frame of the info dialogs: a main panel above a button panel, a default button, and Escape or
 * the window's close box calling cancel(). The dialogs are modal.
 */
public abstract class UMInfoDialog_AC extends UMJDialog {

	protected Logger logger = Logger.getLogger(getClass().getName());

	public UMInfoDialog_AC(Window parent) {
		super(parent);
		init();
	}

	public UMInfoDialog_AC(Frame parent) {
		super(parent);
		init();
	}

	private void init() {
		setModalityType(ModalityType.APPLICATION_MODAL);
		// With DO_NOTHING_ON_CLOSE the window stays open unless cancel() disposes it.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				cancel();
			}
		});
		// Bound on the root pane for WHEN_IN_FOCUSED_WINDOW, so Escape reaches cancel() whichever
		// child has the focus.
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel");
		getRootPane().getActionMap().put("cancel", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				cancel();
			}
		});
	}

	public abstract void ok();

	public abstract void cancel();

	/**
	 * Gives the dialog the program's title and a fixed size.
	 */
	protected void createBasicGUI() {
		setTitle(AppBuildInfo.getInstance().getTitle());
		setResizable(false);
	}

	protected JXPanel createEmptyButtonPanel() {
		// The leading push gap right-aligns up to three buttons in one row.
		JXPanel buttonPanel = new JXPanel(new MyMigLayout("ins 5", "push[][][]", "[]"));
		buttonPanel.setOpaque(false);
		return buttonPanel;
	}

	/**
	 * A panel with the HTML headline above the HTML message.
	 */
	protected JPanel createMainPanel(String headline, String message) {
		// flowy stacks the two panes vertically, and the trailing push keeps them at the top.
		JPanel panel = new JPanel(new MyMigLayout("flowy,fill", "[grow,fill]", "[][]push"));
		panel.setOpaque(false);
		panel.add(createHtmlPane(headline), "");
		panel.add(createHtmlPane(message), "gaptop 10");
		return panel;
	}

	private JEditorPane createHtmlPane(String html) {
		JEditorPane pane = new JEditorPane("text/html", UMUIManager.getInstance().adaptHtmlToTheme(UMUIManager.isDarkMode(this), html));
		pane.setEditable(false);
		pane.setOpaque(false);
		return pane;
	}

	/**
	 * Puts the main panel above the button panel, makes the button the default one and packs.
	 */
	protected void showMainPanel(JComponent mainPanel, JXPanel buttonPanel, JButton defaultButton) {
		// The first row takes the spare height, so the button panel stays at its preferred height
		// at the bottom.
		JPanel content = new JPanel(new MyMigLayout("fill,ins 10", "[grow,fill]", "[grow,fill][]"));
		content.add(mainPanel, "wrap");
		content.add(buttonPanel, "");
		setContentPane(content);
		getRootPane().setDefaultButton(defaultButton);
		// Packing after the content pane is set sizes the dialog to the new content; packed
		// earlier, it would fit the old pane.
		pack();
	}
}
