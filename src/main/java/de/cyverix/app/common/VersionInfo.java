/*
 * Declares one getter that returns a string for implementers to supply.
 */
package de.cyverix.app.common;

/**
 * The app's version name as sent to the backend.
 */
public interface VersionInfo {
    String getVersionName();
}
