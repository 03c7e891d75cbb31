package app.adapter;

import c.j.a.i;
import c.j.a.p;

/**
 * Adds nothing of its own and only passes the argument to the superclass constructor.
 */
public class CoolerAdapter extends p {

    public CoolerAdapter(i fm) {
        super(fm);
    }
}
