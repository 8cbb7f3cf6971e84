/*
 * Answers whether a network is active and connected, using the application-wide
 * ConnectivityManager rather than any Activity.
 */
package uk.co.syratro;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionDetector
{
	public boolean isConnectingToInternet()
	{
		// MyApplication.getInstance() is null until the Application's onCreate has run, so this
		// must not be called before that.
		NetworkInfo info = ((ConnectivityManager) MyApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// With no active network the manager gives null, which counts as offline.
		return info != null && info.isConnected();
	}
}
