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
     * Reads a 4-byte big-endian length, e.g. bytes 00 00 01 00 give 256, also when the bytes arrive
     * split. End of stream before the fourth byte, or an IOException, returns -1.
     */
    static int readLength(InputStream stream) {
        int length = -1;
        byte[] b;
        log.debug();
        b = readFully(stream, 4);
        if (b == null) {
            log.warning();
        } else {
            log.debug();
            length = ByteBuffer.wrap(b).getInt();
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
     * Loops until length bytes arrive. Returns null when the stream ends first or an IOException
     * occurs.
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
        return count < 0 ? null : buffer;
    }

}
