/*
 * A checked I/O exception base for request failures. Its static factories pick a subclass from an
 * HTTP response, a parsed server response, unparseable content, or another exception.
 */
package com.anchorfree.hydrasdk.exceptions;

import okhttp3.Response;

import com.anchorfree.hydrasdk.api.Request;
import com.anchorfree.hydrasdk.api.response.BaseResponse;

import java.io.IOException;

@SuppressWarnings("WeakerAccess")
public class HydraException extends IOException {

    public HydraException() {
    }

    public HydraException(String message) {
        super(message);
    }

    public HydraException(String message, Throwable cause) {
        super(message, cause);
    }

    public HydraException(Throwable cause) {
        super(cause);
    }

    public static HydraException fromHttpResponse(Request request, Response response) {
        return new HttpResponseException(request, response);
    }

    public static HydraException fromBaseResponse(Request request, BaseResponse baseResponse) {
        String result = baseResponse.getResult();

        // Both spellings of the unauthorized result map to UnauthorizedException, which carries
        // only the error text. Every other result, including null, becomes a RequestException
        // holding both result and error.
        if ("UNAUTHORIZED".equals(result) || "NOT_AUTHORIZED".equals(result)) {
            return new UnauthorizedException(request, baseResponse.getError());
        } else {
            return new RequestException(request, baseResponse.getResult(), baseResponse.getError());
        }
    }

    public static HydraException parseFailure(Request request, String content) {
        // The raw content is appended to the error text under the fixed result "PARSE_EXCEPTION".
        return new RequestException(request, "PARSE_EXCEPTION", "Unable to parse: " + content);
    }


    /**
     * Wraps e in the WrappedHydraException subclass and keeps it as the cause.
     */
    public static HydraException fromException(Exception e) {
        return new WrappedHydraException(e);
    }

    /**
     * Unlike fromException, this wraps e in a plain HydraException. DeviceInfoLoader uses it for
     * its errors.
     */
    public static HydraException toHydraException(Exception e) {
        return new HydraException(e);
    }
}
