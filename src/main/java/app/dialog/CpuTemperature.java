package app.dialog;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Reads the CPU temperature from the kernel's thermal sensors, in tenths of a degree Celsius.
 */
public class CpuTemperature {

    public static final String[] SENSOR_PATHS = {
            "/sys/class/thermal/thermal_zone0/temp",
            "/sys/devices/virtual/thermal/thermal_zone0/temp",
            "/sys/class/hwmon/hwmon0/temp1_input"
    };

    /**
     * Returns 0 when no sensor can be read. Sensors report either millidegrees (45000) or whole
     * degrees (45); both come back as 450.
     */
    public static int getCurrentTemperature() {
        for (String path : SENSOR_PATHS) {
            try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
                String line = reader.readLine();
                if (line == null) {
                    continue;
                }
                int value = Integer.parseInt(line.trim());
                return value > 1000 ? value / 100 : value * 10;
            } catch (Exception e) {
                // Missing or unreadable sensor: try the next one.
            }
        }
        return 0;
    }
}
