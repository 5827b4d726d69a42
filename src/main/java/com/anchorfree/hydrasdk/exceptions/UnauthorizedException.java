/*
 * A RequestException for unauthorized server results.
 */
package com.anchorfree.hydrasdk.exceptions;

import com.anchorfree.hydrasdk.api.Request;

public final class UnauthorizedException extends RequestException {

    public UnauthorizedException(Request request, String error) {
        // The error text is passed as the result, so it appears in the message, and the error
        // field is left empty.
        super(request, error, "");
    }

}
