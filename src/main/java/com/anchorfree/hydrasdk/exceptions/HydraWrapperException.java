/*
 * A final HydraException subtype that offers message-only and message-with-cause constructors and
 * adds nothing.
 */
package com.anchorfree.hydrasdk.exceptions;

public final class HydraWrapperException extends HydraException {

    public HydraWrapperException(String message) {
        super(message);
    }

    public HydraWrapperException(String message, Throwable cause) {
        super(message, cause);
    }
}
