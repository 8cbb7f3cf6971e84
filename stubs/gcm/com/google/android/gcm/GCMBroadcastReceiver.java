/*
 * Starts the named service with each intent; unlike the GCM library's receiver, it takes no wake
 * lock.
 */
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the GCM client library's receiver, which no registry here serves: it hands each
 * GCM intent it receives to the service that getGCMIntentServiceClassName names.
 */
public abstract class GCMBroadcastReceiver extends BroadcastReceiver
{
	@Override
	public final void onReceive(Context context, Intent intent)
	{
		context.startService(intent.setClassName(context, getGCMIntentServiceClassName(context)));
	}
	protected abstract String getGCMIntentServiceClassName(Context context);
}
