package app.junk.scan.model;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/**
 * All fields are public, and the no-argument constructor sets none of them, so label, filePaths,
 * name and icon can be null.
 */
public class JunkItem {
    public String label;
    public ArrayList<String> filePaths;
    public double size;
    public boolean deletable;

    public String name;
    public Drawable icon;
    public boolean checked;
    public boolean hidden;

    public JunkItem() {
    }

    public JunkItem(String label, ArrayList<String> filePaths, double size, boolean deletable) {
        this.label = label;
        this.filePaths = filePaths;
        this.size = size;
        this.deletable = deletable;
    }
}
