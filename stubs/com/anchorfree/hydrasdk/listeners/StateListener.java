// Stand-in for the VPN SDK's state listener: VPN state changes and VPN-side errors.
package com.anchorfree.hydrasdk.listeners;

import com.anchorfree.hydrasdk.exceptions.ErrorCodeException;
import com.anchorfree.hydrasdk.vpnservice.ServiceTask;

public interface StateListener {
    void onError(ErrorCodeException e);

    void onStateChanged(ServiceTask state);
}
