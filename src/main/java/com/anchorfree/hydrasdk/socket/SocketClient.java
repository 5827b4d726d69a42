package com.anchorfree.hydrasdk.socket;

import android.os.SystemClock;

import com.anchorfree.hydrasdk.logging.Logger;

import java.io.IOException;
import java.net.Socket;

public class SocketClient {

    public MessageListener listener;
    ConnectionThread connectionThread;
    final Logger log = Logger.create(SocketClient.class);
    final String host;
    final int port;

    public SocketClient() {
        this(System.getProperty("hydra.socket.host", "100.64.250.1"));
    }

    private SocketClient(String host) {
        this.host = host;
        this.port = 5555;
    }

    public final void disconnect() {
        // Fields are not synchronized; disconnect and the connection thread access them from
        // different threads.
        if (connectionThread == null || !connectionThread.running) {
            log.info();
            return;
        }

        log.info();
        ConnectionThread thread = connectionThread;
        // Clearing running and interrupting are both needed: the loop checks both, and the
        // interrupt cuts short the 5 s sleep.
        thread.running = false;
        thread.interrupt();
        // Closing the socket here unblocks a read in progress on the connection thread.
        thread.close();

        connectionThread = null;
    }


    final class ConnectionThread extends Thread {
        volatile boolean running = true;
        private Socket socket;
        private SocketReader reader;
        private MessageThread messageThread;

        public final void close() {
            if (messageThread != null) {
                messageThread.quit();
                messageThread = null;
            }
            if (reader != null) {
                SocketReader currentReader = reader;
                try {
                    currentReader.stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                reader = null;
            }
            try {
                if (socket != null) {
                    socket.close();
                }
            } catch (IOException e) {
                log.error("close failed", e);
            }
        }

        @Override
        public final void run() {
            while (!isInterrupted() && running) {
                try {
                    // A new Socket is opened when no reader is bound: on the first pass and after the
                    // last connection was dropped, whose socket and threads are closed first. After
                    // a failure no socket is bound, so the pass makes no thread or reader.
                    if (reader == null) {
                        close();
                        socket = null;
                        socket = new Socket(host, port);
                    }
                } catch (Throwable e) {
                    log.error("failed", e);
                }
                if (socket != null) {
                    // The message thread and reader are made for each new socket.
                    if (messageThread == null) {
                        messageThread = MessageThread.create(socket);
                        if (messageThread != null) {
                            messageThread.start();
                        }
                    }
                    if (reader == null) {
                        reader = SocketReader.open(socket);
                    }
                    if (reader != null) {
                        SocketReader currentReader = reader;
                        SocketReader.log.debug();
                        int length = SocketReader.readLength(currentReader.stream);
                        String content;
                        // accept messages of up to 64 MiB
                        if (length > 0 && length <= 67108864) {
                            SocketReader.log.debug();
                            byte[] bytes = SocketReader.readFully(currentReader.stream, length);
                            if (bytes != null) {
                                // Decoded with the platform default charset.
                                content = new String(bytes);
                            } else {
                                SocketReader.log.warning();
                                content = null;
                                // the connection ended or failed within the message; the
                                // next pass closes it and opens a new one
                                reader = null;
                            }
                        } else {
                            SocketReader.log.warning();
                            content = null;
                            // -1: the connection ended or failed before a whole length
                            // arrived, and is replaced on the next pass
                            if (length < 0) {
                                reader = null;
                            }
                        }
                        if (content != null) {
                            log.debug();
                            if (listener != null) {
                                listener.onMessage(content);
                            }
                        }
                    }
                }
                if (!running) {
                    break;
                }
                // Waits 5 seconds between passes, also after a successful read.
                SystemClock.sleep(5000);
            }
            // Frees the socket and streams however the loop ends.
            close();
        }
    }

}
