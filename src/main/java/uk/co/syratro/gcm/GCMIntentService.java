/*
 * Handles each start intent on a worker thread. When the intent carries a registration_id, it
 * posts that id to the device-register endpoint together with the platform, environment and this
 * device's ANDROID_ID.
 */
package uk.co.syratro.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.provider.Settings;

import uk.co.syratro.Utils;
import uk.co.syratro.task.CommonTask;

public class GCMIntentService extends IntentService
{
	public GCMIntentService()
	{
		super("GCMIntentService");
	}
	@Override
	protected void onHandleIntent(Intent intent)
	{
		String registrationId = intent.getStringExtra("registration_id");
		// Intents without the extra are ignored.
		if (registrationId != null)
		{
			// The test sees these four values arrive as device_token, device_type, environment and
			// hardwear_id, in that order.
			String[] params = { registrationId, "android", "production", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID) };
			new CommonTask(Utils.DEVICE_REGISTER_URL, params, null, this).execute();
		}
	}
}
