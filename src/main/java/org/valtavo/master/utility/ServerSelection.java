/*
 * Static selection state read and written across the app; the free server fragment sets serverType
 * to free.
 */
package org.valtavo.master.utility;

public final class ServerSelection {
    public static String selectedCountry = "";
    public static String serverType = "";
}
