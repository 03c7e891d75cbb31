/*
 * Package helpers for the byte classes: the UTF-8 charset that ByteString decodes with, an offset
 * and count bounds check, and a byte-by-byte range comparison.
 */
package bytes;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

final class Util {
    static final Charset UTF_8 = StandardCharsets.UTF_8;

    private Util() {
    }

    /**
     * Throws unless offset and byteCount are non-negative and offset + byteCount lies within size.
     */
    static void checkOffsetAndCount(long size, long offset, long byteCount) {
        // OR-ing the two values is negative when either one is; comparing size - offset avoids
        // overflowing offset + byteCount, so size 10, offset 4, count 7 throws because 6 < 7.
        if ((offset | byteCount) < 0 || offset > size || size - offset < byteCount) {
            throw new ArrayIndexOutOfBoundsException(
                    "size=" + size + " offset=" + offset + " byteCount=" + byteCount);
        }
    }

    static boolean arrayRangeEquals(byte[] a, int aOffset, byte[] b, int bOffset, int byteCount) {
        // Does no bounds checks itself and returns false at the first differing byte.
        for (int i = 0; i < byteCount; i++) {
            if (a[i + aOffset] != b[i + bOffset]) return false;
        }
        return true;
    }
}
