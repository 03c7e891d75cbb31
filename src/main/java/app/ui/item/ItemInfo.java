package app.ui.item;

import android.graphics.drawable.Drawable;

public class ItemInfo {
    public String category;
    public Drawable icon;
    public double size;
    public String title;
    public CharSequence summary;
    public String tag;
    public boolean selected = false;
    public String packageName;

    /**
     * New items always start unselected.
     */
    public ItemInfo(Drawable icon, String title,
             CharSequence summary, String group, String tag, double size,
             String packageName) {
        this.icon = icon;
        this.title = title;
        this.summary = summary;
        // The group argument is stored in category; there is no separate group field.
        this.category = group;
        this.tag = tag;
        this.size = size;
        this.packageName = packageName;
    }
}
