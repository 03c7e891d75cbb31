package app.model;

import android.graphics.drawable.Drawable;

/**
 * Plain mutable holder with public fields. Nothing here validates or computes any of them.
 */
public class AppInfo {
    public CharSequence label;
    public String packageName;
    public Drawable icon;

    public String versionName;
    public int versionCode;
    public long cacheSize;
    public long dataSize;
    public long totalSize;

    public boolean selected;

    public long lastUpdated;
    public String installerPackage;

    public boolean enabled;

    public boolean system;
}
