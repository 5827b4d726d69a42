// Stand-in for the VPN SDK's API callback: the request with its result, or the error.
package com.anchorfree.hydrasdk.api;

import com.anchorfree.hydrasdk.exceptions.HydraException;

public interface ApiCallback {
    void success(Request request, Object result);

    void failure(HydraException e);
}
