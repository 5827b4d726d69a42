/*
 * An I/O exception that carries a numeric API error code alongside its message.
 */
package com.anchorfree.hydrasdk.exceptions;

public final class ApiHydraException extends HydraIoException {

    public final int code;

    public ApiHydraException(int code, String message) {
        super(message);
        this.code = code;
    }

    @Override
    public final String toString() {
        // There is no separator between code and message, so code 5 with "bad" prints as
        // ApiHydraException{code=5message=bad}.
        return "ApiHydraException{code=" + code + "message=" + getMessage() + "}";
    }

}
