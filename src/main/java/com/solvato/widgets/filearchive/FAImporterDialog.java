/*
 * Modal two-step dialog in which the user picks a file archive file to import and then watches a
 * busy indicator while the import runs. The constructor builds every widget first, then creates
 * the controller with this dialog and the given file and calls its init, and only then shows the
 * dialog. This order lets the controller reach the widgets through the getters before the user
 * sees anything. A CardLayout switches between the selection card and the busy card when the
 * controller calls showImportingState or showStep1State, and ok and cancel only hand over to the
 * controller.
 */
package com.solvato.widgets.filearchive;

import com.bley.javax.swing.SwingFactory_HC;
import com.solvato.main.controls.MyUMBox2;
import com.solvato.main.controls.UMBoxContainer;
import com.solvato.main.view.UMInfoDialog_AC;
import com.solvato.main.view.SolvaTo_GUI;
import com.solvato.main.view.skinning.UMUIManager;
import com.solvato.main.view.swingcomponents.MyMigLayout;
import com.solvato.main.view.swingcomponents.MyUMJButton;
import com.solvato.main.view.swingcomponents.UMJDialog;
import com.solvato.main.view.swingcomponents.UMJLabel;
import com.solvato.main.view.swingcomponents.UMJTextField;
import com.solvato.preferences.SystemPreferences;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.HeadlessException;
import java.io.File;
import java.util.logging.Logger;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jdesktop.swingx.JXBusyLabel;
import org.jdesktop.swingx.JXPanel;

/**
 * Dialog for importing a file archive.
 */
public class FAImporterDialog extends UMInfoDialog_AC {

	/**
	 * Names under which the two step panels are registered in the card panel; every
	 * cardLayout.show call must use the same strings.
	 */
	private static final String STEP1_CARD = "step1";
	private static final String STEP2_CARD = "step2";
	/** the underlying controller */
	private final FAImporterDialogController controller;
	/**
	 * Textfield to show the currently selected file for import.
	 */
	private UMJTextField fileField;
	private Logger logger = Logger.getLogger(getClass().getName());
	private DriveLetterAndChangePathPanel drivePanel;
	private MyUMJButton browseButton;
	private MyUMJButton importButton;
	private JPanel step1Panel;
	private MyUMJButton cancelButton;
	private JPanel cardPanel;
	private CardLayout cardLayout;
	private JXBusyLabel busyLabel;
	private UMBoxContainer boxContainer;
	private JEditorPane step1Headline;
	private JEditorPane step2Headline;

	/**
	 * Because the dialog is modal, setVisible(true) at the end blocks, so the constructor returns
	 * only after the dialog has been closed.
	 */
	public FAImporterDialog(File ufaImportFile) throws HeadlessException {
		// When the main GUI instance does not exist yet, null is passed as the owner, so the
		// dialog can open without a main window.
		super(SolvaTo_GUI.instance == null ? null : (SolvaTo_GUI.getInstance()));
		String title = SwingFactory_HC.getInstance().createMessageNew("filearchive/dialogs/dialog[@id='import_filearchive']/title");
		setTitle(title);
		setSize(500, 300);
		setModal(true);
		initUi();
		// The controller is created after initUi because it receives this dialog and works on its
		// widgets in init; creating it earlier would expose null fields.
		controller = new FAImporterDialogController(this, ufaImportFile);
		controller.init();
		setLocationRelativeTo(null);
		setVisible(true);
	}

	/**
	 * @return the cancelButton
	 */
	public MyUMJButton getCancelButton() {
		return cancelButton;
	}

	/**
	 * @return the importButton
	 */
	public MyUMJButton getImportButton() {
		return importButton;
	}

	/**
	 * Returns this same dialog, typed as its UMJDialog superclass.
	 */
	public UMJDialog getDialog() {
		return this;
	}

	/**
	 * @return the browseButton
	 */
	public MyUMJButton getBrowseButton() {
		return browseButton;
	}

