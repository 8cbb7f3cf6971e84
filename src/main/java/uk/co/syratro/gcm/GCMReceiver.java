/*
 * Tells the GCM broadcast receiver which intent service handles messages, reading its class name
 * from a string resource.
 */
package uk.co.syratro.gcm;

import android.content.Context;

import com.google.android.gcm.GCMBroadcastReceiver;

import uk.co.syratro.R;

public class GCMReceiver extends GCMBroadcastReceiver{

	@Override
	protected String getGCMIntentServiceClassName(Context context)
	{
		return context.getString(R.string.gcm_service_class);
	}
}
