package bytes;

/**
 * Bytes held in a chain of segments, from head on through each segment's next. size is the number
 * of readable bytes in the whole chain.
 */
public class Buffer {
    public Segment head;
    public long size;
}
