// Stand-in for Google Mobile Ads VideoController (a_5 = lock, b = remote controller) and its VideoLifecycleCallbacks (a_2), under the names the app calls.
package d.f.b.a.a;

public class q {

    public final Object a_5 = new Object();
    public Object b;
    public a_2 callbacks;

    public void a(a_2 callbacks) {
        synchronized (a_5) {
            this.callbacks = callbacks;
        }
    }

    public void b(Object controller) {
        synchronized (a_5) {
            this.b = controller;
        }
    }

    public static class a_2 {
        public void a() {
        }
    }
}
