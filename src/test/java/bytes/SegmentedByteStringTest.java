/*
 * Tests a byte string built over a two-segment Buffer. It must compare and hash like a flat
 * ByteString with the same bytes, read bytes across the segment seam and stop at the requested
 * count. It must also reject a count or a position beyond its range.
 */
package bytes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class SegmentedByteStringTest {

    /** "Hello, " then "world!", the second one behind two bytes that are not part of it. */
    private static Buffer twoSegments() {
        Buffer buffer = new Buffer();
        // The last two arguments select bytes 0 to 7 here and 2 to 8 in the next segment, so the
        // buffer holds 7 + 6 = 13 readable bytes, matching size.
        buffer.head = new Segment("Hello, ".getBytes(StandardCharsets.UTF_8), 0, 7);
        buffer.head.next = new Segment("xxworld!".getBytes(StandardCharsets.UTF_8), 2, 8);
        buffer.size = 13;
        return buffer;
    }

    @Test
    public void equalsTheFlatStringOfTheSameBytesAndHashesAlike() {
        Buffer buffer = twoSegments();
        SegmentedByteString segmented = new SegmentedByteString(buffer, 13);
        ByteString flat = new ByteString("Hello, world!".getBytes(StandardCharsets.UTF_8));

        assertTrue(segmented.equals(flat));
        assertTrue(flat.equals(segmented));
        assertEquals(flat.hashCode(), segmented.hashCode());
        assertEquals("Hello, world!", segmented.utf8());
        assertEquals(flat.hex(), segmented.hex());
        assertTrue(buffer.head.shared && buffer.head.next.shared);
        assertFalse(segmented.equals(new ByteString("Hello, world?".getBytes(StandardCharsets.UTF_8))));
    }

    @Test
    public void readsAndComparesAcrossTheSegmentBoundary() {
        // A count of 10 takes all 7 bytes of the first segment and the first 3 of the second,
        // giving "Hello, wor".
        SegmentedByteString segmented = new SegmentedByteString(twoSegments(), 10);

        assertEquals(10, segmented.size());
        assertEquals(' ', segmented.getByte(6));
        // Position 7 is the first byte of the second segment, found at index 2 of its array, past
        // the two skipped bytes.
        assertEquals('w', segmented.getByte(7));
        assertEquals('r', segmented.getByte(9));
        assertTrue(segmented.rangeEquals(5, ", wo".getBytes(StandardCharsets.UTF_8), 0, 4));
        // Offset 1 into "a, wor" compares ", wor", which covers positions 5 to 9 and crosses the
        // seam.
        assertTrue(segmented.rangeEquals(5, new ByteString("a, wor".getBytes(StandardCharsets.UTF_8)), 1, 5));
        assertFalse(segmented.rangeEquals(5, ", wx".getBytes(StandardCharsets.UTF_8), 0, 4));
        // The clamped last segment ends at byteCount, so "l" past it is not part of the string.
        assertFalse(segmented.rangeEquals(7, "worl".getBytes(StandardCharsets.UTF_8), 0, 4));
        assertEquals(new ByteString("Hello, wor".getBytes(StandardCharsets.UTF_8)), segmented.toByteString());
    }

    @Test(expected = ArrayIndexOutOfBoundsException.class)
    public void refusesACountPastTheBufferSize() {
        // The buffer holds only 13 bytes, so a count of 14 fails as soon as the string is built.
        new SegmentedByteString(twoSegments(), 14);
    }

    @Test(expected = ArrayIndexOutOfBoundsException.class)
    public void refusesAPositionPastItsSize() {
        new SegmentedByteString(twoSegments(), 10).getByte(10);
    }
}
