/*
 * Global static battery and CPU readings with no instances or methods; each field holds zero until
 * other code assigns it.
 */
package app.dialog;

public class DisplayLevels {
    public static float ratioLevel;
    public static int currentLevel;
    public static int maxLevel;
    public static int minLevel;
    public static float cpuTemperature;
    public static int plugged;
    public static int batteryLevel;
    public static float batteryTemperature;
    public static int batteryStatus;
}
