package com.anchorfree.hydrasdk.exceptions;

import c.aa;

import com.anchorfree.hydrasdk.api.Request;

public final class HttpResponseException extends RequestException {

    @SuppressWarnings({"FieldCanBeLocal", "unused"})
    private final aa response;
    public final int statusCode;

    public HttpResponseException(Request request, aa response) {
        // The result string is taken from response.d, and the error text is left empty.
        super(request, response.d, "");
        this.response = response;
        statusCode = response.c_4;
    }

}
