// Stand-in for the VPN SDK's API callback: the request with its result, or the error.
package com.anchorfree.hydrasdk.api;

import com.anchorfree.hydrasdk.exceptions.HydraException;

public interface a_2 {
    void a(Request request, Object result);

    void a(HydraException e);
}