	/**
	 * @return the drivePanel
	 */
	public DriveLetterAndChangePathPanel getDrivePanel() {
		return drivePanel;
	}

	/**
	 * @return the fileField
	 */
	public UMJTextField getFileField() {
		return fileField;
	}

	/**
	 * cardPanel is created before the two step panels are built, because both builders pass it to
	 * the dark-mode check.
	 */
	protected void initUi() {
		importButton = new MyUMJButton();
		SwingFactory_HC.getInstance().updateJButtonNew(importButton, "filearchive/dialogs/dialog[@id='filearchive_importer']/jbutton[@id='import']");
		cancelButton = new MyUMJButton();
		SwingFactory_HC.getInstance().updateJButtonNew(cancelButton, "general/jbutton[@id='cancel']");
		JXPanel buttonPanel = createEmptyButtonPanel();
		buttonPanel.add(importButton);
		buttonPanel.add(cancelButton);
		cardLayout = new CardLayout();
		cardPanel = new JPanel(cardLayout);
		// refresh colors and headlines when the theme changes
		UMUIManager.addThemeChangeListener(cardPanel, new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {
				if (boxContainer != null) {
					boxContainer.setBackground(getBackground());
				}

				if (step1Headline != null) {
					String htmlHeadline = SwingFactory_HC.getInstance().createMessageNew("filearchive/dialogs/dialog[@id='filearchive_importer']/message[@id='headline']");
					htmlHeadline = UMUIManager.getInstance().adaptHtmlToTheme(UMUIManager.isDarkMode(cardPanel), htmlHeadline);
					step1Headline.setText(htmlHeadline);
				}
				if (step2Headline != null) {
					String htmlHeadline = SwingFactory_HC.getInstance().createMessageNew("filearchive/dialogs/dialog[@id='filearchive_importer']/message[@id='headline']");
					htmlHeadline = UMUIManager.getInstance().adaptHtmlToTheme(UMUIManager.isDarkMode(cardPanel), htmlHeadline);
					step2Headline.setText(htmlHeadline);
				}
			}
		});
		cardPanel.setOpaque(false);
		cardPanel.add(createStep1Panel(), STEP1_CARD);
		cardPanel.add(createStep2Panel(), STEP2_CARD);
		cardLayout.show(cardPanel, STEP1_CARD);
		showMainPanel(cardPanel, buttonPanel, importButton);
	}

	/**
	 * Builds the selection card from a read-only HTML headline above a box container. The
	 * container holds a box with the file label, the file field and the browse button, and the
	 * drive-letter panel, which receives the same container.
	 */
	private Component createStep1Panel() {
		step1Headline = new JEditorPane();
		// Turns off the focus ring that the macOS Aqua look and feel would otherwise draw around
		// this read-only pane.
		step1Headline.putClientProperty("Aqua.useFocusRing", Boolean.FALSE);
		boolean isdark = UMUIManager.isDarkMode(cardPanel);
		step1Headline.setEditable(false);
		step1Headline.setOpaque(false);
		step1Headline.setContentType("text/html");
		String htmlHeadline = SwingFactory_HC.getInstance().createMessageNew("filearchive/dialogs/dialog[@id='filearchive_importer']/message[@id='headline']");
		htmlHeadline = UMUIManager.getInstance().adaptHtmlToTheme(isdark, htmlHeadline);
		step1Headline.setText(htmlHeadline);
		// create the BoxContainer
		boxContainer = new UMBoxContainer();
		boxContainer.setOpaque(true);
		MyUMBox2 tp_browse = new MyUMBox2(boxContainer);
		tp_browse.setExpanded(true);
		tp_browse.setTitle(SwingFactory_HC.getInstance().createMessageNew("filearchive/dialogs/dialog[@id='filearchive_importer']/jlabel[@id='import_fa']/text"));
		// the label for UFA-File selection
		UMJLabel l_file = new UMJLabel(SwingFactory_HC.getInstance().createMessageNew("filearchive/dialogs/dialog[@id='filearchive_importer']/jlabel[@id='file']/text"));
		fileField = new UMJTextField();
		// The field starts with the last importer file path stored in the system preferences.
		fileField.setText(SystemPreferences.getInstance().fa_getLastFAImporterFile());
		// the browse button
		browseButton = new MyUMJButton("Browse...");
		SwingFactory_HC.getInstance().updateJButtonNew(browseButton, "general/jbutton[@id='browse']");
		JPanel browsePanel = new JPanel();
		browsePanel.setOpaque(false);
		// Puts the label, the growing field and the button in one row with 10-pixel gaps; the
		// field's width is at least 10, preferably 150 and at most 300.
		browsePanel.setLayout(new MyMigLayout("ins 0, wmin 10", "[]10[fill,grow]10[]", "[]"));
		browsePanel.add(l_file, "");
		browsePanel.add(fileField, "w 10:150:300,grow");
		browsePanel.add(browseButton, "");
		// add the file select panel to the box
		tp_browse.add(browsePanel);
		// add the file box to the container
		boxContainer.add(tp_browse);
		// panel for letter and changepath
		drivePanel = new DriveLetterAndChangePathPanel(boxContainer);
		// build the main panel using LM
		step1Panel = new JPanel();
		step1Panel.setOpaque(false);
		// The three rows end with push, so extra height goes below the content and the headline
		// and box stay at the top.
		step1Panel.setLayout(new MyMigLayout("flowy,fill,ins 0, w :500:, h :370:", "[grow,fill]", "[][][]push"));
		step1Panel.add(step1Headline, "");
		step1Panel.add(boxContainer, " wmin 250px, grow, gaptop 20");
		return step1Panel;
	}

	/**
	 * Builds the busy card: the same headline message as step 1 above a busy label, with push rows
	 * on both sides of the label to centre it vertically.
	 */
	private Component createStep2Panel() {
		step2Headline = new JEditorPane();
		step2Headline.putClientProperty("Aqua.useFocusRing", Boolean.FALSE);
		boolean isdark = UMUIManager.isDarkMode(cardPanel);
		step2Headline.setEditable(false);
		step2Headline.setOpaque(false);
		step2Headline.setContentType("text/html");
		String htmlHeadline = SwingFactory_HC.getInstance().createMessageNew("filearchive/dialogs/dialog[@id='filearchive_importer']/message[@id='headline']");
		htmlHeadline = UMUIManager.getInstance().adaptHtmlToTheme(isdark, htmlHeadline);
		step2Headline.setText(htmlHeadline);
		busyLabel = new JXBusyLabel();
		// The busy animation runs from the moment the label is created; it only becomes visible
		// once the card is switched.
		busyLabel.setBusy(true);
		JPanel panel = new JPanel();
		panel.setOpaque(false);
		panel.setLayout(new MyMigLayout("flowy,fill,ins 0, w :500:, h :370:", "[grow,fill,center]", "[]push[]push"));
		panel.add(step2Headline, "");
		panel.add(busyLabel, "w pref!, h pref!");
		return panel;
	}

	/**
	 * @return the step1Panel
	 */
	public JPanel getStep1Panel() {
		return step1Panel;
	}

	@Override
	public void cancel() {
		controller.cancel();
	}

	@Override
	public void ok() {
		controller.startImport();
	}

	/**
	 * Only the busy label gets the importing message, adapted to the current theme; the step 2
	 * headline keeps the general headline.
	 */
	public void showImportingState() {
		boolean isdark = UMUIManager.isDarkMode(cardPanel);
		String htmlHeadline = SwingFactory_HC.getInstance().createMessageNew("filearchive/dialogs/dialog[@id='filearchive_importer']/message[@id='state_importing']");
		htmlHeadline = UMUIManager.getInstance().adaptHtmlToTheme(isdark, htmlHeadline);
		busyLabel.setText(htmlHeadline);
		cardLayout.show(cardPanel, STEP2_CARD);
	}

	public void showStep1State() {
		cardLayout.show(cardPanel, STEP1_CARD);
	}
}
