package app.dialog;

import app.junk.scan.model.JunkItem;

import java.util.Comparator;

public class JunkSizeComparator implements Comparator{
    @Override
    public int compare(Object o, Object o2) {
        // Larger sizes come first
        JunkItem v1 = (JunkItem)o2;
        // Any element that is not a JunkItem throws ClassCastException.
        JunkItem v2 = (JunkItem)o;
        return Integer.valueOf((int)v1.size).compareTo((int)v2.size);
    }
}
