/*
 * Static helpers that show JOptionPane message dialogs: one passes its arguments straight through,
 * the other wraps themed HTML in an editor pane.
 */
package com.solvato.main.view.swingcomponents;

import com.bley.nativeX.Native_HC;
import com.solvato.main.view.skinning.UMUIManager;

import java.awt.Component;

import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.event.HyperlinkEvent;

public class MyUMJOptionPane extends JOptionPane {

	public static void showMessageDialog(Component parent, Object message, String title, int messageType) {
		JOptionPane.showMessageDialog(parent, message, title, messageType);
	}

	/**
	 * Shows an HTML message in the colours of the skin; its links open the browser. A message type
	 * that JOptionPane does not know is shown as a plain message.
	 */
	public static void showHTMLMessageDialog(Component parent, String html, String title, int messageType) {
		// isDarkMode ignores its argument, so null is fine here.
		JEditorPane pane = new JEditorPane("text/html", UMUIManager.getInstance().adaptHtmlToTheme(UMUIManager.isDarkMode(null), html));
		pane.setEditable(false);
		pane.setOpaque(false);
		pane.addHyperlinkListener(e -> {
			// Only a click (ACTIVATED) opens the link; hovering fires ENTERED and EXITED, and
			// those are ignored.
			if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
				Native_HC.openURLInBrowser(e.getURL());
		});
		// Valid types run from PLAIN_MESSAGE (-1) to QUESTION_MESSAGE (3); for example, 7 becomes
		// -1.
		if (messageType < PLAIN_MESSAGE || messageType > QUESTION_MESSAGE)
			messageType = PLAIN_MESSAGE;
		JOptionPane.showMessageDialog(parent, pane, title, messageType);
	}
}
