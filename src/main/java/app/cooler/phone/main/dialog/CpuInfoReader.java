package app.cooler.phone.main.dialog;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Reads CPU details from /proc/cpuinfo and single values from sysfs files.
 */
public class CpuInfoReader {

    /**
     * The value of the first /proc/cpuinfo line that starts with the prefix (case-sensitive), or
     * null when no line does or the file can't be read.
     */
    public static String readCpuInfo(String prefix) {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith(prefix)) {
                    return line.substring(prefix.length()).trim();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The first line of a file such as a cpufreq value, trimmed, or null when it can't be read.
     */
    public static String readSysValue(String path) {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            String line = reader.readLine();
            return line != null ? line.trim() : null;
        } catch (IOException e) {
            return null;
        }
    }
}
