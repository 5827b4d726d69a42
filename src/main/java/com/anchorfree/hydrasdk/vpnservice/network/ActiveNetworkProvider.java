/*
 * Reports the system's current default network through ConnectivityManager, for API 23 and up
 * where getActiveNetwork exists.
 */
package com.anchorfree.hydrasdk.vpnservice.network;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.M)
public final class ActiveNetworkProvider implements NetworkProvider {
	private final ConnectivityManager connectivityManager;

	public ActiveNetworkProvider(Context context) {
		connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	@Override
	public final Network currentNetwork() {
		// Null when no default network is up, so callers must handle a missing network.
		return connectivityManager.getActiveNetwork();
	}
}
