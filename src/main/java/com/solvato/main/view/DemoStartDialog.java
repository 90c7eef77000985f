/*
 * Shows the start dialog of the demo version: an HTML headline loaded from the message resources
 * and themed for light or dark mode, a link to the app website, and Test, Purchase and Activate
 * buttons. The constructor builds the GUI through createGUI, packs the dialog and centres it on
 * the top frame. Pressing Test calls ok, which disposes the dialog and then requests the
 * after-start announcements. A theme-change listener rebuilds the headline HTML when the theme
 * changes. On Mac OS X the firstStart flag lets the dialog pull itself back to the front once,
 * after its first loss of focus.
 */
package com.solvato.main.view;

import com.bley.javax.swing.SwingFactory_HC;
import com.bley.javax.swing.Swing_HC;
import com.bley.nativeX.Native_HC;
import com.solvato.main.view.skinning.UMUIManager;
import com.solvato.main.view.swingcomponents.MyMigLayout;
import com.solvato.main.view.swingcomponents.UMBorderFactory;
import com.solvato.main.view.swingcomponents.UMJButton;
import com.solvato.main.view.swingcomponents.UMSwingFactory_HC;
import com.solvato.preferences.SystemPreferences;
import com.solvato.util.HC_OS;
import com.solvato.webapp.ultramixerapp.core.rest.RestRequestTypes;

import java.awt.HeadlessException;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Level;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import org.jdesktop.swingx.JXHyperlink;
import org.jdesktop.swingx.JXPanel;

public class DemoStartDialog extends UMInfoDialog_AC {

	/**
	 * Becomes true once the Mac OS X focus-loss handling has run, so the dialog is brought to the
	 * front at most once.
	 */
	private boolean firstStart = false;

	private SwingFactory_HC sf = UMSwingFactory_HC.getInstance();
	private UMJButton b_test;
	private UMJButton b_purchase;
	private UMJButton b_activate;
	private JPanel panel;
	
	/**
	 * Empty body, so a cancel call neither disposes the dialog nor requests the announcements that
	 * ok requests.
	 */
	public void cancel() {
		
	}
	
	/**
	 * Reached from the Test button: disposes the dialog first, then requests the after-start
	 * announcements with the top frame as parent.
	 */
	public void ok() {
		dispose();
		StartupManager.getInstance().showAnnouncementsThreaded(RestRequestTypes.REQUEST_TYPE_AFTER_START_URL, Swing_HC.getTopFrame());
	}
	
	public void createGUI(){
		// Sets up the base dialog before the content below is built; showMainPanel at the end of
		// this method places that content.
		super.createBasicGUI();
		
		final JEditorPane headline = new JEditorPane();
		headline.putClientProperty("Aqua.useFocusRing", Boolean.FALSE);
		// Dark mode is read from the headline itself, so the HTML is themed to match before it is
		// set as the pane's text.
		boolean isdark = UMUIManager.isDarkMode(headline);
		headline.setEditable(false);
		headline.setOpaque(true);
		headline.setContentType("text/html");
		String htmlHeadline = sf.createMessageNew("general/dialogs/jdialog[@id='demo_start']/message[@id='headline']");
		htmlHeadline = UMUIManager.getInstance().applyTheme(isdark, htmlHeadline);
		headline.setText(htmlHeadline);
		// Only ACTIVATED events open the browser; hover enter and exit events on links in the
		// headline are ignored.
		headline.addHyperlinkListener(new HyperlinkListener() {
			public void hyperlinkUpdate(HyperlinkEvent e) {
				if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED){
					Native_HC.openURLInBrowser(e.getURL());
				}
			}
		});

		JXHyperlink link = new JXHyperlink();
		link.setText(SystemPreferences.getInstance().getAppWebsite());
		link.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
	            try {
					// The website string shown as the link text is parsed again here; if it is not
					// a valid URL, a warning is logged and no browser opens.
					Native_HC.openURLInBrowser(new URL(SystemPreferences.getInstance().getAppWebsite()));
				} catch (MalformedURLException e1) {
					logger.log(Level.WARNING, "", e1);
				}
			}
		});
		
		b_test = new UMJButton("Test");
		b_test.setOpaque(false);
		b_test.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				ok();
			}
		});
		// The constructor label is only a placeholder; the localized button text is applied from
		// the given message path.
		sf.updateJButtonNew(b_test, "general/jbutton[@id='start']");

		b_purchase = new UMJButton("Purchase");
		b_purchase.setOpaque(false);
		b_purchase.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				SolvaTo_GUI.getInstance().purchaseSolvaTo();
			}
		});	
		sf.updateJButtonNew(b_purchase, "general/jbutton[@id='purchase']");

		b_activate = new UMJButton("Activate");
		b_activate.setOpaque(false);
		b_activate.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				SolvaTo_GUI.getInstance().showActivateDialog();
			}
		});		
		sf.updateJButtonNew(b_activate, "general/jbutton[@id='activate']");
		
		// One row of three columns with no insets; the gap after Test separates it from the
		// Purchase and Activate pair.
		JXPanel buttonPanel2 = new JXPanel(new MyMigLayout("ins 0", "[][][]", "[]"));
		buttonPanel2.setOpaque(false);
		buttonPanel2.add(b_test, "gapright 20");
		buttonPanel2.add(b_purchase, "");
		buttonPanel2.add(b_activate, "");

		panel = new JPanel();
		// On a theme change, rebuilds the headline from the same message path, themed with the
		// dark-mode state read from the panel.
		UMUIManager.addThemeChangeListener(panel, new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				 if (headline != null){
					 boolean isdarkmode = UMUIManager.isDarkMode(panel);
		 				String htmlHeadline = sf.createMessageNew("general/dialogs/jdialog[@id='demo_start']/message[@id='headline']");
		 				htmlHeadline = UMUIManager.getInstance().applyTheme(isdarkmode, htmlHeadline);
		 				headline.setText(htmlHeadline);
				 }
			}
		});
		
		panel.setOpaque(false);
		panel.setBorder(UMBorderFactory.createTitledBorder(" ", panel)); 
        // flowy stacks the headline, the link and the buttons vertically in a single growing
        // column, and push leaves the spare height below the third row.
        panel.setLayout(new MyMigLayout("flowy,fill","[grow,fill]","[][][]push"));
		panel.add(headline, "");
		panel.add(link, "");
		panel.add(buttonPanel2,"grow, gaptop 20, left");
		
        JXPanel buttonPanel = createEmptyButtonPanel();
        showMainPanel(panel, buttonPanel, b_test);

	}

	public DemoStartDialog(Window parent) throws HeadlessException {
		super(parent);
		createGUI();

		// pack resizes the dialog to its preferred size, so it replaces the 300 by 300 size set
		// just before it.
		setSize(300, 300);
		pack();
		// Centred on the application's top frame rather than on the parent window passed to the
		// constructor.
		setLocationRelativeTo(Swing_HC.getTopFrame());
		addWindowFocusListener( new WindowAdapter(){
			public void windowLostFocus(WindowEvent e){
				// On Mac OS X, bring the dialog back to front the first time it loses focus
				if (HC_OS.isMacOSX() && !firstStart ){
					toFront();
					revalidate();
					repaint();
					// Marks the one-time bring-to-front as done, so any later focus loss leaves
					// the dialog where it is.
					firstStart = true;
				}
			}
		});
	}


}
