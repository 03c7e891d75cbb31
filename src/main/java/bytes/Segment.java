package bytes;

/**
 * One link of a Buffer: the readable bytes are data[pos] up to data[limit - 1].
 */
public final class Segment {
    public final byte[] data;
    public int pos;
    public int limit;
    // True once another object, such as a SegmentedByteString, also refers to data, so data must
    // not be written again.
    public boolean shared;
    public Segment next;

    public Segment(byte[] data, int pos, int limit) {
        this.data = data;
        this.pos = pos;
        this.limit = limit;
    }
}
