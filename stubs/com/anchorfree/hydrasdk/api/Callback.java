// Stand-in for the VPN SDK's loader callback: the loaded value or the error.
package com.anchorfree.hydrasdk.api;

import com.anchorfree.hydrasdk.exceptions.HydraException;

public interface Callback {
    void onSuccess(Object result);

    void onError(HydraException e);
}
