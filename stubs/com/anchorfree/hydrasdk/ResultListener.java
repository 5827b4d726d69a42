// Stand-in for the VPN SDK's listener of one outcome (a result or an error).
package com.anchorfree.hydrasdk;

public interface ResultListener {
    void onResult(Object result);
}
