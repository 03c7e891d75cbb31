package bytes;

import java.io.Closeable;
import java.io.IOException;

/**
 * Supplies a stream of bytes that is read into a {@link Buffer}.
 */
public interface Source extends Closeable {

    /**
     * Moves up to byteCount bytes from this source into sink.
     */
    long read(Buffer sink, long byteCount) throws IOException;

    @Override
    void close() throws IOException;
}
