// Stand-in for the VPN SDK's call made on the VPN service's binder.
package com.anchorfree.hydrasdk.callbacks;

import android.os.RemoteException;

public interface RemoteCall {
    Object call(Object object) throws RemoteException;
}
