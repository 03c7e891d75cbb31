// Stand-in for Google Mobile Ads' ad request converter (a = the instance; a(Context, request) = the request to send), under the name the app calls.
package d.f.b.a.e.a;

import android.content.Context;

public class bu2 {

    public static final bu2 a = new bu2();

    public n1 a(Context context, n1 request) {
        return request;
    }
}
