/*
 * UMJButton subclass whose constructors pass straight to UMJButton and add nothing.
 */
package com.solvato.main.view.swingcomponents;

public class MyUMJButton extends UMJButton {

	public MyUMJButton() {
		super();
	}

	public MyUMJButton(String text) {
		super(text);
	}
}
