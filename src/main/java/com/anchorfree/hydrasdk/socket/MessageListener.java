/*
 * Receives each text message that SocketClient reads from its socket.
 */
package com.anchorfree.hydrasdk.socket;

public interface MessageListener {

    void onMessage(String message);

}
