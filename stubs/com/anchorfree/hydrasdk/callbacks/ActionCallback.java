// Stand-in for the VPN SDK's action callback: done, or the error.
package com.anchorfree.hydrasdk.callbacks;

import com.anchorfree.hydrasdk.exceptions.HydraIoException;

public interface ActionCallback {
    void complete();

    void failure(HydraIoException e);
}
