/*
 * Declares accessors for the application's name, version, major version and website.
 */
package com.solvato.app;

/**
 * Name, version and website of the application.
 */
public interface AppInfo {

	String getAppName();

	String getAppVersion();

	String getAppWebsite();

	int getAppMajorVersion();
}
