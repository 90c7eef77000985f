/*
 * A single constant naming the after-start request type.
 */
package com.solvato.webapp.ultramixerapp.core.rest;

/**
 * The request types of the announcement service.
 */
public class RestRequestTypes {

	public static final String REQUEST_TYPE_AFTER_START_URL = "after_start";
}
