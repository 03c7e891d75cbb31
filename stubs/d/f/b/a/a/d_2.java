// Stand-in for Google Mobile Ads AdLoader (a_5 = request converter, b = context, c = loader), under the name the app calls.
package d.f.b.a.a;

import android.content.Context;

import d.f.b.a.e.a.b2;
import d.f.b.a.e.a.bu2;

public class d_2 {

    public final bu2 a_5;
    public final Context b;
    public final b2 c;

    public d_2(Context context, b2 loader, bu2 converter) {
        this.b = context;
        this.c = loader;
        this.a_5 = converter;
    }
}
