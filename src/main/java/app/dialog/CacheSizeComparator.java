package app.dialog;

import app.model.AppInfo;

import java.util.Comparator;

/**
 * Orders apps by descending {@code junkCacheSize}.
 */
public class CacheSizeComparator implements Comparator{
    @Override
    public int compare(Object o, Object o1) {
        // Arguments are swapped, so larger caches sort first; non-AppInfo elements throw.
        AppInfo v1 = (AppInfo) o1;
        AppInfo v2 = (AppInfo) o;
        return Integer.valueOf(v1.junkCacheSize).compareTo(v2.junkCacheSize);
    }
}
