/*
 * This is a mutable holder for one listed item: icon, package name, label, two paths, size,
 * version name and a selection flag.
 */
package app.ui.item;

import android.graphics.drawable.Drawable;

public class ItemInfo {
    public String path;
    public Drawable icon;
    public double size;
    public String packageName;
    public CharSequence label;
    public String absolutePath;
    /**
     * Every new item starts unselected, because the constructor never sets this flag.
     */
    public boolean selected = false;
    public String versionName;

    public ItemInfo(Drawable icon, String packageName,
             CharSequence label, String path, String absolutePath, double size,
             String versionName) {
        this.icon = icon;
        this.packageName = packageName;
        this.label = label;
        this.path = path;
        this.absolutePath = absolutePath;
        this.size = size;
        this.versionName = versionName;
    }
}
