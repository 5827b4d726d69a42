/*
 * A second IOException hierarchy, separate from HydraException. It has factories for plain
 * messages, coded errors and wrapped throwables.
 */
package com.anchorfree.hydrasdk.exceptions;

import android.util.Log;

import java.io.IOException;

@SuppressWarnings("WeakerAccess")
public class HydraIoException extends IOException {

    /**
     * The constructors are protected, so outside code goes through the static factories or
     * subclasses.
     */
    protected HydraIoException(String message) {
        super(message);
    }

    protected HydraIoException(String message, Throwable cause) {
        super(message, cause);
    }

    public static HydraIoException create(String message) {
        return new HydraIoException(message);
    }

    public static HydraIoException fromThrowable(Throwable cause) {
        // The full stack trace string from Log becomes the message, and the throwable is kept as
        // the cause.
        return new StackTraceException(Log.getStackTraceString(cause), cause);
    }

    public static ErrorCodeException withCode(int code, String errorMessage) {
        return new ErrorCodeException(code, errorMessage);
    }

    /**
     * An existing HydraIoException or subclass is returned as it is, so it is never wrapped twice.
     * Anything else goes through fromThrowable.
     */
    public static HydraIoException wrap(Throwable cause) {
        if (cause instanceof HydraIoException) {
            return (HydraIoException) cause;
        } else {
            return fromThrowable(cause);
        }
    }

}
