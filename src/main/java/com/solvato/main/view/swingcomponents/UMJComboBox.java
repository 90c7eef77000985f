/*
 * JComboBox of Object items that adds and overrides nothing.
 */
package com.solvato.main.view.swingcomponents;

import javax.swing.JComboBox;

public class UMJComboBox extends JComboBox<Object> {
}
