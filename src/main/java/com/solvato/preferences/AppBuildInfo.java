/*
 * Holds the application name and version, plus build and commit details read from an
 * appmeta.properties classpath resource when the single shared instance is first created.
 * getInstance creates that instance on first call, and its constructor loads the properties, so
 * every getter returns values fixed at that moment. The display methods combine these fields into
 * version labels and title strings.
 */
package com.solvato.preferences;

import com.solvato.app.AppInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class AppBuildInfo implements AppInfo {

    private int majorVersion      = 6;
    private String appName        = "DeckStudio";
    private String version        = "6.2.9";
    /**
     * Field initializers run in order, so this copies the default "6.2.9" set just above.
     */
    private String baseVersion    = version;
    /**
     * Nothing in this class assigns suffix, so it stays empty.
     */
    private String suffix         = "";
    private String buildId        = "";
    private String buildType      = "";
    private String branch         = "";
    private String commitId       = "";
    private String commitDate     = "";
    private String commitAuthor   = "";
    private boolean testVersion   = false;

    /**
     * Lazily created by getInstance and then reused for every later call.
     */
    private static AppBuildInfo instance;

    public static AppBuildInfo getInstance() {

        if(instance == null)
            instance = new AppBuildInfo();

        return instance;
    }

    private AppBuildInfo() {

        loadProperties();
    }

    private void loadProperties() {

        try(final InputStream input = getClass().getClassLoader().getResourceAsStream("appmeta.properties"))
        {

            // Without the file on the classpath, every field keeps its default above.
            if(input == null)
                return;

            final Properties prop = new Properties();

            prop.load(input);

            // A missing Version key sets both version and baseVersion to an empty string, not the
            // default; the other keys also fall back to empty.
            this.version        = this.baseVersion = prop.getProperty("Version")       != null ? prop.getProperty("Version")       : "";
            this.buildId        = prop.getProperty("Build-Id")                         != null ? prop.getProperty("Build-Id")      : "";
            this.buildType      = prop.getProperty("Build-Type")                       != null ? prop.getProperty("Build-Type")    : "";
            this.branch         = prop.getProperty("Branch")                           != null ? prop.getProperty("Branch")        : "";
            this.commitAuthor   = prop.getProperty("Commit-Author")                    != null ? prop.getProperty("Commit-Author") : "";
            this.commitDate     = prop.getProperty("Commit-Date")                      != null ? prop.getProperty("Commit-Date")   : "";
            this.commitId       = prop.getProperty("Commit-Id")                        != null ? prop.getProperty("Commit-Id")     : "";

            // Boolean.parseBoolean gives true only for "true" in any letter case, so any other
            // value counts as false.
            if(prop.getProperty("Is-Testversion") != null)
                this.testVersion =  Boolean.parseBoolean(prop.getProperty("Is-Testversion"));
            else
                this.testVersion = false;
        }
        catch(IOException ex)
        {
            // prop.load runs before any assignment, so a read failure leaves the defaults in
            // place.
            ex.printStackTrace();
        }
    }

    @Override
    public String getAppName() {
        return appName;
    }

    @Override
    public String getAppVersion() {
        return version;
    }

    public String getFullVersion() {
        // With the empty suffix, "6.2.9" becomes "6.2.9 " with a trailing space.
        return version + " " + suffix;
    }

    @Override
    public String getAppWebsite() {
        return "http://www.deckstudio.example";
    }

    @Override
    public int getAppMajorVersion() {
        return majorVersion;
    }

    public String getSuffix() {
        return suffix;
    }

    public String getDisplayVersion() {

        // For example, base "6.2.9", build id "42" and type "beta" give "6.2.9-(42)-beta" for a
        // test version and "6.2.9-(42)" otherwise.
        return this.testVersion ?
                String.format("%s-(%s)-%s", this.baseVersion, this.buildId, this.buildType)
                :
                String.format("%s-(%s)", this.baseVersion, this.buildId);
    }

    public String getBaseVersion() {
        return baseVersion;
    }

    public String getTitle() {
        // Inherits the trailing space from getFullVersion when the suffix is empty.
        return getAppName() + " " + getFullVersion();
    }

    public String getBuildId() {
        return buildId;
    }

    public String getBuildType() {
        return buildType;
    }

    public String getShortDisplayName() {

        // Uses version, not the full version, so the suffix never appears here.
        return String.format("%s %s (%s)",
                this.appName,
                this.version,
                this.buildId);
    }

    public String getFullDisplayName() {

        return String.format("%s %s (%s) %s",
                this.appName,
                this.version,
                this.buildId,
                this.buildType);
    }

    public boolean isTestVersion() {
        return testVersion;
    }

    public String getBranch() {
        return branch;
    }

    public String getCommitId() {
        return commitId;
    }

    public String getCommitDate() {
        return commitDate;
    }

    public String getCommitAuthor() {
        return commitAuthor;
    }

    // Digits of the version up to the first space joined into a number; -1 if that fails
    public int getNumericVersion() {

        try
        {
            // For "6.2.9 beta", this takes "6.2.9". A version with no space makes indexOf return
            // -1, substring throws, and the result is -1.
            final String _appVersion = this.version.substring(0, this.version.indexOf(" "));
            // Removing the dots turns "6.2.9" into 629, so "6.2.10" becomes 6210.
            return Integer.parseInt(_appVersion.replace(".", ""));
        }
        catch(Exception e)
        {
            return -1;
        }
    }
}
