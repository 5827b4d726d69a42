/*
 * Static connection flag and status labels, starting as disconnected; every class reads the same
 * values.
 */
package org.valtavo.master.utility;

public final class VpnState {
    public static boolean connected = false;
    public static String connectedText = "Connected";
    public static String disconnectedText = "Disconnected";
}
