/*
 * Keeps one lazily created instance; getInstance and getUMInstance return the same object.
 */
package com.solvato.main.view.swingcomponents;

import com.bley.javax.swing.SwingFactory_HC;

/**
 * The program's factory over the message catalogue.
 */
public class UMSwingFactory_HC extends SwingFactory_HC {

	private static UMSwingFactory_HC umInstance;

	public static UMSwingFactory_HC getInstance() {
		return getUMInstance();
	}

	public static synchronized UMSwingFactory_HC getUMInstance() {
		if (umInstance == null)
			umInstance = new UMSwingFactory_HC();
		return umInstance;
	}

	/**
	 * Creates an empty MyUMJButton and lets the inherited updateJButtonNew fill it from the given
	 * path.
	 */
	public MyUMJButton createUMJButtonNew(String path) {
		MyUMJButton button = new MyUMJButton();
		updateJButtonNew(button, path);
		return button;
	}
}
