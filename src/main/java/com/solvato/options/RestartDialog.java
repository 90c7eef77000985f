/*
 * Modal info dialog with a single OK button; its headline and message come from the message
 * catalogue, and ok and cancel both dispose it.
 */
package com.solvato.options;

import com.solvato.main.view.SolvaTo_GUI;
import com.solvato.main.view.UMInfoDialog_AC;
import com.solvato.main.view.swingcomponents.MyUMJButton;
import com.solvato.main.view.swingcomponents.UMSwingFactory_HC;

import org.jdesktop.swingx.JXPanel;

/**
 * Tells the user that a changed setting takes effect after a restart of the program.
 */
public class RestartDialog extends UMInfoDialog_AC {

	public RestartDialog() {
		super(SolvaTo_GUI.instance);
		// The title is set first. showMainPanel comes last because it packs the finished content
		// and makes OK the default button, so Enter also closes the dialog.
		createBasicGUI();
		UMSwingFactory_HC sf = UMSwingFactory_HC.getInstance();
		MyUMJButton b_ok = sf.createUMJButtonNew("general/jbutton[@id='ok']");
		b_ok.addActionListener(e -> ok());
		JXPanel buttonPanel = createEmptyButtonPanel();
		buttonPanel.add(b_ok, "");
		showMainPanel(createMainPanel(sf.createMessageNew("setup/dialogs/dialog[@id='restart']/message[@id='headline']"),
			sf.createMessageNew("setup/dialogs/dialog[@id='restart']/message[@id='message']")), buttonPanel, b_ok);
	}

	/**
	 * Shows the modal dialog over the main window; returns when it is closed.
	 */
	public void showDialog() {
		setLocationRelativeTo(SolvaTo_GUI.instance);
		// Blocks until ok or cancel disposes the dialog, because the dialog is application-modal.
		setVisible(true);
	}

	@Override
	public void ok() {
		dispose();
	}

	@Override
	public void cancel() {
		dispose();
	}
}
