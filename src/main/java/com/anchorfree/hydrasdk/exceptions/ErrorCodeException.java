/*
 * A HydraIoException carrying an integer error code. HydraIoException.withCode builds one.
 */
package com.anchorfree.hydrasdk.exceptions;

public final class ErrorCodeException extends HydraIoException {

    public final int code;

    public ErrorCodeException(int code, String message) {
        super(message);
        this.code = code;
    }

}
