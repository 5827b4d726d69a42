// Stand-in for the VPN SDK's result callback: the result, or the error; EMPTY ignores both.
package com.anchorfree.hydrasdk.callbacks;

import com.anchorfree.hydrasdk.exceptions.HydraIoException;

public interface ResultCallback {
    ResultCallback EMPTY = new ResultCallback() {
        @Override
        public void success(Object result) {
        }

        @Override
        public void failure(HydraIoException e) {
        }
    };

    void success(Object result);

    void failure(HydraIoException e);
}
