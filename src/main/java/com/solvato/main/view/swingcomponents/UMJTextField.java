/*
 * JTextField subclass that adds and overrides nothing.
 */
package com.solvato.main.view.swingcomponents;

import javax.swing.JTextField;

public class UMJTextField extends JTextField {
}
