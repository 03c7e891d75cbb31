/*
 * Loads the bundled regular and bold typefaces from the app's assets. An instance loads both once
 * into two fields for reuse. The static helpers load one on each call and apply it directly to a
 * TextView.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

public class FontManager {

    public Typeface regularFont, boldFont;

    public FontManager(Context context) {
        regularFont = Typeface.createFromAsset(context.getAssets(), "fonts/Product-Sans-Regular.ttf");
        boldFont = Typeface.createFromAsset(context.getAssets(), "fonts/Product-Sans-Bold.ttf");
    }

    /**
     * Unlike the constructor, each call reads the asset again instead of reusing a loaded
     * Typeface.
     */
    public static void applyBoldFont(Context context, TextView textView) {
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Product-Sans-Bold.ttf");
        textView.setTypeface(typeface);
    }

    public static void applyRegularFont(Context context, TextView textView) {
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Product-Sans-Regular.ttf");
        textView.setTypeface(typeface);
    }
}
