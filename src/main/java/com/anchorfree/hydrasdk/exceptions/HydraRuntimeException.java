/*
 * An unchecked exception that carries only a message, with no cause.
 */
package com.anchorfree.hydrasdk.exceptions;

public final class HydraRuntimeException extends RuntimeException {

    public HydraRuntimeException(String message) {
        super(message);
    }
}
