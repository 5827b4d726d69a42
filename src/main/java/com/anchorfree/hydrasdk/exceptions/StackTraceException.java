/*
 * HydraIoException.fromThrowable builds this with a stack trace string as its message and the
 * original throwable as its cause.
 */
package com.anchorfree.hydrasdk.exceptions;

public final class StackTraceException extends HydraIoException {

    public StackTraceException(String message, Throwable cause) {
        super(message, cause);
    }

}
