/*
 * Static holder for the latest touchdown warning text and the millisecond time it was set.
 */
package milerex;

public class EFState {
    public static String lastWarning = null;
    public static long lastWarningTimeMs = 0L;

    public static void setWarning(String text) {
        lastWarning = text;
        lastWarningTimeMs = System.currentTimeMillis();
    }
}
