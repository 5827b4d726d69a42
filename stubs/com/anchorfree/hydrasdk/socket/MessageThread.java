// Stand-in for the VPN SDK's socket message thread: a looper thread for one socket connection (nothing here sends on it).
package com.anchorfree.hydrasdk.socket;

import android.os.HandlerThread;

import java.net.Socket;

public class MessageThread extends HandlerThread {
    private MessageThread(Socket socket) {
        super("MessageThread " + socket.getRemoteSocketAddress());
    }

    /** Null when the socket is not connected. */
    static MessageThread create(Socket socket) {
        return socket.isConnected() ? new MessageThread(socket) : null;
    }
}
