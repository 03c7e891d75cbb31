package bytes;

import java.util.Arrays;

/**
 * An immutable byte string composed of segmented byte arrays.
 */
public final class SegmentedByteString extends ByteString {
    /**
     * Segment arrays are held as they are, so bytes outside each segment's directory range are not
     * part of this string.
     */
    public final transient byte[][] segments;
    // Cumulative end offsets of the segments, followed by each segment's start position.
    public final transient int[] directory;

    /**
     * Takes the first byteCount bytes of buffer without copying them; byteCount must lie within
     * buffer.size, or the check throws.
     */
    public SegmentedByteString(Buffer buffer, int byteCount) {
        super(null);
        Util.checkOffsetAndCount(buffer.size, 0, byteCount);

        int offset = 0;
        int segmentCount = 0;
        // Walk through segments, counting totals.
        for (Segment s = buffer.head; offset < byteCount; s = s.next) {
            // An empty segment would add a zero-length entry and break the strictly increasing
            // ends that segmentIndex relies on.
            if (s.limit == s.pos) {
                throw new AssertionError("s.limit == s.pos"); // Empty segment, not allowed.
            }
            offset += s.limit - s.pos;
            ++segmentCount;
        }

        segments = new byte[segmentCount][];
        directory = new int[segmentCount * 2];

        offset = 0;
        segmentCount = 0;
        // Walk through segments again, this time mapping them into segmented bytestring.
        for (Segment s = buffer.head; offset < byteCount; s = s.next) {
            segments[segmentCount] = s.data;
            offset += s.limit - s.pos;
            // The last segment may hold more than needed, so its end is clamped: with segments of
            // 3 and 4 bytes and byteCount 5, the ends are 3 and 5.
            if (offset > byteCount) {
                offset = byteCount;
            }
            directory[segmentCount] = offset;
            directory[segmentCount + segments.length] = s.pos;
            // The data array is now referenced here as well, which this flag records on the
            // segment.
            s.shared = true;
            ++segmentCount;
        }
    }

    @Override public String utf8() {
        ByteString byteString = toByteString();
        String result = byteString.utf8;
        if (result == null) {
            result = new String(byteString.data, Util.UTF_8);
            byteString.utf8 = result;
        }
        return result;
    }

    @Override public String hex() {
        return toByteString().hex();
    }

    @Override public ByteString substring(int beginIndex, int endIndex) {
        return toByteString().substring(beginIndex, endIndex);
    }

    public final ByteString toByteString() {
        return new ByteString(flatCopy());
    }

    @Override public byte getByte(int pos) {
        // The last cumulative end is the total size, so pos must be below it.
        Util.checkOffsetAndCount(directory[segments.length - 1], pos, 1);
        int segment = segmentIndex(pos);
        // Example: with ends 3 and 7, pos 5 gives segment 1, segmentOffset 3, and index start + 2
        // in that segment's array.
        int segmentOffset = (segment == 0) ? 0 : directory[segment - 1];
        int segmentPos = directory[segment + segments.length];
        return segments[segment][pos - segmentOffset + segmentPos];
    }

    public final int segmentIndex(int pos) {
        // Searching for pos + 1 finds the first end greater than pos: with ends 3 and 7, pos 2
        // matches end 3 at index 0, and pos 3 has insertion point 1.
        int i = Arrays.binarySearch(directory, 0, segments.length, pos + 1);
        return i >= 0 ? i : ~i;
    }

    @Override public int size() {
        return directory[segments.length - 1];
    }

    @Override public byte[] toByteArray() {
        return flatCopy();
    }

    @Override public boolean rangeEquals(int offset, ByteString other, int otherOffset, int byteCount) {
        // Written as a subtraction so that offset + byteCount cannot overflow.
        if (offset < 0 || offset > size() - byteCount) return false;

        int segmentStart = segmentIndex(offset);
        while (byteCount > 0) {
            int segmentOffset = segmentStart == 0 ? 0 : directory[segmentStart - 1];
            // Takes what is left of the current segment from offset, capped at the remaining
            // count.
            int segmentLen = Math.min(byteCount, (directory[segmentStart] - segmentOffset) + segmentOffset - offset);
            int segmentPos = offset - segmentOffset + directory[segmentStart + segments.length];
            // Bounds on otherOffset are left to the other string's own rangeEquals.
            if (!other.rangeEquals(otherOffset, segments[segmentStart], segmentPos, segmentLen)) {
                return false;
            }

            offset += segmentLen;
            otherOffset += segmentLen;
            byteCount -= segmentLen;
            ++segmentStart;
        }

        return true;
    }


    @Override public boolean rangeEquals(int offset, byte[] other, int otherOffset, int byteCount) {
        if (offset < 0 || offset > size() - byteCount
                || otherOffset < 0 || otherOffset > other.length - byteCount) {
            return false;
        }

        int segment = segmentIndex(offset);
        while (byteCount > 0) {
            int segmentOffset = (segment == 0) ? 0 : directory[segment - 1];
            int segmentLen = Math.min(byteCount, (directory[segment] - segmentOffset) + segmentOffset - offset);
            int segmentPos = offset - segmentOffset + directory[segment + segments.length];
            if (!Util.arrayRangeEquals(segments[segment], segmentPos, other, otherOffset, segmentLen)) {
                return false;
            }
            offset += segmentLen;
            otherOffset += segmentLen;
            byteCount -= segmentLen;
            ++segment;
        }

        return true;
    }

    @Override public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (o instanceof ByteString) {
            ByteString that = (ByteString) o;
            return that.size() == size() && rangeEquals(0, that, 0, size());
        } else {
            return false;
        }
    }

    @Override public int hashCode() {
        int result = hashCode;
        // Zero means the hash is not computed yet, so a string whose hash really is 0 is rehashed
        // on every call.
        if (result != 0) return result;

        // This is the same formula as Arrays.hashCode over the flattened bytes, so equal content
        // hashes equally however it is segmented.
        result = 1;
        int chunkOffset = 0;
        for (int s = 0, segmentCount = segments.length; s < segmentCount; ++s) {
            byte[] segment = segments[s];
            int segmentOffset = directory[segmentCount + s];
            int chunkLimit = directory[s];

            for (int i = segmentOffset, limit = (chunkLimit - chunkOffset) + segmentOffset; i < limit; i++) {
                result = 31 * result + segment[i];
            }
            chunkOffset = chunkLimit;
        }
        return hashCode = result;
    }


    /**
     * Copies every segment's live range into one new array of size() bytes.
     */
    public byte[] flatCopy() {
        byte[] result = new byte[directory[segments.length - 1]];
        int segmentCount = segments.length;
        int start = 0;
        for (int i = 0, segmentOffset; i < segmentCount; ++i) {
            segmentOffset = directory[segmentCount + i];
            int limit = directory[i];
            System.arraycopy(segments[i], segmentOffset, result, start, limit - start);
            start = limit;
        }
        return result;
    }

    @Override public String toString() {
        return toByteString().toString();
    }
}
