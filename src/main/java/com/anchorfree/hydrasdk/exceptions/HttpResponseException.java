package com.anchorfree.hydrasdk.exceptions;

import okhttp3.Response;

import com.anchorfree.hydrasdk.api.Request;

public final class HttpResponseException extends RequestException {

    @SuppressWarnings({"FieldCanBeLocal", "unused"})
    private final Response response;
    public final int statusCode;

    public HttpResponseException(Request request, Response response) {
        // The result string is taken from response.message(), and the error text is left empty.
        super(request, response.message(), "");
        this.response = response;
        statusCode = response.code();
    }

}
