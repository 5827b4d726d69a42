// Stand-in for the VPN SDK's backend reply envelope: the result word and the error text.
package com.anchorfree.hydrasdk.api.response;

public class BaseResponse {
    private final String result;
    private final String error;

    public BaseResponse(String result, String error) {
        this.result = result;
        this.error = error;
    }

    public String getResult() {
        return result;
    }

    public String getError() {
        return error;
    }
}
