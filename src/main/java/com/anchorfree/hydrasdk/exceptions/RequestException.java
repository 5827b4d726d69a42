/*
 * A HydraException whose message names the request and the result string.
 */
package com.anchorfree.hydrasdk.exceptions;

import com.anchorfree.hydrasdk.api.Request;

public class RequestException extends HydraException {

    private final String error;
    public final String result;

    public RequestException(Request request, String result, String error) {
        // Calls request.toString(), so request must not be null. Result "FAIL" gives "Error on
        // request <request text> FAIL". The error text is stored but left out of the message.
        super("Error on request " + request.toString() + " " + result);
        this.error = error;
        this.result = result;
    }

}
