/*
 * Tests SocketReader's two stream helpers with in-memory streams. readLength reads four bytes as a
 * big-endian int, and readFully collects exactly n bytes across short reads. Both report failure
 * as a value rather than an exception: -1 and null.
 */
package com.anchorfree.hydrasdk.socket;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.*;

@RunWith(RobolectricTestRunner.class)
public class SocketReaderTest {
    /**
     * Every read throws, to check that IOExceptions are absorbed rather than passed on.
     */
    static final InputStream BROKEN = new InputStream() {
        public int read() throws IOException {
            throw new IOException();
        }
    };

    static InputStream in(int... b) {
        byte[] a = new byte[b.length];
        // The helper takes ints so byte values can be written without casts. Each int is truncated
        // to its low eight bits.
        for (int i = 0; i < b.length; i++) a[i] = (byte) b[i];
        return new ByteArrayInputStream(a);
    }

    @Test
    public void readLengthIsBigEndianAndMinusOneForShortOrBrokenStreams() {
        // The bytes 0, 0, 1, 0 read big-endian give 1 × 256 = 256.
        assertEquals(256, SocketReader.readLength(in(0, 0, 1, 0)));
        assertEquals(-1, SocketReader.readLength(in(1, 2)));
        assertEquals(-1, SocketReader.readLength(in()));
        assertEquals(-1, SocketReader.readLength(BROKEN));
    }

    @Test
    public void readFullyGathersChunksAndStopsAtEndOrError() {
        // At most one byte comes back per read call, so readFully must loop to gather all three.
        InputStream chunked = new ByteArrayInputStream(new byte[]{1, 2, 3}) {
            public synchronized int read(byte[] b, int off, int len) {
                return super.read(b, off, 1);
            }
        };
        assertArrayEquals(new byte[]{1, 2, 3}, SocketReader.readFully(chunked, 3));
        assertNull(SocketReader.readFully(in(1, 2), 4));
        assertNull(SocketReader.readFully(BROKEN, 4));
    }
}
