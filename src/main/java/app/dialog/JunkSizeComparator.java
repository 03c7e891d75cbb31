/*
 * Orders JunkItem entries for sorting by comparing the second item's size with the first's, each
 * cast to int.
 */
package app.dialog;

import app.junk.scan.model.JunkItem;

import java.util.Comparator;

public class JunkSizeComparator implements Comparator<JunkItem> {
    @Override
    public int compare(JunkItem first, JunkItem second) {
        // Larger sizes come first
        return Integer.valueOf((int) second.size).compareTo((int) first.size);
    }
}
