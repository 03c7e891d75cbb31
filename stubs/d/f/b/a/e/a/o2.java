// Stand-in for Google Mobile Ads' VideoOptions parcel, under the name the app calls.
package d.f.b.a.e.a;

public class o2 {

    public final boolean a;

    public o2(d.f.b.a.a.r options) {
        this.a = options.a;
    }
}
