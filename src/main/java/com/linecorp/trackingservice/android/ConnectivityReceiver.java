package com.linecorp.trackingservice.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.linecorp.trackingservice.android.util.Log;

import java.util.Objects;

/**
 * 
 * Dectecting network status.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

	private static final String TAG = "TrackingService." + ConnectivityReceiver.class.getSimpleName();
	
	/**
	 * {@link ConnectionObserver} is an observer that keeps the connection status.
	 */
	public interface ConnectionObserver {
		/**
		 * Called when device's network is connected.
		 */
		void onConnect();
		
		/**
		 * Called when device's network is disconnected.
		 */
		void onDisconnect();
	}
	
	private final ConnectionObserver observer;
	
	/**
	 * ConnectivityReceiver constructor
	 * @param observer The observer called on every network connection changed.
	 * @throws Exception
	 */
	public ConnectivityReceiver(ConnectionObserver observer) throws Exception {
		Objects.requireNonNull(observer, "observer");

		this.observer = observer;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		final ConnectivityManager connectionManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null NetworkInfo means there is no active network. It is handled the same way as a
		// network that exists but is not connected, so onDisconnect fires in both cases.
		NetworkInfo info = connectionManager.getActiveNetworkInfo();		
		if (info != null && info.isConnected()) {
			Log.d(TAG, "onConnect : " + info.getTypeName());
			observer.onConnect();
			// This return is what keeps onDisconnect from also being called after a connect.
			return;
		}
		
		observer.onDisconnect();
	}

}
