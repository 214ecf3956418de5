// Stand-in for the camera P2P SDK's date-time bean (ppcs.sdk.cmd), written from its callers.
// Java, so that the callers' property forms (yyyymmddTime, hhmmssTime) reach the getters too.
package ppcs.sdk.cmd;

import java.util.Locale;

/**
 * A device wall-clock time. The getters give "yyyy-MM-dd", "HH-mm-ss" and "yyyy-MM-dd HH:mm:ss";
 * toString is the whole time, so two events at the same second compare equal as text.
 */
public class STimeDay {
    public short year;
    public byte month;
    public byte day;
    public byte wday;
    public byte hour;
    public byte minute;
    public byte second;

    public String getYYYYMMDDTime() {
        return String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
    }

    public String getHHMMSSTime() {
        return String.format(Locale.US, "%02d-%02d-%02d", hour, minute, second);
    }

    public String getYYMMDDHHMMSSTime() {
        return String.format(Locale.US, "%04d-%02d-%02d %02d:%02d:%02d", year, month, day, hour, minute, second);
    }

    @Override
    public String toString() {
        return getYYMMDDHHMMSSTime();
    }
}
