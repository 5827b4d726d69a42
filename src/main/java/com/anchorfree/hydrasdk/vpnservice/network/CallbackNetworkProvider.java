/*
 * Tracks the most recent internet-capable network by registering a ConnectivityManager callback in
 * the constructor, on API 21 and up. currentNetwork only reads what that callback last stored, so
 * no system query happens per call.
 */
package com.anchorfree.hydrasdk.vpnservice.network;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public final class CallbackNetworkProvider implements NetworkProvider {
	private final Context context;
	private final NetworkCallbackHolder listener = new NetworkCallbackHolder();

	public CallbackNetworkProvider(Context context) {
		this.context = context;
		((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).registerNetworkCallback(
				new NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build(), listener);
	}

	@Override
	public final Network currentNetwork() {
		// Null until the first onAvailable arrives, and null again once that stored network is
		// lost.
		return listener.network;
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private static final class NetworkCallbackHolder extends ConnectivityManager.NetworkCallback {
		/**
		 * Holds the latest available network; only the loss of that network clears it.
		 */
		Network network;

		@Override
		public final void onAvailable(Network network) {
			this.network = network;
		}

		@Override
		public final void onLost(Network network) {
			// Example: network A becomes available, then B, so the field holds B; losing A keeps
			// B, and only losing B clears it to null.
			if (network.equals(this.network)) {
				this.network = null;
			}
		}
	}
}
