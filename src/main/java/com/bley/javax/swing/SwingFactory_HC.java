/*
 * Reads a message catalogue into one shared DOM and answers texts from it by XPath. getInstance()
 * creates the singleton, and its constructor parses the catalogue the first time only.
 * createMessageNew evaluates a path against the root element, and the comma form and the button
 * and label helpers all go through it. A missing or unparsable catalogue ends construction with an
 * IllegalStateException. A path that is not valid XPath yields "" and a logged warning.
 */
package com.bley.javax.swing;

import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;

/**
 * Answers texts from the message catalogue /res/messages.xml on the classpath. An xpath is
 * relative to the catalogue's root element; a jbutton or jlabel element carries its text in a
 * text child.
 */
public class SwingFactory_HC {

	public static final String CATALOGUE = "/res/messages.xml";

	private static SwingFactory_HC instance;
	/**
	 * Static, so every instance, including one of a subclass, reads the same parsed document.
	 */
	private static Document catalogue;

	protected Logger logger = Logger.getLogger(getClass().getName());
	/**
	 * One XPath object per instance; createMessageNew is synchronized because an XPath object is
	 * not safe to use from several threads at once.
	 */
	private XPath xpath = XPathFactory.newInstance().newXPath();

	public static synchronized SwingFactory_HC getInstance() {
		if (instance == null)
			instance = new SwingFactory_HC();
		return instance;
	}

	protected SwingFactory_HC() {
		loadCatalogue();
	}

	private static synchronized void loadCatalogue() {
		// Returns early once parsed, so later instances don't read the resource again;
		// synchronized so two constructors can't parse it at the same time.
		if (catalogue != null)
			return;
		// getResourceAsStream answers null for a missing resource; the parse then fails, and the
		// catch turns that, like any parse error, into an IllegalStateException.
		try (InputStream in = SwingFactory_HC.class.getResourceAsStream(CATALOGUE)) {
			catalogue = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
		} catch (Exception e) {
			throw new IllegalStateException("The message catalogue " + CATALOGUE + " can't be read", e);
		}
	}

	/**
	 * The text that the xpath selects; "" when it selects nothing.
	 */
	public synchronized String createMessageNew(String path) {
		try {
			// Evaluated as a string against the root element, so a path such as
			// "main/menu[@id='view']/text" starts below the root; a path that matches nothing
			// evaluates to "".
			String text = xpath.evaluate(path, catalogue.getDocumentElement());
			// The check is made before trim, so text made only of white space is returned as ""
			// without this warning.
			if (text.isEmpty())
				logger.warning("No message at " + path);
			return text.trim();
		} catch (XPathExpressionException e) {
			logger.log(Level.WARNING, "Bad message path " + path, e);
			return "";
		}
	}

	/**
	 * The old form of createMessageNew: the steps of the path separated by commas.
	 */
	public String createMessage(String commaPath) {
		// Example: "main,menu,text" becomes "main/menu/text"; every comma is replaced, including
		// one inside a predicate.
		return createMessageNew(commaPath.replace(',', '/'));
	}

	public void updateJButtonNew(AbstractButton button, String path) {
		// Appends "/text" because a button element keeps its label in a text child; an unknown
		// path leaves the button with an empty text.
		button.setText(createMessageNew(path + "/text"));
	}

	public void updateJLabelNew(JLabel label, String path) {
		// Same "/text" rule as for buttons; an unknown path leaves the label empty.
		label.setText(createMessageNew(path + "/text"));
	}
}
