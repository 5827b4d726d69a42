package com.anchorfree.hydrasdk.socket;

import com.anchorfree.hydrasdk.logging.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.nio.ByteBuffer;

public class SocketReader {

    final InputStream stream;
    static final Logger log = Logger.create(SocketReader.class);

    private SocketReader(InputStream stream) {
        this.stream = stream;
    }

    /**
     * Reads a 4-byte big-endian length, e.g. bytes 00 00 01 00 give 256. A short read or end of
     * stream leaves zero bytes in the tail, and an IOException returns 0.
     */
    static int readLength(InputStream stream) {
        int length = 0;
        byte[] b;
        log.debug();
        try {
            b = new byte[4];
            log.debug();
            int read = stream.read(b, 0, b.length);
            if (read < 0) {
                log.warning();
            }
            log.debug();
            length = ByteBuffer.wrap(b).getInt();
        } catch (IOException e) {
            log.error("failed", e);
        }
        return length;
    }

    /**
     * Returns null, never throws, when the socket is not connected or its stream is unavailable.
     */
    public static SocketReader open(Socket socket) {
        if (socket.isConnected()) {
            try {
                return new SocketReader(socket.getInputStream());
            } catch (Throwable e) {
                log.error("failed", e);
                return null;
            }
        } else {
            log.warning();
            return null;
        }
    }

    /**
     * Loops until length bytes arrive. On end of stream it returns the partly filled buffer, and
     * only returns null when an IOException occurs.
     */
    static byte[] readFully(InputStream mInput, int length) {
        log.debug();
        byte[] buffer = new byte[length];
        int count = 0, bytesRead = 0;
        while (bytesRead < length && count >= 0) {
            try {
                count = mInput.read(buffer, bytesRead, length - bytesRead);
            } catch (IOException e) {
                log.error("failed to read", e);
                return null;
            }
            // At end of stream count is -1, which takes bytesRead down by one just before the loop
            // ends.
            bytesRead += count;
        }
        return buffer;
    }

}
