/*
 * Shows a modal notice that a minimum Mac OS X version is required. Its title, headline and
 * message are read from the macosx108orhigher_needed entry in the message resources, and the
 * headline and message are themed for light or dark mode. The only button is Close, which calls
 * ok; both ok and cancel dispose the dialog. main opens the dialog on its own, before the
 * application GUI exists.
 */
package com.solvato.main.view;

import com.bley.javax.swing.SwingFactory_HC;
import com.solvato.main.view.skinning.UMUIManager;
import com.solvato.main.view.swingcomponents.UMJButton;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

import org.jdesktop.swingx.JXPanel;

/**
 * Hinweis, dass mind. Mac OS X 10.8 benötigt wird.
 */
public class MacOSX108OrHigherNeededDialog extends UMInfoDialog_AC  {			
	private SwingFactory_HC sf;
	private JPanel panel;	
	private UMJButton b_close;
	
	@Override
	public void ok() {
		dispose();
	}

	@Override
	public void cancel() {
		dispose();
	}	
	
	public MacOSX108OrHigherNeededDialog() {
		// SolvaTo_GUI.instance may be null here, for example when the dialog is started from
		// main.
		super(SolvaTo_GUI.instance);

		//Create GUI
		setupUI();		
		
		//Set properties, center to parent		
		setModal(true);
		// With no application window, setLocationRelativeTo(null) centres the dialog on the screen
		// instead.
		if (SolvaTo_GUI.instance != null)
			setLocationRelativeTo(SolvaTo_GUI.getInstance());
		else
			setLocationRelativeTo(null);
	}
	
	/**
	 * Creates the GUI.
	 */
	private void setupUI() {
		sf = SwingFactory_HC.getInstance();
		
		boolean isdark = UMUIManager.isDarkMode(panel);
		
		// The headline and the message are both themed with the same dark-mode flag before being
		// passed to createMainPanel.
		String headline = sf.createMessageNew("filearchive/dialogs/dialog" + "[@id='macosx108orhigher_needed']" + "/message[@id='headline']");
		headline = UMUIManager.getInstance().applyTheme(isdark, headline);

		String message = sf.createMessageNew("filearchive/dialogs/dialog" + "[@id='macosx108orhigher_needed']" + "/message[@id='message']");
		message = UMUIManager.getInstance().applyTheme(isdark, message);		
		
		setTitle(sf.createMessageNew("filearchive/dialogs/dialog" + "[@id='macosx108orhigher_needed']" + "/title"));
		
		b_close = new UMJButton("Close");
		b_close.setOpaque(false);
		b_close.addActionListener(new ActionListener() {				
			public void actionPerformed(ActionEvent e) {
				ok();
			}
		});
		// Replaces the placeholder "Close" label with the localized text of the shared close
		// button.
		sf.updateJButtonNew(b_close, "general/jbutton[@id='close']");

		//Panel
		panel = createMainPanel(headline, message);
		
        //Buttons
		JXPanel buttonPanel = createEmptyButtonPanel();
		// Close is the only button in the row, so dismissing the dialog through it always goes
		// through ok.
		buttonPanel.add(b_close, "");

        //Finish window
		showMainPanel(panel, buttonPanel, b_close);
	}
	
	public static void main(String[] args) {
		// Called from main, SolvaTo_GUI.instance may still be null, so the dialog is centred on
		// the screen; because it is modal, setVisible blocks until it is disposed.
		MacOSX108OrHigherNeededDialog dialog = new MacOSX108OrHigherNeededDialog();
		dialog.setVisible(true);
	}
	
}
