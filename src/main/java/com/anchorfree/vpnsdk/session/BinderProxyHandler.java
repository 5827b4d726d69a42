/*
 * Stateless singleton RemoteCall that treats its argument as a ServiceProxy and returns its
 * request result; any other argument type makes the cast throw ClassCastException.
 */
package com.anchorfree.vpnsdk.session;

import android.os.RemoteException;

import com.anchorfree.hydrasdk.callbacks.RemoteCall;
import com.anchorfree.hydrasdk.vpnservice.ServiceProxy;

final class BinderProxyHandler implements RemoteCall {
    private static final BinderProxyHandler INSTANCE = new BinderProxyHandler();

    private BinderProxyHandler() {
    }

    public static RemoteCall getInstance() {
        return INSTANCE;
    }

    @Override
    public final Object call(Object object) throws RemoteException {
        return ((ServiceProxy) object).request();
    }
}
