/*
 * Shows the numbers of tracks, archive groups and genres in the file archive database in one
 * shared dialog. getInstance creates the dialog only on the first call, using that call's frame,
 * and refreshes all three counts on every call, so a reopened dialog shows current numbers. Close,
 * ok and cancel all dispose the dialog, while the static field keeps the instance for reuse.
 */
package com.solvato.widgets.filearchive;

import com.bley.javax.swing.SwingFactory_HC;
import com.solvato.main.view.UMInfoDialog_AC;
import com.solvato.main.view.skinning.UMUIManager;
import com.solvato.main.view.swingcomponents.MyMigLayout;
import com.solvato.main.view.swingcomponents.UMBorderFactory;
import com.solvato.main.view.swingcomponents.UMJButton;
import com.solvato.main.view.swingcomponents.UMJLabel;
import com.solvato.main.view.swingcomponents.UMSwingFactory_HC;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jdesktop.swingx.JXPanel;

/**
 * Dialog showing statistics of the file archive.
 */
public class FileArchiveStatisticDL extends UMInfoDialog_AC {


	private JPanel panel;
	private UMJLabel tracksLabel;
	private UMJLabel groupsLabel;
	private UMJLabel genresLabel;
	private SwingFactory_HC factory = UMSwingFactory_HC.getInstance();
	private UMJButton closeButton;
	private UMJLabel tracksCountLabel;
	private UMJLabel groupsCountLabel;
	private UMJLabel genresCountLabel;

	/**
	 * stores the instance - used for singleton pattern
	 */
	public static FileArchiveStatisticDL instance;

	/**
	 * Synchronized so that concurrent first calls cannot create two dialogs; the frame argument is
	 * ignored once the instance exists.
	 */
	public static synchronized FileArchiveStatisticDL getInstance(Frame frame) {
		if (instance == null) {
			instance = new FileArchiveStatisticDL(frame);
		} 
		instance.refreshAll();
		return instance;
	}

	private FileArchiveStatisticDL(Frame frame) {
		super(frame);
		initUi();
		setLocationRelativeTo(null);
	}

	private void initUi() {
		panel = new JPanel();
		panel.setOpaque(false);
		JEditorPane headline = new JEditorPane();
		boolean isdark = UMUIManager.isDarkMode(headline);
		headline.setEditable(false);
		headline.setOpaque(false);
		headline.setContentType("text/html");
		// refresh the headline when the theme changes
		UMUIManager.addThemeChangeListener(panel, new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {
				boolean isdarkmode = UMUIManager.isDarkMode(panel);
				String htmlHeadline = factory.createMessageNew("filearchive/dialogs/dialog[@id='statistic']/message[@id='headline']");
				htmlHeadline = UMUIManager.getInstance().adaptHtmlToTheme(isdarkmode, htmlHeadline);
				headline.setText(htmlHeadline);
			}
		});
		String htmlHeadline = factory.createMessageNew("filearchive/dialogs/dialog[@id='statistic']/message[@id='headline']");
		htmlHeadline = UMUIManager.getInstance().adaptHtmlToTheme(isdark, htmlHeadline);
		headline.setText(htmlHeadline);
		setTitle(factory.createMessageNew("filearchive/dialogs/dialog[@id='statistic']/title"));
		tracksLabel = new UMJLabel("");
		factory.updateJLabelNew(tracksLabel, "filearchive/dialogs/dialog[@id='statistic']/jlabel[@id='no_tracks']");
		tracksCountLabel = new UMJLabel();
		// Each count is filled right after its label is created, so the null check in its refresh
		// method passes here.
		refreshTrackCount();
		groupsLabel = new UMJLabel("");
		factory.updateJLabelNew(groupsLabel, "filearchive/dialogs/dialog[@id='statistic']/jlabel[@id='no_groups']");
		groupsCountLabel = new UMJLabel("");
		refreshGroupCount();
		genresLabel = new UMJLabel("");
		factory.updateJLabelNew(genresLabel, "filearchive/dialogs/dialog[@id='statistic']/jlabel[@id='no_genres']");
		genresCountLabel = new UMJLabel("");
		refreshGenreCount();
		// Two columns, right-aligned names and left-aligned counts, centred by push on both sides;
		// each newline starts the row for one statistic.
		JPanel p_statistics = new JPanel(new MyMigLayout("flowx", "push[right][left]push", "[]"));		
		p_statistics.setOpaque(false);		
		p_statistics.setBorder(UMBorderFactory.createBoxBorder(p_statistics));
		p_statistics.add(tracksLabel, "newline");
		p_statistics.add(tracksCountLabel, "");
		p_statistics.add(groupsLabel, "newline");
		p_statistics.add(groupsCountLabel, "");
		p_statistics.add(genresLabel, "newline");
		p_statistics.add(genresCountLabel, "");
		closeButton = new UMJButton("Close");
		closeButton.setOpaque(false);
		closeButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// The close button closes the dialog the same way the OK action does.
				ok();
			}
		});
		factory.updateJButtonNew(closeButton, "general/jbutton[@id='close']");
		panel.setLayout(new MyMigLayout("flowy,fill", "[grow,fill]", "[][][]push"));
		panel.add(headline, "");
		panel.add(p_statistics, " wmin 250px, grow, gaptop 20");
		// add the buttons to the button panel
		JXPanel buttonPanel = createEmptyButtonPanel();
		buttonPanel.add(closeButton, "");
		// add GUI stuff to the main panel
		showMainPanel(panel, buttonPanel, closeButton);
	}

	/**
	 * refreshes the counters
	 */
	private void refreshAll() {
		// Each refresh runs its own database query, so the order does not matter.
		refreshGenreCount();
		refreshGroupCount();
		refreshTrackCount();
	}

	/**
	 * refresh total number of tracks in database and writes it to GUI.
	 */
	private void refreshTrackCount() {
		// The null checks make the refresh methods harmless if they are called before initUi has
		// created the count labels.
		if (tracksCountLabel != null) {
			tracksCountLabel.setText(FileArchiveDBHSQL.getInstance().getTrackCount() + "");
		} 
	}

	/**
	 * refresh total number of archive groups in database and writes it to GUI.
	 */
	private void refreshGroupCount() {
		if (groupsCountLabel != null) {
			groupsCountLabel.setText(FileArchiveDBHSQL.getInstance().getGroupCount(false) + "");
		}
	}

	/**
	 * refresh total number of genres in database and writes it to GUI.
	 */
	private void refreshGenreCount() {
		if (genresCountLabel != null) {
			genresCountLabel.setText(FileArchiveDBHSQL.getInstance().getGenreCount() + "");
		}
	}

	@Override
	public void ok() {
		// Both ok and cancel only dispose the dialog; the shared instance stays and is refreshed
		// on the next getInstance call.
		dispose();
	}

	@Override
	public void cancel() {
		dispose();
	}
}
