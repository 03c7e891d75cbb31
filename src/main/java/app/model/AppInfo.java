/*
 * A plain mutable record of one app's label, package, icon, version, sizes, install date and
 * flags, with no behaviour of its own.
 */
package app.model;

import android.graphics.drawable.Drawable;

public class AppInfo {
    public CharSequence label;
    public String packageName;
    public Drawable icon;

    public String versionName;
    public int junkCacheSize;
    public long cacheSize;
    public long dataSize;
    public long totalSize;

    public boolean lastScanned;

    public long codeSize;
    public String installDate;

    public boolean userApp;

    public boolean checked;
}
