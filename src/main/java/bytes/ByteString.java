package bytes;

import java.util.Arrays;

/**
 * An immutable sequence of bytes. SegmentedByteString overrides every method that reads data, so
 * it can pass null here.
 */
public class ByteString {
    final byte[] data;
    // Caches: 0 means the hash is not computed yet, null that the text is not decoded yet.
    transient int hashCode;
    transient String utf8;

    public ByteString(byte[] data) {
        this.data = data;
    }

    /**
     * The bytes decoded as UTF-8.
     */
    public String utf8() {
        String result = utf8;
        return result != null ? result : (utf8 = new String(data, Util.UTF_8));
    }

    /**
     * The bytes as lower-case hex, two digits each.
     */
    public String hex() {
        StringBuilder result = new StringBuilder(data.length * 2);
        for (byte b : data) {
            result.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return result.toString();
    }

    /**
     * The bytes from beginIndex (inclusive) to endIndex (exclusive), as a copy.
     */
    public ByteString substring(int beginIndex, int endIndex) {
        if (beginIndex < 0 || endIndex > data.length || endIndex < beginIndex) {
            throw new IllegalArgumentException("beginIndex=" + beginIndex + " endIndex=" + endIndex + " size=" + data.length);
        }
        return new ByteString(Arrays.copyOfRange(data, beginIndex, endIndex));
    }

    public byte getByte(int pos) {
        return data[pos];
    }

    public int size() {
        return data.length;
    }

    /**
     * A copy of the bytes.
     */
    public byte[] toByteArray() {
        return data.clone();
    }

    /**
     * True when byteCount bytes from offset equal those of other from otherOffset; false when
     * either range is out of bounds.
     */
    public boolean rangeEquals(int offset, ByteString other, int otherOffset, int byteCount) {
        return other.rangeEquals(otherOffset, data, offset, byteCount);
    }

    public boolean rangeEquals(int offset, byte[] other, int otherOffset, int byteCount) {
        return offset >= 0 && offset <= data.length - byteCount
                && otherOffset >= 0 && otherOffset <= other.length - byteCount
                && Util.arrayRangeEquals(data, offset, other, otherOffset, byteCount);
    }

    @Override public boolean equals(Object o) {
        if (o == this) return true;
        return o instanceof ByteString
                && ((ByteString) o).size() == data.length
                && ((ByteString) o).rangeEquals(0, data, 0, data.length);
    }

    @Override public int hashCode() {
        int result = hashCode;
        return result != 0 ? result : (hashCode = Arrays.hashCode(data));
    }

    @Override public String toString() {
        return "[size=" + data.length + " hex=" + hex() + "]";
    }
}
