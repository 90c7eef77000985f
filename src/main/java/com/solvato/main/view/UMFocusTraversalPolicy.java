/*
 * Keeps one shared LayoutFocusTraversalPolicy, which the first getInstance call creates. It
 * answers whether the focus lies in a component's subtree by asking the current
 * KeyboardFocusManager.
 */
package com.solvato.main.view;

import java.awt.Component;
import java.awt.KeyboardFocusManager;

import javax.swing.LayoutFocusTraversalPolicy;
import javax.swing.SwingUtilities;

/**
 * The focus order of the main window; tells whether a component holds the focus.
 */
public class UMFocusTraversalPolicy extends LayoutFocusTraversalPolicy {

	private static UMFocusTraversalPolicy instance;

	/**
	 * Reports whether getInstance has run yet, without creating the instance.
	 */
	public static boolean isInstanceCreated() {
		return instance != null;
	}

	public static synchronized UMFocusTraversalPolicy getInstance() {
		if (instance == null)
			instance = new UMFocusTraversalPolicy();
		return instance;
	}

	/**
	 * True when the component or one of its children is the focus owner.
	 */
	public boolean hasFocus(Component c) {
		Component owner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
		// The owner is null while no component of this program has the focus, and then the answer
		// is false.
		return owner != null && (owner == c || SwingUtilities.isDescendingFrom(owner, c));
	}
}
