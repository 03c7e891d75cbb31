package app.dialog;

import app.model.AppInfo;

import java.util.Comparator;

/**
 * Orders apps by descending {@code junkCacheSize}.
 */
public class CacheSizeComparator implements Comparator<AppInfo> {
    @Override
    public int compare(AppInfo first, AppInfo second) {
        // The second is compared to the first, so larger caches sort first.
        return Integer.valueOf(second.junkCacheSize).compareTo(first.junkCacheSize);
    }
}
