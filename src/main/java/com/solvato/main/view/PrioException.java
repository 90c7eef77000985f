/*
 * A checked exception carrying a message; callers must catch or declare it.
 */
package com.solvato.main.view;

/**
 * A listener priority that is already taken.
 */
public class PrioException extends Exception {

	public PrioException(String message) {
		super(message);
	}
}
